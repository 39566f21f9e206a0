/*
 * Checks how screens write an amount of hours as H:MM by giving each screen a klukk or a summary
 * and reading back the text it shows. Klukks, status replies and summaries are written as JSON
 * strings, parsed with Gson, and then stored through Persistence or posted through Events before
 * the matching view is read. The klukk-in test launches MainActivity once and, on each later case,
 * reopens the first menu entry. The field main therefore carries the same activity from one loop
 * pass to the next.
 */
package is.dorrezo.klukk.android.rules;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.adapters.MyHoursAdapter;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.KlukkStatusEvent;
import is.dorrezo.klukk.android.apiclient.event.ReportSummaryEvent;
import is.dorrezo.klukk.android.model.klukk.Klukk;
import is.dorrezo.klukk.android.model.klukk.KlukkStatusResult;
import is.dorrezo.klukk.android.model.klukk.ReportSummaryResult;
import is.dorrezo.klukk.android.utils.Persistence;

import static org.junit.Assert.assertEquals;

/** How each screen writes an amount of hours: "H:MM", hours not capped unless said. */
public class HourFormatsTest extends AppTest {
    /**
     * One Gson instance serves every test and parses the hand-built JSON into the app's result and
     * model classes.
     */
    private static final Gson GSON = new Gson();
    private MainActivity main;

    /**
     * Builds a klukk's JSON by plain concatenation, so in and out are inserted as given with no
     * escaping. Callers pass timestamps in the yyyy-MM-dd HH:mm form, with or without seconds.
     */
    private static String klukk(String in, String out) {
        return "{\"klukkIn\":\"" + in + "\",\"klukkOut\":\"" + out + "\",\"employer\":\"Bakarí\"}";
    }

    /** The klukk-in screen shows the stored last klukk's length. */
    @Test
    public void klukkInLastKlukk() {
        signedInWithEmployer();
        String[][] cases = {{"08:00", "16:05", "8:05"}, {"08:00", "10:00", "2:00"}, {"08:00", "08:59", "0:59"},
                {"08:00", "18:30", "10:30"}, {"08:00", "2020-01-31 09:05", "25:05"}};
        for (String[] c : cases) {
            // A five-character out is a time on the same day as in; a longer one is a full
            // timestamp. So the last case ends the next day: 08:00 to 09:05 a day later is 25
            // hours 5 minutes, shown uncapped as 25:05.
            String out = c[1].length() > 5 ? c[1] : "2020-01-30 " + c[1];
            Persistence.setLastKlukk(context, klukk("2020-01-30 " + c[0], out));
            // The first case launches the activity. Later cases reselect menu entry 0 so the
            // klukk-in screen is built again and reads the newly stored last klukk.
            if (main == null) {
                main = launch(MainActivity.class);
            } else {
                ListView menu = main.findViewById(R.id.drawer_list);
                menu.performItemClick(menu.getChildAt(0), 0, 0);
                idle();
            }
            // The spinner turning visible marks the screen as loaded before its hours field is
            // read.
            await(() -> main.findViewById(R.id.spinner).getVisibility() == View.VISIBLE);
            assertEquals(c[2], text(main, R.id.klukk_hours_amount));
        }
    }

    /** The klukked-in screen shows the time since the open klukk's start. */
    @Test
    public void klukkedInSoFar() {
        String token = signedInWithEmployer();
        JsonObject body = new JsonObject();
        body.addProperty("klukk", "in");
        body.addProperty("employer", api("GET", "employer", token, null).getAsJsonArray("employer")
                .get(0).getAsJsonObject().get("id").getAsInt());
        api("POST", "klukk", token, body);
        Persistence.setKlukkStatus(context, "in");
        main = launch(MainActivity.class);
        // Waits until the screen shows a klukk that has just started, 0:0 followed by one minute
        // digit, so the events posted below reach a screen that is already running.
        await(() -> main.findViewById(R.id.hours_status) != null && text(main, R.id.hours_status).startsWith("0:0"));
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        int[] minutes = {7, 65, 120, 135, 1500};
        String[] shown = {"0:07", "1:05", "2:00", "2:15", "25:00"};
        for (int i = 0; i < minutes.length; i++) {
            // The start is set back from now by the case's minutes: 65 gives 1:05, and 1500 gives
            // 25:00, because this screen does not wrap at 24 hours.
            String in = minute.format(new Date(System.currentTimeMillis() - minutes[i] * 60_000L));
            Events.post(new KlukkStatusEvent(GSON.fromJson("{\"status\":0,\"klukkStatus\":\"in\",\"klukk\":"
                    + klukk(in, null) + "}", KlukkStatusResult.class)));
            // Read straight after posting with no wait, so the test expects the screen to have
            // updated by the time the post returns.
            assertEquals(shown[i], text(main, R.id.hours_status));
        }
    }

    /** A my-hours row pads hours below 10 with a space and shows the hour of the day, so 24 h wrap. */
    @Test
    public void myHoursRows() {
        Klukk[] klukks = GSON.fromJson("[" + klukk("2020-01-30 08:00:00", "2020-01-30 16:05:00") + ","
                + klukk("2020-01-30 08:00:00", "2020-01-30 18:30:00") + ","
                + klukk("2020-01-30 08:00:00", "2020-01-31 09:30:00") + "]", Klukk[].class);
        MyHoursAdapter adapter = new MyHoursAdapter(context, R.layout.my_employers, Arrays.asList(klukks));
        // Rows pad hours to five characters and show the hour of the day. 08:00 to 18:30 is 10:30,
        // while 08:00 to 09:30 the next day is 25:30, shown as " 1:30".
        String[] shown = {" 8:05", "10:30", " 1:30"};
        for (int i = 0; i < shown.length; i++) {
            // A null convertView makes the adapter build each row fresh rather than reuse one.
            View row = adapter.getView(i, null, new FrameLayout(context));
            assertEquals(shown[i], ((TextView) row.findViewById(R.id.hours_no)).getText().toString());
        }
    }

    /** The sick screen shows today's worked minutes at the employer. */
    @Test
    public void sickToday() {
        signedInWithEmployer();
        main = launchMain();
        click(main.findViewById(R.id.action_icon));
        // The 0:00 reading shows the sick screen has loaded before any summary is posted.
        await(() -> text(main, R.id.total_today_hours).equals("0:00"));
        int[] minutes = {5, 65, 135, 600, 1500};
        String[] shown = {"0:05", "1:05", "2:15", "10:00", "25:00"};
        for (int i = 0; i < minutes.length; i++) {
            // Only workMinutes is set. 135 gives 2:15, 600 gives 10:00 with no padding, and 1500
            // gives 25:00, uncapped.
            Events.post(new ReportSummaryEvent(GSON.fromJson("{\"status\":0,\"summary\":{\"workMinutes\":"
                    + minutes[i] + "}}", ReportSummaryResult.class)));
            assertEquals(shown[i], text(main, R.id.total_today_hours));
        }
    }
}
