/*
 * Drives the main screen through a klukk-in and a klukk-out, and checks each screen's labels
 * against what the server's klukk endpoints report. Every test first stores a session token and
 * the launched activity in the two shared fields, either through open or directly, and the clicks,
 * waits and api calls then read them. The first test checks the klukk-in screen's date line and
 * the selected employer's name and text size, then checks that a click swaps the content frame to
 * KlukkedInFragment and sets the server status to in. A user with no employer gets a toast, and
 * the klukk button stays visible. The last test follows the klukked-in timer across five idle
 * minutes of the main looper, then klukks out and compares the summary with the server's newest
 * klukk.
 */
package is.dorrezo.klukk.android.screens;

import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.fragments.KlukkInFragment;
import is.dorrezo.klukk.android.fragments.KlukkedInFragment;
import is.dorrezo.klukk.android.utils.Persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Klukk in, the klukked-in screen, klukk out. */
public class KlukkTest extends AppTest {
    /**
     * Every test sets this field and token before using them, so nothing carries over from one
     * test to the next.
     */
    private MainActivity main;
    private String token;

    /** Signs in and opens the main screen, at klukk-in once the employers have come. */
    private void open() {
        token = signedInWithEmployer();
        main = launchMain();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void klukkInShowsDayAndEmployer() {
        open();
        // The pattern gives the full English weekday name, a comma, a two-digit day followed by a
        // period, the full month name and a four-digit year, all built from the device's current
        // date.
        assertEquals(new SimpleDateFormat("EEEE, dd. MMMM yyyy", Locale.ENGLISH).format(new Date()), text(main, R.id.today_txt));
        View shown = ((Spinner) main.findViewById(R.id.spinner)).getSelectedView();
        TextView name = shown.findViewById(R.id.spinner_employer_name);
        assertEquals("Bakarí", name.getText().toString());
        // 18sp at twice the density is 36 pixels.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, main.getResources().getDisplayMetrics()),
                name.getTextSize(), 0.01f);
        // Before any klukk, the in-time label reads 00:00.
        assertEquals("00:00", text(main, R.id.klukk_in_time));
        click(main.findViewById(R.id.klukk_button));
        // The check waits until the content frame holds the klukked-in fragment, and only then
        // asks the server for the status.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof KlukkedInFragment);
        assertEquals("in", api("GET", "klukk/status", token, null).get("klukkStatus").getAsString());
    }

    @Test
    public void noEmployerNoKlukk() {
        token = newUser(uniqueEmail(), "secret");
        Persistence.setSessionToken(context, token);
        main = launchMain();
        click(main.findViewById(R.id.klukk_button));
        assertEquals("You have no employer. Add one first.", toast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.klukk_button).getVisibility());
    }

    @Test
    public void klukkedInGrowsThenKlukksOut() {
        open();
        click(main.findViewById(R.id.klukk_button));
        await(() -> main.findViewById(R.id.klukk_out_button) != null
                && main.findViewById(R.id.klukk_out_button).getVisibility() == View.VISIBLE);
        // klukkIn has the shape yyyy-MM-dd HH:mm:ss, so substring(11, 16) keeps just HH:mm, the
        // five characters after the space at index 10.
        String in = api("GET", "klukk/status", token, null).getAsJsonObject("klukk").get("klukkIn").getAsString();
        await(() -> text(main, R.id.klukk_in_status).equals(in.substring(11, 16)));
        // Counted from the klukk-in minute, so a minute may have begun since.
        assertTrue(text(main, R.id.hours_status).matches("0:0[01]"));
        // The stored wedge percentage is still zero right after klukk-in.
        assertEquals(0f, Persistence.getPercentage(context), 0.001f);
        // The wedge grows by 100 / 720 percent a minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Five minutes at 100 / 720 each gives 500 / 720, about 0.694. The 0.001 tolerance covers
        // float rounding only, not an extra minute's 0.139.
        assertEquals(500f / 720, Persistence.getPercentage(context), 0.001f);
        click(main.findViewById(R.id.klukk_out_button));
        // The wait needs both conditions, so the assertions below read a filled-in hours label and
        // not only a swapped fragment.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof KlukkInFragment
                && !text(main, R.id.klukk_hours_amount).isEmpty());
        // The first entry on page 0 is taken to be the klukk that was just finished.
        JsonObject done = api("GET", "klukk?page=0", token, null).getAsJsonArray("klukks").get(0).getAsJsonObject();
        assertEquals("out", api("GET", "klukk/status", token, null).get("klukkStatus").getAsString());
        assertEquals(in.substring(11, 16), text(main, R.id.klukk_in_time));
        assertEquals(done.get("klukkOut").getAsString().substring(11, 16), text(main, R.id.klukk_out_time));
        // After five idle minutes the worked time is still a single-digit minute count, so it
        // reads 0:0 and then one digit.
        assertTrue(text(main, R.id.klukk_hours_amount).matches("0:0\\d"));
    }
}
