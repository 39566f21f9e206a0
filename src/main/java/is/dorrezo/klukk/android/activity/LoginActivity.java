/*
 * Sends an email-and-password login or a password-recovery request through the shared Client and
 * reacts to the replies, which come back later as events on the Events bus. Replies reach the
 * @Subscribe methods only between onResume and onPause, while the screen is registered. A
 * successful login stores the session token and leaves this screen for either employer
 * registration or the main screen. Failed replies and server errors are shown as toasts.
 */
package is.dorrezo.klukk.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.LoginEvent;
import is.dorrezo.klukk.android.apiclient.event.RecoverPasswordEvent;
import is.dorrezo.klukk.android.apiclient.event.ServerErrorEvent;
import is.dorrezo.klukk.android.model.login.LoginBody;
import is.dorrezo.klukk.android.utils.LocaleManager;
import is.dorrezo.klukk.android.utils.Persistence;

/**
 * Login with email and password, and a link that asks the server to recover the password.
 */
public class LoginActivity extends Activity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private EditText email;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated under the language LocaleManager
        // sets.
        LocaleManager.setLocale(this);
        setContentView(R.layout.activity_login);

        email = (EditText) findViewById(R.id.login_email);
        password = (EditText) findViewById(R.id.login_password);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read when the button is pressed and sent as typed. The answer
                // arrives later, asynchronously, in onLogin.
                Client.sharedClient().login(new LoginBody(email.getText().toString(),
                        password.getText().toString()));
            }
        });

        findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the email field is used for recovery. The reply arrives in
                // onRecoverPassword.
                Client.sharedClient().getRecoverPassword(email.getText().toString());
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept the views this screen inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();
        Events.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so events posted while the screen is paused are
        // not delivered here.
        Events.unregister(this);
    }

    /**
     * Status 0 stores the session and goes on as WelcomeActivity.onFacebookLogin does: a user with
     * no employers registers one first, everyone else gets the main screen in a cleared task.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        Log.d(TAG, "onLogin received");
        if (event.loginResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            Persistence.setSessionToken(this, event.loginResult.getSession().getSessionToken());
            // With zero employers, e.g. an empty array, the user goes to RegisterEmployerActivity
            // on top of the current task.
            if (event.loginResult.getSession().getUser().getEmployers().length < 1) {
                startActivity(new Intent(this, RegisterEmployerActivity.class));
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK together with CLEAR_TASK removes the activities already in the task, so
                // MainActivity becomes its root.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            // Runs on both success branches, so Back never returns to the login form.
            finish();
        } else {
            Toast.makeText(getApplicationContext(), event.loginResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the server's answer; a success without a message shows recover_password_sent.
     */
    @Subscribe
    public void onRecoverPassword(RecoverPasswordEvent event) {
        Log.d(TAG, "onRecoverPassword received");
        String message = event.recoverPasswordResult.getMessage();
        // A failed reply keeps the server's message unchanged, even when it is empty.
        if (event.recoverPasswordResult.getStatus() == Client.CLIENT_STATUS_SUCCESS && (message == null || message.isEmpty())) {
            message = getString(R.string.recover_password_sent);
        }
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onServerError(ServerErrorEvent event) {
        Toast.makeText(getApplicationContext(), event.message, Toast.LENGTH_LONG).show();
    }
}
