/*
 * Shows and edits the signed-in user's email, arrival and leave push flags, and app language.
 * onCreateView shows the progress bar and asks the shared Client for the user. The answer comes
 * back as a MeEvent on the event bus, which this fragment is registered on only between onResume
 * and onPause. onGetMe fills the fields and only then attaches the switch and email listeners, so
 * on the first answer its setChecked calls send no edits. Each later switch change, or Done/Enter
 * in the email field, sends the whole NotificationBody through editUser, and EditUserEvent reports
 * the outcome in a toast.
 */
package is.dorrezo.klukk.android.fragments;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.EditUserEvent;
import is.dorrezo.klukk.android.apiclient.event.MeEvent;
import is.dorrezo.klukk.android.model.notification.NotificationBody;
import is.dorrezo.klukk.android.utils.Constants;
import is.dorrezo.klukk.android.utils.LocaleManager;
import is.dorrezo.klukk.android.utils.Persistence;
import is.dorrezo.klukk.android.utils.Utils;

public class SettingsFragment extends Fragment {

    private static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Bound views are filled by ButterKnife.bind in onCreateView, so none of them may be touched
     * before that call.
     */
    @BindView(R.id.notification_arrive_switch)
    Switch notificationArrive;

    @BindView(R.id.notification_leave_switch)
    Switch notificationLeave;

    @BindView(R.id.email_settings)
    EditText userEmail;

    @BindView(R.id.language_settings_spinner)
    Spinner language_spinner;

    @BindView(R.id.settings_progressbar)
    ProgressBar progressBar;

    /**
     * Host activity kept from onAttach; used as the Context for Persistence and toasts.
     */
    private Activity activity;
    /**
     * Read once in onCreateView and sent with every getMe and editUser request.
     */
    private String sessionToken;
    /**
     * One request body reused for every editUser call; it always carries both flags and the email,
     * so each request sends the full settings, not just the changed field.
     */
    private NotificationBody notificationBody;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_settings, container, false);
        ButterKnife.bind(this, rootView);

        // Stays visible until onGetMe hides it, so it keeps spinning if the user request never
        // gets an answer.
        progressBar.setVisibility(View.VISIBLE);
        sessionToken = Persistence.getSessionToken(activity);
        notificationBody = new NotificationBody();
        // Asynchronous; the answer reaches onGetMe only if the fragment is registered on the bus
        // by then, which happens in onResume.
        Client.sharedClient().getMe(sessionToken);

        // Positions in this array must match the switch below: 0 is "is", 1 is "en", 2 is "pl".
        ArrayAdapter langAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.language_array, android.R.layout.simple_spinner_item);
        langAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        language_spinner.setAdapter(langAdapter);
        language_spinner.setSelected(false);
        // The current language is selected before the listener is attached; the spinner still
        // reports its selection to the listener once it is set.
        language_spinner.setSelection(Utils.getSelectedLanguage(), true);
        language_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("selected", language_spinner.getId() + "");
                // The activity is recreated only when setNewLocale returns true, so that return
                // value decides whether the initial selection callback restarts the screen.
                switch (position) {
                    case 0:
                        if (LocaleManager.setNewLocale("is", getActivity())) {
                            getActivity().recreate();
                        }
                        break;
                    case 1:
                        if (LocaleManager.setNewLocale("en", getActivity())) {
                            getActivity().recreate();
                        }
                        break;
                    case 2:
                        if (LocaleManager.setNewLocale("pl", getActivity())) {
                            getActivity().recreate();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Tints the progress bar green when clocked in and red otherwise; getKlukkStatus must
        // return a non-null value here.
        String klukkStatus = Persistence.getKlukkStatus(activity);
        if (klukkStatus.equals(Constants.KLUKKED_IN)) {
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.main_green), android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.main_red), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }

        // The host must be a MainActivity or this cast throws.
        boolean isConnected = ((MainActivity) getActivity()).isNetworkAvailable();
        if (!isConnected) {
            Toast.makeText(activity, getResources().getText(R.string.no_network_available), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clicking anywhere on the language row opens the spinner's dropdown.
     */
    @OnClick(R.id.language_settings_spinner_layout)
    public void onLanguageClick() {
       language_spinner.performClick();
    }

    /**
     * One listener for both switches, told apart by view id and attached in onGetMe. Each change
     * sends both flags, reading the other from its switch: turning arrival on while leave is off
     * sends enter=true, leave=false.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {

                case R.id.notification_arrive_switch:
                    notificationBody.setWhenEnterPush(isChecked);
                    notificationBody.setWhenLeavePush(notificationLeave.isChecked());
                    Client.sharedClient().editUser(sessionToken, notificationBody);
                    // The local copy is saved at once, whatever the server later answers.
                    Persistence.setPushArrival(activity, isChecked);
                    break;

                case R.id.notification_leave_switch:
                    notificationBody.setWhenLeavePush(isChecked);
                    notificationBody.setWhenEnterPush(notificationArrive.isChecked());
                    Persistence.setPushDepart(activity, isChecked);
                    Client.sharedClient().editUser(sessionToken, notificationBody);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Shows the locally saved flags at once; onGetMe overwrites them with the server's values
        // when its answer arrives.
        notificationBody.setWhenEnterPush(Persistence.getPushArrival(activity));
        notificationBody.setWhenLeavePush(Persistence.getPushDepart(activity));
        notificationArrive.setChecked(notificationBody.isWhenEnterPush());
        notificationLeave.setChecked(notificationBody.isWhenLeavePush());

        // Registered last, so bus events are handled only after the switches are restored.
        Events.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the flags as last sent or received, which may include a change the server has not
        // confirmed.
        Persistence.setPushArrival(activity, notificationBody.isWhenEnterPush());
        Persistence.setPushDepart(activity, notificationBody.isWhenLeavePush());

        Events.unregister(this);
    }

    @Subscribe
    public void onGetMe(MeEvent meEvent) {
        Log.d(TAG, "onMeEvent received");
        userEmail.setText(meEvent.meResult.getUser().getEmail());
        notificationArrive.setChecked(meEvent.meResult.getUser().isWhenEnterPush());
        notificationLeave.setChecked(meEvent.meResult.getUser().isWhenLeavePush());
        progressBar.setVisibility(View.INVISIBLE);
        notificationBody.setWhenEnterPush(meEvent.meResult.getUser().isWhenEnterPush());
        notificationBody.setWhenLeavePush(meEvent.meResult.getUser().isWhenLeavePush());
        notificationBody.setEmail(meEvent.meResult.getUser().getEmail());
        // Attached after the setChecked calls above, so those calls do not trigger editUser on the
        // first answer.
        notificationArrive.setOnCheckedChangeListener(listener);
        notificationLeave.setOnCheckedChangeListener(listener);
        userEmail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        userEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Enter key's press (not its release too) and the Done action both submit.
                // event is null for IME actions, so it is checked first.
                if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    notificationBody.setEmail(userEmail.getText().toString());
                    notificationBody.setWhenEnterPush(notificationArrive.isChecked());
                    notificationBody.setWhenLeavePush(notificationLeave.isChecked());

                    Client.sharedClient().editUser(sessionToken, notificationBody);
                }
                // The action is not consumed, so the default handling for it still runs.
                return false;
            }
        });
    }

    @Subscribe
    public void onEditUser(EditUserEvent editUserEvent) {
        Log.d(TAG, "onEditUser received");
        if (editUserEvent.editUserResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            Toast.makeText(activity, getResources().getString(R.string.settings_success), Toast.LENGTH_LONG).show();
        } else {
            // On failure the server's message is appended to the failure text after ". ".
            Toast.makeText(activity, getResources().getString(R.string.settings_failed) + ". " + editUserEvent.editUserResult.getMessage(), Toast.LENGTH_LONG).show();
        }
        super.onResume();
    }
}
