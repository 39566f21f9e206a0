/*
 * Drives the register-employer screen reached from the employers list. It checks the notices for
 * an empty name and a short id, then submits an address search whose matches feed an area picker.
 * Finally it checks that the server holds the new employer and that the list shows two rows. The
 * Places results are filled before the address is submitted, because the picker is built from what
 * they return.
 */
package is.dorrezo.klukk.android.screens;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.fragments.EmployersFragment;

import static org.junit.Assert.assertEquals;

/**
 * Add an employer from the main screen, with the id-length and empty-name notices, and the
 * area picker.
 */
public class AddEmployerTest extends AppTest {
    private MainActivity main;

    /**
     * Sets the field's text, then idles so the screen reacts before the next step.
     */
    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
        idle();
    }

    /**
     * Clicks the button and returns the notice it raised.
     */
    private String noticeAfter(int button) {
        click(main.findViewById(button));
        return notice();
    }

    @Test
    public void registersEmployer() {
        String token = signedInWithEmployer();
        main = launch(MainActivity.class);
        ListView menu = main.findViewById(R.id.drawer_list);
        // Menu position 2 opens the employers list; its action icon then opens the register
        // screen.
        menu.performItemClick(null, 2, 2);
        idle();
        click(main.findViewById(R.id.action_icon));
        assertEquals("Enter the employer's name.", noticeAfter(R.id.register_employer_button_fg));
        type(R.id.fg_employer_name, "Fiskbúð");
        type(R.id.fg_employer_id, "12345");
        // Both register and search-by-id refuse a five-character id, with the same count in the
        // message.
        assertEquals("An employer ID has 10 characters. Characters entered: 5.", noticeAfter(R.id.register_employer_button_fg));
        assertEquals("An employer ID has 10 characters. Characters entered: 5.", noticeAfter(R.id.fg_search_id_btn));

        type(R.id.fg_employer_id, "6605012345");
        type(R.id.fg_employer_address, "Hamrab");
        // Of three matches one has no area, so the picker lists two.
        Places.found.add(place("Hamraborg", null, 64.0, -21.0));
        hamraborgInTwoAreas();
        type(R.id.fg_employer_address, "Hamraborg 1");
        ((EditText) main.findViewById(R.id.fg_employer_address)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowAlertDialog picker = Shadow.extract(ShadowAlertDialog.getLatestAlertDialog());
        // Item 1 is the second listed area, which the server later stores as the city Norðurland
        // eystra.
        picker.clickOnItem(1);
        click(main.findViewById(R.id.register_employer_button_fg));
        // Polls the server until the registration has landed, since the click does not wait for
        // it.
        await(() -> api("GET", "employer", token, null).getAsJsonArray("employer").size() == 2);
        JsonArray held = api("GET", "employer", token, null).getAsJsonArray("employer");
        JsonObject added = held.get(1).getAsJsonObject();
        assertEquals("Fiskbúð", added.get("name").getAsString());
        assertEquals("6605012345", added.get("ssn").getAsString());
        assertEquals("Norðurland eystra", added.get("city").getAsString());
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EmployersFragment
                && ((ListView) main.findViewById(R.id.employer_listview)).getChildCount() == 2);
    }
}
