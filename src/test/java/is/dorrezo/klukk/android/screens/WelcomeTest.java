/*
 * Drives the welcome screen under Robolectric through the helpers inherited from AppTest. With no
 * session stored, it checks that the screen shows its sign-in choices and starts nothing. With a
 * session stored, it checks that the screen forwards to MainActivity and finishes. Choosing the
 * third language entry must store "pl" and redraw the texts and date format in Polish. A Facebook
 * login reply must store a session and open employer registration.
 */
package is.dorrezo.klukk.android.screens;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.activity.RegisterEmployerActivity;
import is.dorrezo.klukk.android.activity.WelcomeActivity;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.utils.Persistence;
import is.dorrezo.klukk.android.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends AppTest {

    /** The class of the next activity the screen started, once it has. */
    static String started(Activity a) {
        // A one-element array lets the lambda given to await store the intent it polls for, since
        // a plain local captured by a lambda must be effectively final.
        Intent[] i = new Intent[1];
        await(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0].getComponent().getClassName();
    }

    @Test
    public void showsWelcomeOrGoesOnWithSession() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals("Register with email", ((TextView) welcome.findViewById(R.id.no_facebook_login)).getText());
        Spinner languages = welcome.findViewById(R.id.language_settings_spinner);
        assertEquals(3, languages.getCount());
        assertEquals("English", languages.getSelectedItem());
        assertTrue(welcome.findViewById(R.id.regular_login).isShown());
        // No session has been stored yet, so the screen stays and starts no other activity.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // Storing a token for a newly made user sends the next launch down the session path
        // instead of showing the sign-in choices.
        Persistence.setSessionToken(context, newUser(uniqueEmail(), "pw"));
        WelcomeActivity again = launch(WelcomeActivity.class);
        assertEquals(MainActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void pickingPolskiRecreatesInPolish() {
        // The controller is built here rather than through launch, so the finally block can take
        // this activity through its lifecycle to destroy.
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        try {
            // Pending main-thread work runs before the selection, so the spinner's listener reacts
            // only to the change made next.
            idle();
            ((Spinner) c.get().findViewById(R.id.language_settings_spinner)).setSelection(2);
            // The choice is written to the default shared preferences under "language"; the
            // assertions wait until that write has been made.
            await(() -> "pl".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("language", null)));
            idle();
            WelcomeActivity welcome = c.get();
            assertEquals("Zarejestruj się adresem e-mail", ((TextView) welcome.findViewById(R.id.no_facebook_login)).getText());
            assertEquals("Polski", ((Spinner) welcome.findViewById(R.id.language_settings_spinner)).getSelectedItem());
            // This is a fixed instant. The expected string is built with the same pattern and the
            // Polish locale in the same default time zone, so the check holds wherever the test
            // runs.
            Date date = new Date(1700000000000L);
            assertEquals(new SimpleDateFormat("E dd. MMM yyyy 'o' HH:mm", new Locale("pl")).format(date), Utils.getDateFormat(date));
        } finally {
            // This runs even when an assertion fails.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void facebookReplyStoresSessionAndMovesOn() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // The token is built from a unique email, so it cannot match an account from another test.
        Client.sharedClient().getFacebookLogin("fb-" + uniqueEmail());
        assertEquals(RegisterEmployerActivity.class.getName(), started(welcome));
        assertNotEquals("", Persistence.getSessionToken(context));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("facebookLogin", false));
    }
}
