/*
 * Checks that the notification settings screen writes both switches to the server's user and to
 * local Persistence, then opens the main screen.
 */
package is.dorrezo.klukk.android.screens;

import com.google.gson.JsonObject;

import org.junit.Test;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.activity.NotificationSettingsActivity;
import is.dorrezo.klukk.android.utils.Persistence;

import static is.dorrezo.klukk.android.screens.WelcomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NotificationSettingsTest extends AppTest {

    @Test
    public void savesSwitchesThenOpensMain() {
        String token = signedInWithEmployer();
        // Departure pushes are stored as on before launch. One click therefore turns the leave
        // switch off, while the click on the arrive switch is expected to end with it on.
        Persistence.setPushDepart(context, true);
        NotificationSettingsActivity screen = launch(NotificationSettingsActivity.class);
        click(screen.findViewById(R.id.notification_arrive_switch));
        click(screen.findViewById(R.id.notification_leave_switch));
        click(screen.findViewById(R.id.notification_save_button));
        assertEquals(MainActivity.class.getName(), started(screen));
        JsonObject user = api("GET", "users/me", token, null).getAsJsonObject("user");
        assertTrue(user.get("whenEnterPush").getAsBoolean());
        assertFalse(user.get("whenLeavePush").getAsBoolean());
        assertTrue(Persistence.getPushArrival(context));
        assertFalse(Persistence.getPushDepart(context));
    }
}
