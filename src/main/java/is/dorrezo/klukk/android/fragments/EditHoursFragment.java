/*
 * Lets the user edit one clock entry (start and end time, sick flag and employer) and send the
 * change to the server. onCreateView reads the entry from the fragment arguments and asks the
 * shared client for the employer list. The reply comes back as a MyEmployerEvent to onMyEmployer,
 * which fills the names for the employer dialog. Both time labels share one picker listener, and
 * the fromSelected and toSelected flags tell it which end is being set. The modify button sends
 * klukkInTxt and klukkOutTxt in server format, and a successful modify reply hands control to the
 * activity's back handling.
 */
package is.dorrezo.klukk.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.squareup.otto.Subscribe;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.KlukkModifyEvent;
import is.dorrezo.klukk.android.apiclient.event.MyEmployerEvent;
import is.dorrezo.klukk.android.model.Employers;
import is.dorrezo.klukk.android.model.klukk.KlukkModifyBody;
import is.dorrezo.klukk.android.utils.Persistence;
import is.dorrezo.klukk.android.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditHoursFragment extends Fragment {

    /**
     * Log tag; only the class name, so it follows a rename.
     */
    private static final String TAG = EditHoursFragment.class.getSimpleName();

    @BindView(R.id.klukk_in_edit)
    TextView klukkIn;
    @BindView(R.id.klukk_out_edit)
    TextView klukkOut;
    @BindView(R.id.employer_dialog)
    TextView employer;
    @BindView(R.id.sick_checkbox)
    CheckBox sickCheckbox;
    @BindView(R.id.modify_klukk_button)
    Button modifyButton;

    /**
     * Static, so the list is shared by every instance and survives after the fragment goes. It is
     * replaced on each successful employer reply. dialogSelected and employerNames index into it.
     */
    private static ArrayList<Employers> employers = new ArrayList<>();

    private String sessionToken;
    /**
     * Set by a label click just before the picker opens, and cleared by the listener on set or on
     * cancel, so a result is applied only to the end that was clicked.
     */
    private boolean toSelected = false;
    private boolean fromSelected = false;
    private boolean wasSick;
    private SimpleDateFormat timeFormatter, dateFormatter;
    /**
     * Epoch millis of the current start and end. They serve only as bounds that reject a start
     * after the end or an end before the start.
     */
    private long timeFrom, timeTo;
    private Date klukkInDate, klukkOutDate;
    private String klukkInTxt, klukkOutTxt, employerName;
    /**
     * dialogSelected is the employers index to preselect in the dialog. It stays 0 when no
     * employer id matches.
     */
    private int klukkId, employerId, dialogSelected = 0;
    private KlukkModifyBody klukkModifyBody;
    private Activity activity;
    /**
     * Display names in the same order as employers, rebuilt on each successful employer reply.
     */
    private String[] employerNames;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for toasts and the session lookup in onCreateView.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_edit_hours, container, false);
        ButterKnife.bind(this, rootView);

        // The entry to edit comes from the arguments bundle under fixed keys that the caller must
        // fill.
        Bundle arguments = getArguments();
        klukkInTxt = arguments.getString("hour_detail_in");
        klukkOutTxt = arguments.getString("hour_detail_out");

        wasSick = arguments.getBoolean("was_sick");
        klukkId = arguments.getInt("klukk_id");
        employerId = arguments.getInt("employer_id");
        employerName = arguments.getString("employer");

        // ASCII digits, as the server writes and reads these strings.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Both bounds default to now so they hold a value even if parsing in onViewCreated fails.
        Calendar c = Calendar.getInstance();
        timeFrom = c.getTimeInMillis();
        timeTo = c.getTimeInMillis();

        sessionToken = Persistence.getSessionToken(activity);

        klukkModifyBody = new KlukkModifyBody();

        // The employer list does not come back from this call. It arrives later as a
        // MyEmployerEvent handled in onMyEmployer.
        Client.sharedClient().getMyEmployer(sessionToken);

        return rootView;
    }

    @Override
      public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // timeFrom and timeTo are set only after both parses succeed, so a bad out string leaves
        // both at their defaults.
        try {
            klukkInDate = dateFormatter.parse(klukkInTxt);
            klukkOutDate = dateFormatter.parse(klukkOutTxt);
            timeFrom = klukkInDate.getTime();
            timeTo = klukkOutDate.getTime();
        } catch (ParseException e) { e.printStackTrace(); }

        // The labels use the display format from Utils, while klukkInTxt and klukkOutTxt keep the
        // server format that is sent.
        klukkIn.setText(Utils.getDateFormat(klukkInDate));
        klukkOut.setText(Utils.getDateFormat(klukkOutDate));
        employer.setText(employerName);
        sickCheckbox.setChecked(wasSick);

        klukkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the next picker result as the new start time.
                fromSelected = true;
                new SlideDateTimePicker.Builder(getFragmentManager())
                        .setListener(listener)
                        .setInitialDate(klukkInDate)
                        .build()
                        .show();
            }
        });

        klukkOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the next picker result as the new end time.
                toSelected = true;
                    new SlideDateTimePicker.Builder(getFragmentManager())
                            .setListener(listener)
                            .setInitialDate(klukkOutDate)
                            .build()
                            .show();
            }
        });

        sickCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the field changes here; the server sees the new value when the modify
                // button is pressed.
                wasSick = isChecked;
            }
        });

        employer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { selectEmployerDialog(); }
        });

        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same body object is reused on every press, and each field is overwritten
                // from the current state before the request.
                klukkModifyBody.setKlukkIn(klukkInTxt);
                klukkModifyBody.setKlukkOut(klukkOutTxt);
                klukkModifyBody.setWasSick(wasSick);
                klukkModifyBody.setEmployerID(employerId);

                Client.sharedClient().modifyKlukk(sessionToken, klukkId, klukkModifyBody);
            }
        });
    }

    /**
     * Equal start and end are accepted. For example, with the end at 17:00, a start of 18:00 shows
     * the warning and changes nothing, while 17:00 is stored. Each flag is cleared whatever the
     * outcome, so the next pick starts clean.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            if (fromSelected) {
                if (date.getTime() > timeTo) {
                    Toast.makeText(activity, getResources().getString(R.string.report_warning), Toast.LENGTH_LONG).show();
                } else {
                    // Stored in server format for the modify body, while the label gets the
                    // display format.
                    klukkInTxt = dateFormatter.format(date);
                    klukkIn.setText(Utils.getDateFormat(date));
                    timeFrom = date.getTime();
                }
                fromSelected = false;
            }

            if (toSelected) {
                if (date.getTime() < timeFrom) {
                    Toast.makeText(activity, getResources().getString(R.string.report_warning), Toast.LENGTH_LONG).show();
                } else {
                    klukkOutTxt = dateFormatter.format(date);
                    klukkOut.setText(Utils.getDateFormat(date));
                    timeTo = date.getTime();
                }
                toSelected = false;
            }
        }

        @Override
        public void onDateTimeCancel() {
            // Both flags are cleared so that a later pick is not applied to the wrong end.
            fromSelected = false;
            toSelected = false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setDrawerState(false);
        ((MainActivity)getActivity()).editFragmentSetup(getResources().getString(R.string.edit_hours), null);
        // Registered only while resumed, so replies posted while paused are not delivered here.
        Events.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity)getActivity()).setDrawerState(true);
        ((MainActivity)getActivity()).editFragmentSetup(getResources().getString(R.string.my_hours), null);
        Events.unregister(this);
    }

    /**
     * A linear scan, so with duplicate ids the last match wins, and with no match dialogSelected
     * keeps its old value. For example, ids [4, 9, 12] with employerId 9 give index 1.
     */
    private void getDialogSelected() {
        for (int i = 0; i < employers.size(); i++) {
            if (employers.get(i).getId() == employerId) {
                dialogSelected = i;
            }
        }
    }
    /**
     * employerNames stays null until an employer reply succeeds. `which` indexes employers and
     * employerNames in the same way, because both are built from one list in one order.
     */
    private void selectEmployerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.DialogTheme));
        builder.setTitle(getResources().getString(R.string.employers));
        builder.setSingleChoiceItems(employerNames, dialogSelected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The name and id are both taken from employers at the tapped index, so the label
                // and the id that will be sent stay consistent.
                employer.setText(employers.get(which).getName());
                dialogSelected = which;
                employerId = employers.get(dialogSelected).getId();
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Subscribe
    public void onMyEmployer(MyEmployerEvent event) {
        Log.d(TAG,"onMyEmployer received");

        // Only on success are the list and names replaced. A failure keeps the previous list and
        // shows the server's message.
        if (event.myEmployerResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            // The reply array is copied into a new list, which replaces the static one for every
            // instance.
            employers =  new ArrayList<>(Arrays.asList(event.myEmployerResult.getEmployer()));

            employerNames = new String[employers.size()];
            for (int i=0; i<employers.size(); i++) {
                // String.valueOf turns a null name into the text "null" rather than leaving a null
                // entry in the dialog.
                employerNames[i] = String.valueOf(employers.get(i).getName());
            }

            // Recomputed after each reload because the employer's position may have changed.
            getDialogSelected();
        } else {
           Toast.makeText(activity, event.myEmployerResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    @Subscribe
    public void onModifyKlukk(KlukkModifyEvent event) {
        Log.d(TAG,"onLogin received");

        // On success the edit screen is left through the activity's back handling, and on failure
        // the server's message is shown.
        if(event.klukkResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            ((MainActivity)getActivity()).onBackPressed();
        } else {
            Toast.makeText(activity, event.klukkResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
