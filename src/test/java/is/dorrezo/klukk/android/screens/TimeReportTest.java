/*
 * Builds a user with two employers and four finished klukks, then drives the time report opened
 * from drawer position 3. It covers the empty-period toast, choosing the employer, the
 * start-before-end check on both date rows, email validation, and sending, which is read back from
 * the server's outbox. klukk makes each entry with a sick POST and then PUTs its times, wasSick
 * flag and employer. pick clicks a row, sets and confirms the date, then sets noon and confirms
 * the time. It idles after each dialog so that the next latest dialog is the one just opened.
 */
package is.dorrezo.klukk.android.screens;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.utils.Persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The time report's period, employer, summary, email and sending, with its period checks. */
public class TimeReportTest extends AppTest {
    private static final String WARNING = "The start must come before the end.";
    private MainActivity main;

    /** A finished klukk on the server at the given times. */
    private static void klukk(String token, int employer, String in, String out, boolean sick) {
        JsonObject body = new JsonObject();
        // Every klukk starts as a sick POST. The PUT below then sets the in time, out time and
        // wasSick that the caller asked for.
        body.addProperty("klukk", "sick");
        body.addProperty("employer", employer);
        int id = api("POST", "klukk", token, body).getAsJsonObject("klukk").get("id").getAsInt();
        body = new JsonObject();
        body.addProperty("klukkIn", in);
        body.addProperty("klukkOut", out);
        body.addProperty("wasSick", sick);
        body.addProperty("employerID", employer);
        api("PUT", "klukk/" + id, token, body);
    }

    /** Picks a day at noon through the date-time picker the row opens. */
    private void pick(int row, int year, int month, int day) {
        click(main.findViewById(row));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so March, passed as 3, is set as 2.
        date.updateDate(year, month - 1, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(12, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void reportsAndSends() {
        String email = uniqueEmail();
        String token = newUser(email, "secret");
        int bakery = newEmployer(token, "Bakarí", null);
        int smithy = newEmployer(token, "Smiðja", null);
        klukk(token, bakery, "2024-03-10 08:00:00", "2024-03-10 08:30:00", false);
        klukk(token, smithy, "2024-03-04 08:00:00", "2024-03-04 10:05:00", false);
        // With equal in and out times this sick day adds no hours, yet it counts as one sick day
        // in the report.
        klukk(token, smithy, "2024-03-05 08:00:00", "2024-03-05 08:00:00", true);
        klukk(token, smithy, "2024-04-02 08:00:00", "2024-04-02 09:00:00", false);
        Persistence.setSessionToken(context, token);
        main = launch(MainActivity.class);
        ListView menu = main.findViewById(R.id.drawer_list);
        menu.performItemClick(null, 3, 3);
        await(() -> email.equals(text(main, R.id.report_email_address)));
        click(main.findViewById(R.id.make_report_button));
        // With no period chosen, the report button only shows a toast.
        assertEquals("Choose a period first.", toast());

        click(main.findViewById(R.id.relative_layout_employer));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Smiðja's klukks sum to 2:05 + 0:00 + 1:00 = 3:05 before a period is chosen. The bakery's
        // half hour is not counted.
        await(() -> "3:05 hours".equals(text(main, R.id.report_total_hours)));
        assertEquals("Smiðja", text(main, R.id.report_employer_name));

        pick(R.id.relative_layout_to, 2024, 3, 31);
        // 1 April falls after the chosen end of 31 March, so a from date is refused and the from
        // label stays empty.
        pick(R.id.relative_layout_from, 2024, 4, 1);
        assertEquals(WARNING, toast());
        assertEquals("", text(main, R.id.report_from_time));
        pick(R.id.relative_layout_from, 2024, 3, 1);
        assertEquals("01.03.2024", text(main, R.id.report_from_time));
        // With the period set to March, the April hour drops out, leaving 2:05 and the one sick
        // day.
        await(() -> "2:05 hours".equals(text(main, R.id.report_total_hours)));
        assertEquals("1", text(main, R.id.report_sick_hours));
        // An end date before the start is refused, and the earlier end, 31 March, is kept.
        pick(R.id.relative_layout_to, 2024, 2, 28);
        assertEquals(WARNING, toast());
        assertEquals("31.03.2024", text(main, R.id.report_to_time));

        ((TextView) main.findViewById(R.id.report_email_address)).setText("boss@");
        click(main.findViewById(R.id.make_report_button));
        assertEquals("Enter a valid email address.", toast());
        ((TextView) main.findViewById(R.id.report_email_address)).setText("boss@example.com");
        // Setting the address text alone updates the user's email on the server, and this is
        // awaited before sending.
        await(() -> "boss@example.com".equals(api("GET", "users/me", token, null)
                .getAsJsonObject("user").get("email").getAsString()));
        click(main.findViewById(R.id.make_report_button));
        await(() -> "The report has been sent.".equals(toast()));
        // String.format turns %n into the platform line separator between the To line and the
        // body.
        assertTrue(server.outbox.contains(String.format("To: boss@example.com%nTime report for Smiðja,"
                + " 2024-03-01 to 2024-03-31: 2:05 hours worked, 1 sick days.")));
    }
}
