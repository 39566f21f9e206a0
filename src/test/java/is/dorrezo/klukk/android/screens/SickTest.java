/*
 * Tests the sick screen opened by klukk-in's action icon. The first test builds today's finished
 * klukk through the API, so the sick screen shows 2:15 worked today. It then reports sick and
 * checks that only the new klukk is marked wasSick. The second test adds a second employer and
 * reports sick there, checking that the sick klukk takes that employer's id and coordinates. It
 * then deletes that employer on the server and checks that the spinner falls back to Bakarí.
 */
package is.dorrezo.klukk.android.screens;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.fragments.KlukkInFragment;
import is.dorrezo.klukk.android.fragments.SickFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sick screen from klukk-in's action icon. */
public class SickTest extends AppTest {

    @Test
    public void reportsSick() {
        String token = signedInWithEmployer();
        // Today's work at the employer: 08:00 to 10:15.
        int employer = api("GET", "employer", token, null).getAsJsonArray("employer").get(0).getAsJsonObject().get("id").getAsInt();
        JsonObject body = new JsonObject();
        body.addProperty("klukk", "in");
        body.addProperty("employer", employer);
        // The klukk's id is kept so it can be told apart from the sick klukk later.
        int id = api("POST", "klukk", token, body).getAsJsonObject("klukk").get("id").getAsInt();
        // The same body, switched to out, closes that klukk before its times are rewritten.
        body.addProperty("klukk", "out");
        api("POST", "klukk", token, body);
        JsonObject times = new JsonObject();
        times.addProperty("klukkIn", LocalDate.now() + " 08:00:00");
        times.addProperty("klukkOut", LocalDate.now() + " 10:15:00");
        times.addProperty("employerID", employer);
        // The PUT body spells the key employerID, while the listed klukks use employerId.
        api("PUT", "klukk/" + id, token, times);

        MainActivity main = launchMain();
        click(main.findViewById(R.id.action_icon));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SickFragment);
        TextView hours = main.findViewById(R.id.total_today_hours);
        await(() -> !hours.getText().toString().isEmpty());
        // 08:00 to 10:15 is 2 hours and 15 minutes, shown as H:mm.
        assertEquals("2:15", hours.getText().toString());
        View shown = ((Spinner) main.findViewById(R.id.spinner)).getSelectedView();
        assertEquals("Bakarí", ((TextView) shown.findViewById(R.id.spinner_employer_name)).getText().toString());

        click(main.findViewById(R.id.sick_button));
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof KlukkInFragment
                && api("GET", "klukk?page=0", token, null).getAsJsonArray("klukks").size() == 2);
        // The list is newest first; the sick klukk is the one not made at 08:00.
        for (JsonElement k : api("GET", "klukk?page=0", token, null).getAsJsonArray("klukks")) {
            JsonObject klukk = k.getAsJsonObject();
            // The check runs both ways: the 08:00 klukk must not be wasSick, and the other one
            // must be.
            assertEquals(klukk.get("id").getAsInt() != id, klukk.get("wasSick").getAsBoolean());
            assertEquals(employer, klukk.get("employerId").getAsInt());
        }
    }

    @Test
    public void reportsAtChosenEmployerThenItsRemoval() {
        String token = signedInWithEmployer();
        JsonObject body = new JsonObject();
        body.addProperty("name", "Fiskbúð");
        body.addProperty("lat", 65.68);
        body.addProperty("lon", -18.09);
        api("POST", "employer", token, body);
        // Index 1 is taken to be the employer just posted, after the one signedInWithEmployer
        // made.
        int second = api("GET", "employer", token, null).getAsJsonArray("employer").get(1).getAsJsonObject().get("id").getAsInt();
        MainActivity main = launchMain();
        click(main.findViewById(R.id.action_icon));
        TextView hours = main.findViewById(R.id.total_today_hours);
        await(() -> !hours.getText().toString().isEmpty());
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(1);
        idle();
        click(main.findViewById(R.id.sick_button));
        // There were no klukks before, so a single klukk means the report has been stored.
        await(() -> api("GET", "klukk?page=0", token, null).getAsJsonArray("klukks").size() == 1);
        JsonObject sick = api("GET", "klukk?page=0", token, null).getAsJsonArray("klukks").get(0).getAsJsonObject();
        assertEquals(second, sick.get("employerId").getAsInt());
        // The sick klukk carries the chosen employer's posted coordinates, 65.68 and -18.09.
        assertEquals(65.68, sick.get("lat").getAsDouble(), 1e-9);
        assertEquals(-18.09, sick.get("lon").getAsDouble(), 1e-9);

        // Removed elsewhere while chosen: the sick screen falls back to the first employer.
        await(() -> main.findViewById(R.id.spinner).getVisibility() == View.VISIBLE);
        api("DELETE", "employer/" + second, token, null);
        click(main.findViewById(R.id.action_icon));
        await(() -> main.findViewById(R.id.sickProgressBar).getVisibility() == View.INVISIBLE);
        View shown = ((Spinner) main.findViewById(R.id.spinner)).getSelectedView();
        assertEquals("Bakarí", ((TextView) shown.findViewById(R.id.spinner_employer_name)).getText().toString());
    }
}
