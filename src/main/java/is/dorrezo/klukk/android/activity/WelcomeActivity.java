/*
 * Serves as the app's entry screen: a stored session token sends the user straight to
 * MainActivity, otherwise the screen offers registration, regular login and a language choice.
 * onCreate reads the token from Persistence and wires the buttons, and initSpinner applies the
 * saved locale and restarts the activity when a new language is picked. Between onResume and
 * onPause the activity is subscribed to the Events bus, so onFacebookLogin receives login results
 * only while it is in the foreground. A successful result stores the session and routes the user
 * either to employer registration or to the main screen.
 */
package is.dorrezo.klukk.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.otto.Subscribe;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.FacebookLoginEvent;
import is.dorrezo.klukk.android.utils.LocaleManager;
import is.dorrezo.klukk.android.utils.Persistence;
import is.dorrezo.klukk.android.utils.Utils;

public class WelcomeActivity extends Activity {

    /**
     * Log tag for this activity, taken from the class's simple name.
     */
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Holds the token read in onCreate; a successful Facebook login replaces it before it is
     * persisted.
     */
    private String sessionToken;
    private ProfileTracker profileTracker;
    private String facebookToken;
    /**
     * Written to Persistence by onFacebookLogin together with the session token.
     */
    private String profileName;
    /**
     * Stored as a string by onFacebookLogin, and only when it is non-null.
     */
    private Uri profilePicture;
    RelativeLayout facebookLoginButton;
    @BindView(R.id.regular_login)
    RelativeLayout regularLoginBtn;
    @BindView(R.id.no_facebook_login)
    TextView noFacebookBtn;
    @BindView(R.id.language_settings_spinner)
    Spinner language_spinner;
    @BindView(R.id.language_layout)
    LinearLayout languageLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        // A non-empty stored token means a session already exists, so the welcome screen is
        // skipped.
        sessionToken = Persistence.getSessionToken(this);
        if (!sessionToken.equals("")) {
            // Opening from a notification marks the first run as over before the jump to the main
            // screen.
            if(getIntent().hasExtra("open_from") &&
                    getIntent().getStringExtra("open_from").equals("notification")) {Persistence.setFirstRun(this, false);
            }
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK replaces the whole task, so Back from MainActivity
            // cannot return to this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

        // Must run after ButterKnife.bind, because it uses the bound spinner and language row.
        initSpinner();

        noFacebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            /*
             * Open register activity when no facebook login button
             * is pressed
             */
                Intent intent = new Intent(WelcomeActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        regularLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            /*
             * Open login activity when regular login button
             * is pressed
             */
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so bus events posted while the activity is
        // in the background are not delivered to it.
        Events.register(this);
        // Reports the app as active to the Facebook SDK's app-event logging; deactivateApp in
        // onPause ends that span.
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Events.unregister(this);
        AppEventsLogger.deactivateApp(this);
    }

    @Subscribe
    public void onFacebookLogin(FacebookLoginEvent event) {
        Log.d(TAG, "onLogin received");
        // Only CLIENT_STATUS_SUCCESS counts as a login; any other status shows the result's
        // message in a long toast and leaves the user on this screen.
        if (event.facebookLoginResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            sessionToken = event.facebookLoginResult.getSession().getSessionToken();
            if (profilePicture != null)
                Persistence.setUserPic(this, profilePicture.toString());
            // The token, name and Facebook flag are saved before navigating, so the next onCreate
            // finds a session and skips the welcome screen.
            Persistence.setSessionToken(this, sessionToken);
            Persistence.setUserName(this, profileName);
            Persistence.setFacebookLogin(this, true);
            // A user whose employers array is empty is sent to register an employer; this path
            // only finishes the activity and does not clear the task.
            if (event.facebookLoginResult.getSession().getUser().getEmployers().length < 1) {
                final Intent intent = new Intent(this, RegisterEmployerActivity.class);
                startActivity(intent);
                finish();
            } else {
                final Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), event.facebookLoginResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Applies the stored locale first so that the spinner strings come from the current language,
     * then fills the spinner from R.array.language_array.
     */
    private void initSpinner() {

        LocaleManager.setLocale(this);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.language_array, R.layout.spinner_item_white);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        language_spinner.setAdapter(adapter);

        language_spinner.setSelected(false);
        // The listener is attached only after this preselection, and Utils.getSelectedLanguage
        // must return a valid index into the language array.
        language_spinner.setSelection(Utils.getSelectedLanguage(), true);
        language_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("selected", "" + language_spinner.getId());

                // Positions map to language codes (0 is, 1 en, 2 pl), so the order of
                // R.array.language_array must match this switch. The restarted activity rebuilds
                // the spinner, which reports its initial selection again, so recreate runs only
                // when setNewLocale returns true.
                switch (position) {
                    case 0:
                        if (LocaleManager.setNewLocale("is", WelcomeActivity.this)) {
                            recreate();
                        }
                        break;

                    case 1:
                        if (LocaleManager.setNewLocale("en", WelcomeActivity.this)) {
                            recreate();
                        }
                        break;

                    case 2:
                        if (LocaleManager.setNewLocale("pl", WelcomeActivity.this)) {
                            recreate();
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // A tap anywhere on the language row opens the spinner's dropdown.
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_spinner.performClick();
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo yields null when there is no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
