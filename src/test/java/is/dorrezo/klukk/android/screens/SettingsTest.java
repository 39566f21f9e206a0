/*
 * Opens Settings from drawer position 4 for a new user, then edits the email, flips both
 * notification switches and changes the language. Each server-side change is read through me,
 * which fetches the user object, and is awaited because the saves finish after the clicks return.
 * Choosing language item 2 leaves a different resumed MainActivity. The test fetches that instance
 * and checks the Polish title, the switch label and the kept selection.
 */
package is.dorrezo.klukk.android.screens;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.JsonObject;

import org.junit.Test;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.utils.Persistence;

import static org.junit.Assert.assertEquals;

/** Email and notification switches saved on the server; a new language redraws the screen. */
public class SettingsTest extends AppTest {
    private MainActivity main;

    /** Signs in a new user, launches the main screen, waits for its status, opens Settings. */
    private String openSettings(String email) {
        String token = newUser(email, "secret");
        Persistence.setSessionToken(context, token);
        main = launchMain();
        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, 4, 4);
        idle();
        return token;
    }

    private static JsonObject me(String token) {
        return api("GET", "users/me", token, null).getAsJsonObject("user");
    }

    @Test
    public void savesSettingsAndLanguage() {
        String email = uniqueEmail();
        String token = openSettings(email);
        EditText field = main.findViewById(R.id.email_settings);
        // The email field fills in after launch, so the test waits for it before overwriting its
        // text.
        await(() -> email.equals(field.getText().toString()));
        field.setText("new@example.com");
        // Done on the keyboard triggers the email save, which is confirmed by the toast awaited
        // next.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> "Settings saved.".equals(toast()));
        click(main.findViewById(R.id.notification_arrive_switch));
        await(() -> me(token).get("whenEnterPush").getAsBoolean());
        click(main.findViewById(R.id.notification_leave_switch));
        await(() -> me(token).get("whenLeavePush").getAsBoolean());
        assertEquals("new@example.com", me(token).get("email").getAsString());

        ((Spinner) main.findViewById(R.id.language_settings_spinner)).setSelection(2);
        idle();
        // After the language change the old main reference is no longer the shown screen, so the
        // resumed instance is taken from the lifecycle registry.
        MainActivity again = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertEquals("Ustawienia", ((TextView) again.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Powiadom mnie, gdy przychodzę do pracy",
                ((TextView) again.findViewById(R.id.notification_arrive_switch)).getText().toString());
        // Position 2 stays selected in the new instance.
        assertEquals(2, ((Spinner) again.findViewById(R.id.language_settings_spinner)).getSelectedItemPosition());
    }
}
