/*
 * Walks from the welcome screen's non-Facebook link to the registration screen. It registers a new
 * email with a password, then expects the employer registration screen next and a non-empty stored
 * session token. Finally it confirms the account through the API by logging in with the same email
 * and password and expecting status 0.
 */
package is.dorrezo.klukk.android.screens;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.RegisterActivity;
import is.dorrezo.klukk.android.activity.RegisterEmployerActivity;
import is.dorrezo.klukk.android.activity.WelcomeActivity;
import is.dorrezo.klukk.android.utils.Persistence;

import static is.dorrezo.klukk.android.screens.WelcomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class RegisterTest extends AppTest {

    @Test
    public void registersAccountThenFirstEmployer() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        click(welcome.findViewById(R.id.no_facebook_login));
        assertEquals(RegisterActivity.class.getName(), started(welcome));

        // started gives only the class name of the next activity, so the register screen is
        // launched separately here.
        RegisterActivity register = launch(RegisterActivity.class);
        String email = uniqueEmail();
        ((EditText) register.findViewById(R.id.register_email)).setText(email);
        ((EditText) register.findViewById(R.id.register_password)).setText("pw1");
        click(register.findViewById(R.id.register_button));
        assertEquals(RegisterEmployerActivity.class.getName(), started(register));
        assertNotEquals("", Persistence.getSessionToken(context));
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", "pw1");
        assertEquals(0, api("POST", "users/login", null, body).get("status").getAsInt());
    }
}
