/*
 * Lets a newly set-up user choose arrival and departure push notifications, with both switches
 * starting from the values stored in Persistence. Saving writes the choices locally and sends them
 * to the server with the stored session token. The outcome returns as an EditUserEvent on the
 * Events bus while the screen is registered between onResume and onPause. Success moves to the
 * main screen, and failures stay here with a toast.
 */
package is.dorrezo.klukk.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.EditUserEvent;
import is.dorrezo.klukk.android.apiclient.event.ServerErrorEvent;
import is.dorrezo.klukk.android.model.notification.NotificationBody;
import is.dorrezo.klukk.android.utils.LocaleManager;
import is.dorrezo.klukk.android.utils.Persistence;

/**
 * Shown after the first employer is registered: the arrive and leave notification switches are
 * saved with editUser, then the main screen opens.
 */
public class NotificationSettingsActivity extends Activity {

    private static final String TAG = NotificationSettingsActivity.class.getSimpleName();
    private Switch notificationArrive;
    private Switch notificationLeave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout's strings follow the language LocaleManager
        // sets.
        LocaleManager.setLocale(this);
        setContentView(R.layout.activity_notification_settings);

        notificationArrive = (Switch) findViewById(R.id.notification_arrive_switch);
        notificationLeave = (Switch) findViewById(R.id.notification_leave_switch);
        // The switches open on the stored flags, so the screen reflects the last values saved on
        // this device.
        notificationArrive.setChecked(Persistence.getPushArrival(this));
        notificationLeave.setChecked(Persistence.getPushDepart(this));

        findViewById(R.id.notification_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built as SettingsFragment builds it; the email is left out.
                NotificationBody notificationBody = new NotificationBody();
                notificationBody.setWhenEnterPush(notificationArrive.isChecked());
                notificationBody.setWhenLeavePush(notificationLeave.isChecked());
                // Stored locally before the request is sent, so the device keeps the new values
                // even if the server later rejects them.
                Persistence.setPushArrival(NotificationSettingsActivity.this, notificationArrive.isChecked());
                Persistence.setPushDepart(NotificationSettingsActivity.this, notificationLeave.isChecked());
                // The session token stored at login or registration identifies the user. The reply
                // is handled in onEditUser.
                Client.sharedClient().editUser(Persistence.getSessionToken(NotificationSettingsActivity.this),
                        notificationBody);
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
        // Paired with the register in onResume; while paused, this screen receives no replies.
        Events.unregister(this);
    }

    /**
     * Status 0 opens the main screen in a cleared task; any other status shows the message.
     */
    @Subscribe
    public void onEditUser(EditUserEvent event) {
        Log.d(TAG, "onEditUser received");
        if (event.editUserResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            Intent intent = new Intent(this, MainActivity.class);
            // Clearing the task drops every activity already in it, so Back from the main screen
            // cannot return to this setup flow.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            // On failure the switches keep their state, so the user can press save again.
            Toast.makeText(getApplicationContext(), event.editUserResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onServerError(ServerErrorEvent event) {
        // Any server error posted while this screen is registered is shown, whichever request
        // caused it.
        Toast.makeText(getApplicationContext(), event.message, Toast.LENGTH_LONG).show();
    }
}
