/*
 * Exercises the login screen, from the welcome screen's login link to the activity it opens next.
 * The first test logs in a user who has an employer and expects MainActivity, a finished login
 * screen and a stored token the server accepts. It then logs in a user with no employer and
 * expects RegisterEmployerActivity. The second test leaves the password empty, asks for password
 * recovery, and checks both the toast and the server's outbox.
 */
package is.dorrezo.klukk.android.screens;

import android.widget.EditText;

import org.junit.Test;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.LoginActivity;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.activity.RegisterEmployerActivity;
import is.dorrezo.klukk.android.activity.WelcomeActivity;
import is.dorrezo.klukk.android.utils.Persistence;

import static is.dorrezo.klukk.android.screens.WelcomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    /** Types the email and password into a new login screen. */
    private LoginActivity loginScreen(String email, String password) {
        // Each call launches its own LoginActivity, so one test can log in twice and read started
        // for each screen separately.
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        return login;
    }

    @Test
    public void logsInToMainOrFirstEmployer() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        click(welcome.findViewById(R.id.regular_login));
        assertEquals(LoginActivity.class.getName(), started(welcome));

        String email = uniqueEmail();
        newEmployer(newUser(email, "pw"), "Smiðja", "4101012345");
        LoginActivity login = loginScreen(email, "pw");
        click(login.findViewById(R.id.login_button));
        assertEquals(MainActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
        // The token stored on login must be one the server accepts for users/me.
        assertTrue(api("GET", "users/me", Persistence.getSessionToken(context), null).has("user"));

        String bare = uniqueEmail();
        newUser(bare, "pw");
        LoginActivity second = loginScreen(bare, "pw");
        click(second.findViewById(R.id.login_button));
        assertEquals(RegisterEmployerActivity.class.getName(), started(second));
    }

    @Test
    public void recoversPasswordShowingServerAnswer() {
        String email = uniqueEmail();
        newUser(email, "pw");
        // Recovery needs only the email field, so the password is left empty.
        LoginActivity login = loginScreen(email, "");
        click(login.findViewById(R.id.forgot_password));
        await(() -> toast() != null);
        assertEquals("Instructions for a new password have been sent to " + email + ".", toast());
        assertTrue(server.outbox.contains("To: " + email + "\nHow to choose a new password for your account."));
    }
}
