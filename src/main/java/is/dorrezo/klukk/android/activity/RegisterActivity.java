/*
 * Creates an account from an email and password through the shared Client. The reply arrives as a
 * RegisterEvent on the Events bus while the screen is registered between onResume and onPause. On
 * success the session token is stored for later requests and the user moves on to employer
 * registration.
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
import is.dorrezo.klukk.android.apiclient.event.RegisterEvent;
import is.dorrezo.klukk.android.apiclient.event.ServerErrorEvent;
import is.dorrezo.klukk.android.model.login.RegisterBody;
import is.dorrezo.klukk.android.utils.LocaleManager;
import is.dorrezo.klukk.android.utils.Persistence;

/**
 * Registers a new account with email and password; the new user then registers an employer.
 */
public class RegisterActivity extends Activity {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    private EditText email;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleManager.setLocale(this);
        setContentView(R.layout.activity_register);

        email = (EditText) findViewById(R.id.register_email);
        password = (EditText) findViewById(R.id.register_password);

        findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read at click time and sent as typed. The reply is handled in
                // onRegister.
                Client.sharedClient().registerUser(new RegisterBody(email.getText().toString(),
                        password.getText().toString()));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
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
        // Paired with the register in onResume, so replies posted while the screen is paused are
        // not delivered here.
        Events.unregister(this);
    }

    /**
     * Status 0 stores the session and opens the register-employer screen; any other status only
     * shows the result's message.
     */
    @Subscribe
    public void onRegister(RegisterEvent event) {
        Log.d(TAG, "onRegister received");
        if (event.registerResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            // Stored before leaving, so later requests, such as NotificationSettingsActivity's
            // editUser, can read the token from Persistence.
            Persistence.setSessionToken(this, event.registerResult.getSession().getSessionToken());
            startActivity(new Intent(this, RegisterEmployerActivity.class));
            // Finishing removes the registration form, so Back from employer registration does not
            // return here.
            finish();
        } else {
            // On failure the fields keep their text, so the user can correct them and retry.
            Toast.makeText(getApplicationContext(), event.registerResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onServerError(ServerErrorEvent event) {
        Toast.makeText(getApplicationContext(), event.message, Toast.LENGTH_LONG).show();
    }
}
