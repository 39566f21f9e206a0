/*
 * Tests the employer registration screen: looking up an employer by its 10-character ID, typing a
 * name and address and then choosing an area and a map point, the validation notices, and Back.
 * open creates and signs in a new user and keeps the token and the launched screen in the shared
 * fields. type and every assertion read those fields, so open must run first. type focuses the
 * field in the shadow activity before setting its text, then calls idle. Each successful test
 * reads the saved employer back from the server.
 */
package is.dorrezo.klukk.android.screens;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.NotificationSettingsActivity;
import is.dorrezo.klukk.android.activity.RegisterEmployerActivity;
import is.dorrezo.klukk.android.activity.WelcomeActivity;
import is.dorrezo.klukk.android.utils.Persistence;

import static is.dorrezo.klukk.android.screens.WelcomeTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RegisterEmployerActivityTest extends AppTest {

    private RegisterEmployerActivity screen;
    private String token;

    private RegisterEmployerActivity open() {
        token = newUser(uniqueEmail(), "pw");
        Persistence.setSessionToken(context, token);
        return screen = launch(RegisterEmployerActivity.class);
    }

    /** Focuses the field and types into it, as a user does. */
    private void type(int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
        idle();
    }

    @Test
    public void looksUpEmployerById() {
        // nanoTime % 9000000000 falls in 0 to 8999999999. Adding 1000000000 moves it into
        // 1000000000 to 9999999999, which always has ten digits, so 123 becomes 1000000123.
        String ssn = String.valueOf(System.nanoTime() % 9000000000L + 1000000000L);
        // The employer belongs to a different user from the one that open signs in.
        newEmployer(newUser(uniqueEmail(), "pw"), "Fiskbúð", ssn);
        open();
        type(R.id.employer_id, ssn);
        click(screen.findViewById(R.id.search_id_btn));
        await(() -> "Fiskbúð".equals(((EditText) screen.findViewById(R.id.employer_name)).getText().toString()));
        assertEquals("Laugavegur 1", ((EditText) screen.findViewById(R.id.employer_address)).getText().toString());
        // The address matched nothing here; the employer's own place is registered.
        click(screen.findViewById(R.id.register_employer_button));
        assertEquals(NotificationSettingsActivity.class.getName(), started(screen));
        JsonObject e = api("GET", "employer", token, null).getAsJsonArray("employer").get(0).getAsJsonObject();
        assertEquals(64.14, e.get("lat").getAsDouble(), 1e-9);
        assertEquals(-21.93, e.get("lon").getAsDouble(), 1e-9);
    }

    @Test
    public void registersTypedEmployerWithCityAndMapTap() {
        open();
        hamraborgInTwoAreas();

        type(R.id.employer_name, "Kaffihús");
        type(R.id.employer_address, "Hamraborg 1");
        ((EditText) screen.findViewById(R.id.employer_address)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowAlertDialog picker = Shadow.extract(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] {"Höfuðborgarsvæðið", "Norðurland eystra"}, picker.getItems());
        picker.clickOnItem(1);

        // The tapped point's address line geocodes elsewhere; the tapped point is kept.
        Places.found.remove(0);
        // A click on the map fragment's view sets the address field to the line asserted next.
        click(screen.getFragmentManager().findFragmentById(R.id.map).getView());
        assertEquals("Hamraborg 1, 600 Akureyri", ((EditText) screen.findViewById(R.id.employer_address)).getText().toString());
        click(screen.findViewById(R.id.register_employer_button));
        assertEquals(NotificationSettingsActivity.class.getName(), started(screen));
        JsonObject e = api("GET", "employer", token, null).getAsJsonArray("employer").get(0).getAsJsonObject();
        assertEquals("Kaffihús", e.get("name").getAsString());
        assertEquals("Hamraborg 1, 600 Akureyri", e.get("address").getAsString());
        assertEquals("Norðurland eystra", e.get("city").getAsString());
        assertEquals(64.11, e.get("lat").getAsDouble(), 1e-9);
        assertEquals(-21.91, e.get("lon").getAsDouble(), 1e-9);
    }

    @Test
    public void wrongIdLengthOrNoNameGivesNotice() {
        open();
        type(R.id.employer_id, "12345");
        click(screen.findViewById(R.id.search_id_btn));
        // Five characters typed against the required ten produce the count shown in the notice.
        assertEquals("An employer ID has 10 characters. Characters entered: 5.", notice());
        // Resetting forgets the dialog already shown, so the identical text below proves that the
        // register click raised a notice of its own.
        ShadowAlertDialog.reset();
        type(R.id.employer_name, "Kaffihús");
        click(screen.findViewById(R.id.register_employer_button));
        // The name is now filled in, but the five-character ID still blocks registration.
        assertEquals("An employer ID has 10 characters. Characters entered: 5.", notice());
        type(R.id.employer_name, "");
        type(R.id.employer_id, "");
        click(screen.findViewById(R.id.register_employer_button));
        // With both fields empty, the name check is the one that answers.
        assertEquals("Enter the employer's name.", notice());
        // None of the three attempts stored an employer on the server.
        assertEquals(0, api("GET", "employer", token, null).getAsJsonArray("employer").size());
    }

    @Test
    public void backSignsOutToWelcome() {
        open().onBackPressed();
        assertEquals(WelcomeActivity.class.getName(), started(screen));
        assertEquals("", Persistence.getSessionToken(context));
    }
}
