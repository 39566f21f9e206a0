/*
 * Tests the my-hours list and the hour editor against klukks created on the server. openMyHours
 * makes a user, one employer and the requested number of in-out pairs, opens menu entry 1, and
 * leaves the list in the list field for the tests to scroll or click. Paging is checked by the
 * adapter count: 20 rows at first, 25 after the next page, and no more than that however many
 * scroll events follow. pick drives the two-step date-then-time dialogs that the editor fields
 * open.
 */
package is.dorrezo.klukk.android.screens;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.fragments.EditHoursFragment;
import is.dorrezo.klukk.android.fragments.MyHoursFragment;
import is.dorrezo.klukk.android.utils.Persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My hours, paged, and editing one of them. */
public class HoursTest extends AppTest {
    /**
     * Set by openMyHours and looked up again when the screen is rebuilt after back.
     */
    private MainActivity main;
    private ListView list;

    /** A user with `count` finished klukks at Bakarí, on the my-hours screen opened from the menu. */
    private String openMyHours(int count) {
        String token = newUser(uniqueEmail(), "secret");
        JsonObject body = new JsonObject();
        // The same body is reused: the employer stays and only the klukk value flips between in
        // and out, so each pair is a klukk of about zero length, shown as 0:00.
        body.addProperty("employer", newEmployer(token, "Bakarí", "5501692829"));
        for (int i = 0; i < count; i++) {
            body.addProperty("klukk", "in");
            api("POST", "klukk", token, body);
            body.addProperty("klukk", "out");
            api("POST", "klukk", token, body);
        }
        Persistence.setSessionToken(context, token);
        main = launch(MainActivity.class);
        ListView menu = main.findViewById(R.id.drawer_list);
        // Menu position 1 opens my hours.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyHoursFragment);
        list = main.findViewById(R.id.hour_list_view);
        // The adapter is set only once the first page has arrived.
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return token;
    }

    private String rowText(int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void listsPagesAndOpensEditor() {
        openMyHours(25);
        // The first page holds 20 of the 25 klukks.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("Bakarí", rowText(R.id.hours_company));
        assertEquals(" 0:00", rowText(R.id.hours_no));
        // Selecting the last of the 20 rows brings in the next page with the 5 that remain.
        list.setSelection(19);
        await(() -> list.getAdapter().getCount() == 25);
        list.setSelection(0);
        idle();
        click(list.getChildAt(0).findViewById(R.id.edit_hour_layout));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EditHoursFragment);
        assertEquals("Bakarí", ((TextView) main.findViewById(R.id.employer_dialog)).getText().toString());
    }

    /** Once the next page has come, no other reply adds rows: 25 klukks show 25 rows. */
    private void assertNextPageOnce() throws InterruptedException {
        await(() -> list.getAdapter().getCount() >= 25);
        // Thirty idle passes with short sleeps give any late or repeated page reply time to arrive
        // before the count is checked.
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(25, list.getAdapter().getCount());
    }

    /** A drag that goes on once the last row shows asks for the next page once. */
    @Test
    public void dragToEndLoadsNextPageOnce() throws InterruptedException {
        openMyHours(25);
        // Selecting past the last child brings the end of the list into view, and the 40 small
        // scrolls keep the drag going after that.
        list.setSelection(list.getChildCount());
        idle();
        for (int i = 0; i < 40; i++) {
            list.scrollListBy(10);
        }
        assertNextPageOnce();
    }

    /** Back from the editor the list starts again from its first page. */
    @Test
    public void backFromEditorListsEachKlukkOnce() throws InterruptedException {
        openMyHours(25);
        click(list.getChildAt(0).findViewById(R.id.edit_hour_layout));
        // Back rebuilds the my-hours screen, so the list view is looked up again.
        main.onBackPressed();
        idle();
        list = main.findViewById(R.id.hour_list_view);
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // After back the list restarts from page 0, holding 20 rows rather than the 25 seen
        // before.
        assertEquals(20, list.getAdapter().getCount());
        list.setSelection(19);
        assertNextPageOnce();
    }

    /** Picks a day and then a time in the date-time picker opened by the field. */
    private void pick(int field, LocalDateTime t) {
        click(main.findViewById(field));
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while LocalDateTime months are one-based, hence the
        // minus one.
        day.updateDate(t.getYear(), t.getMonthValue() - 1, t.getDayOfMonth());
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the date opens the time dialog, which is then the latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(t.getHour(), t.getMinute());
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void editsHours() {
        String token = openMyHours(1);
        newEmployer(token, "Smiðja", "4101692829");
        click(list.getChildAt(0).findViewById(R.id.edit_hour_layout));
        LocalDateTime day = LocalDateTime.now().plusDays(1);
        // A start after the end is refused with the screen's notice.
        String shownIn = ((TextView) main.findViewById(R.id.klukk_in_edit)).getText().toString();
        // A start tomorrow at 07:30 falls after the klukk's current end of today, so it is refused
        // and the field keeps its old text.
        pick(R.id.klukk_in_edit, day.withHour(7).withMinute(30));
        assertEquals(context.getString(R.string.report_warning), toast());
        assertEquals(shownIn, ((TextView) main.findViewById(R.id.klukk_in_edit)).getText().toString());
        // Moving the end to 17:45 first lets the same start be accepted on the next pick.
        pick(R.id.klukk_out_edit, day.withHour(17).withMinute(45));
        pick(R.id.klukk_in_edit, day.withHour(7).withMinute(30));
        click(main.findViewById(R.id.sick_checkbox));
        // The employer list arrives from the server; the dialog lists both once it has.
        AlertDialog[] dialog = new AlertDialog[1];
        // Reopens the dialog until it lists both employers. dismiss closes each dialog that has
        // fewer and returns false, so the await keeps polling.
        await(() -> {
            click(main.findViewById(R.id.employer_dialog));
            dialog[0] = (AlertDialog) ShadowDialog.getLatestDialog();
            return dialog[0].getListView().getCount() == 2 || dismiss(dialog[0]);
        });
        shadowOf(dialog[0]).clickOnItem(1);
        idle();
        click(main.findViewById(R.id.modify_klukk_button));
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyHoursFragment);
        // The edited klukk is first on page 0, and its times are compared to the minute.
        JsonObject k = api("GET", "klukk?page=0", token, null).getAsJsonArray("klukks").get(0).getAsJsonObject();
        assertEquals(day.toLocalDate() + " 07:30", k.get("klukkIn").getAsString().substring(0, 16));
        assertEquals(day.toLocalDate() + " 17:45", k.get("klukkOut").getAsString().substring(0, 16));
        assertEquals("Smiðja", k.get("employer").getAsString());
        assertTrue(k.get("wasSick").getAsBoolean());
        assertTrue(k.get("modified").getAsBoolean());
    }

    private static boolean dismiss(AlertDialog dialog) {
        dialog.dismiss();
        return false;
    }
}
