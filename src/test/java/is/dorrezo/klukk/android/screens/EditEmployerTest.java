/*
 * Covers the edit-employer screen opened from the first row of the employers list. It saves a new
 * name, deletes through the confirm dialog, takes a place from a map tap or from the area picker,
 * refuses a delete while klukked in at that employer, and fills the form by looking up another
 * user's employer by id. saved() clicks save, waits for the list screen, and returns the first
 * employer the server holds so each test can check the stored values.
 */
package is.dorrezo.klukk.android.screens;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.fragments.EmployersFragment;
import is.dorrezo.klukk.android.utils.Persistence;

import static org.junit.Assert.assertEquals;

/** Edit an employer (save, delete, delete refused while klukked in there, look up by id). */
public class EditEmployerTest extends AppTest {
    private MainActivity main;

    /** Opens the employers list from the menu and its first row. */
    private void editFirst() {
        // Menu position 2 is the employers list. Waiting for a child row keeps the click from
        // landing before the server's reply has filled the list.
        ListView menu = main.findViewById(R.id.drawer_list);
        menu.performItemClick(null, 2, 2);
        idle();
        ListView list = main.findViewById(R.id.employer_listview);
        await(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
        idle();
    }

    @Test
    public void savesAndDeletes() {
        String token = signedInWithEmployer();
        main = launch(MainActivity.class);
        editFirst();
        type(main.findViewById(R.id.company_name), "Brauðhús");
        JsonObject held = saved(token);
        assertEquals("Employer saved.", toast());
        assertEquals("Brauðhús", held.get("name").getAsString());
        // The id and latitude still match the employer signedInWithEmployer made; only the name
        // was edited.
        assertEquals("5501692829", held.get("ssn").getAsString());
        assertEquals(64.14, held.get("lat").getAsDouble(), 1e-9);

        editFirst();
        click(main.findViewById(R.id.delete_employer_button));
        // Confirming the dialog starts the delete; the test then polls until the server lists no
        // employers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> api("GET", "employer", token, null).getAsJsonArray("employer").size() == 0);
        await(() -> "Employer deleted.".equals(toast()));
    }

    /** Saves the employer and returns it as the server holds it. */
    private JsonObject saved(String token) {
        click(main.findViewById(R.id.save_employer_button));
        // Waits for the list screen to come back after save before reading from the server.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EmployersFragment);
        return api("GET", "employer", token, null).getAsJsonArray("employer").get(0).getAsJsonObject();
    }

    @Test
    public void mapTapSetsPlace() {
        String token = signedInWithEmployer();
        main = launch(MainActivity.class);
        editFirst();
        // The tapped point's address line geocodes elsewhere; the tapped point is kept.
        Places.found.add(place("Hamraborg 1, 200 Kópavogur", "Höfuðborgarsvæðið", 64.11, -21.91));
        // Clicking the map fragment's view taps a point. The saved address comes from the geocoded
        // line, but lat and lon stay at the tapped 64.14, -21.93 rather than the geocoded 64.11,
        // -21.91.
        click(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().findFragmentById(R.id.edit_employer_map).getView());
        JsonObject e = saved(token);
        assertEquals("Hamraborg 1, 200 Kópavogur", e.get("address").getAsString());
        assertEquals(64.14, e.get("lat").getAsDouble(), 1e-9);
        assertEquals(-21.93, e.get("lon").getAsDouble(), 1e-9);
    }

    @Test
    public void areaShownInPickerIsSaved() {
        // This employer is created through the API with only a name and a city set.
        String token = newUser(uniqueEmail(), "secret");
        JsonObject body = new JsonObject();
        body.addProperty("name", "Kaffihús");
        body.addProperty("city", "Reykjavík");
        api("POST", "employer", token, body);
        Persistence.setSessionToken(context, token);
        main = launch(MainActivity.class);
        editFirst();
        hamraborgInTwoAreas();
        type(main.findViewById(R.id.company_address), "Hamraborg 1");
        ((EditText) main.findViewById(R.id.company_address)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The first listed area is read before the dialog closes, so the test checks against
        // whatever the picker showed rather than a fixed name.
        CharSequence shown = ((ShadowAlertDialog) Shadow.extract(picker)).getItems()[0];
        // Closing with the neutral button must still save that first listed area as the city.
        picker.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(shown, saved(token).get("city").getAsString());
    }

    @Test
    public void deleteRefusedWhileKlukkedInThere() {
        String token = signedInWithEmployer();
        main = launchMain();
        click(main.findViewById(R.id.klukk_button));
        // The klukked-in screen stores the status "in" when its status reply shows the in time.
        await(() -> main.findViewById(R.id.klukk_in_status) != null && !text(main, R.id.klukk_in_status).isEmpty());
        editFirst();
        click(main.findViewById(R.id.delete_employer_button));
        // The notice appears at once, and the server still holds its one employer, so no delete
        // went through.
        assertEquals("You are klukked in at this employer. Klukk out before deleting it.", notice());
        assertEquals(1, api("GET", "employer", token, null).getAsJsonArray("employer").size());
    }

    @Test
    public void looksUpById() {
        // A random ten-digit id: the remainder lies in 0 to 8999999999, and adding 1000000000
        // keeps it between 1000000000 and 9999999999, so each run uses a different id.
        String ssn = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()) % 9_000_000_000L + 1_000_000_000L);
        // The id belongs to another user's employer, so the lookup must find employers outside the
        // signed-in user's own list.
        newEmployer(newUser(uniqueEmail(), "x"), "Mjólkurbú", ssn);
        String token = newUser(uniqueEmail(), "secret");
        // The signed-in user's only employer is created with a null id.
        newEmployer(token, "Óþekkt", null);
        Persistence.setSessionToken(context, token);
        main = launch(MainActivity.class);
        editFirst();
        View search = main.findViewById(R.id.search_id_btn);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Seven characters are refused with a notice that gives the count.
        type(main.findViewById(R.id.company_kennitala), "1234567");
        click(search);
        assertEquals("An employer ID has 10 characters. Characters entered: 7.", notice());

        type(main.findViewById(R.id.company_kennitala), ssn);
        click(search);
        // A found id fills the name from the other user's employer, and saving keeps that id.
        await(() -> "Mjólkurbú".equals(((TextView) main.findViewById(R.id.company_name)).getText().toString()));
        assertEquals(ssn, saved(token).get("ssn").getAsString());
    }
}
