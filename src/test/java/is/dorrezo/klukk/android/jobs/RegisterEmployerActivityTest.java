package is.dorrezo.klukk.android.jobs;

import android.location.Address;
import android.location.Geocoder;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.NotificationSettingsActivity;
import is.dorrezo.klukk.android.activity.RegisterEmployerActivity;
import is.dorrezo.klukk.android.activity.WelcomeActivity;
import is.dorrezo.klukk.android.utils.Persistence;

import static is.dorrezo.klukk.android.jobs.WelcomeTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = RegisterEmployerActivityTest.Places.class)
public class RegisterEmployerActivityTest extends AppTest {

    /**
     * The device's geocoder with set answers. Robolectric's ShadowGeocoder leaves the blocking
     * getFromLocationName unshadowed on SDK 35 (it waits 15 s, then fails).
     */
    @Implements(Geocoder.class)
    public static class Places {
        static List<Address> found = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return found.subList(0, Math.min(max, found.size()));
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return getFromLocationName(null, max);
        }
    }

    private RegisterEmployerActivity screen;
    private String token;

    private RegisterEmployerActivity open() {
        Places.found.clear();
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

    private static Address place(String line, String area, double lat, double lon) {
        Address a = new Address(Locale.ENGLISH);
        a.setAddressLine(0, line);
        a.setAdminArea(area);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    @Test
    public void looksUpEmployerById() {
        String ssn = String.valueOf(System.nanoTime() % 9000000000L + 1000000000L);
        newEmployer(newUser(uniqueEmail(), "pw"), "Fiskbúð", ssn);
        open();
        type(R.id.employer_id, ssn);
        click(screen.findViewById(R.id.search_id_btn));
        await(() -> "Fiskbúð".equals(((EditText) screen.findViewById(R.id.employer_name)).getText().toString()));
        assertEquals("Laugavegur 1", ((EditText) screen.findViewById(R.id.employer_address)).getText().toString());
    }

    @Test
    public void registersTypedEmployerWithCityAndMapTap() {
        open();
        Places.found.add(place("Hamraborg 1, 200 Kópavogur", "Höfuðborgarsvæðið", 64.11, -21.91));
        Places.found.add(place("Hamraborg 1, 600 Akureyri", "Norðurland eystra", 65.68, -18.09));

        type(R.id.employer_name, "Kaffihús");
        type(R.id.employer_address, "Hamraborg 1");
        ((EditText) screen.findViewById(R.id.employer_address)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowAlertDialog picker = Shadow.extract(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] {"Höfuðborgarsvæðið", "Norðurland eystra"}, picker.getItems());
        picker.clickOnItem(1);

        click(screen.getFragmentManager().findFragmentById(R.id.map).getView());
        assertEquals("Hamraborg 1, 200 Kópavogur", ((EditText) screen.findViewById(R.id.employer_address)).getText().toString());
        click(screen.findViewById(R.id.register_employer_button));
        assertEquals(NotificationSettingsActivity.class.getName(), started(screen));
        JsonObject e = api("GET", "employer", token, null).getAsJsonArray("employer").get(0).getAsJsonObject();
        assertEquals("Kaffihús", e.get("name").getAsString());
        assertEquals("Hamraborg 1, 200 Kópavogur", e.get("address").getAsString());
        assertEquals("Norðurland eystra", e.get("city").getAsString());
        assertEquals(64.11, e.get("lat").getAsDouble(), 1e-9);
        assertEquals(-21.91, e.get("lon").getAsDouble(), 1e-9);
    }

    @Test
    public void wrongIdLengthOrNoNameGivesNotice() {
        open();
        type(R.id.employer_id, "12345");
        click(screen.findViewById(R.id.search_id_btn));
        assertEquals("An employer ID has 10 characters. Characters entered: 5.", notice());
        ShadowAlertDialog.reset();
        type(R.id.employer_name, "Kaffihús");
        click(screen.findViewById(R.id.register_employer_button));
        assertEquals("An employer ID has 10 characters. Characters entered: 5.", notice());
        type(R.id.employer_name, "");
        type(R.id.employer_id, "");
        click(screen.findViewById(R.id.register_employer_button));
        assertEquals("Enter the employer's name.", notice());
        assertEquals(0, api("GET", "employer", token, null).getAsJsonArray("employer").size());
    }

    @Test
    public void backSignsOutToWelcome() {
        open().onBackPressed();
        assertEquals(WelcomeActivity.class.getName(), started(screen));
        assertEquals("", Persistence.getSessionToken(context));
    }
}
