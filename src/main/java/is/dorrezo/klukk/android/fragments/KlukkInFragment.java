/*
 * Shows the clock-in screen, where the user picks an employer from a spinner and sends a klukk-in
 * request with the device location. On each resume it registers on the event bus and asks the
 * server for the current status. onKlukkStatus fills the spinner from the reply, restores the
 * saved selection, and shows the in time, out time and duration of the last stored klukk. A
 * successful reply to the button's request goes to onKlukk, which saves the chosen employer and
 * start time and replaces this screen with KlukkedInFragment. If the stored status already says
 * klukked in, onResume makes that swap straight away.
 */
package is.dorrezo.klukk.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.activity.WelcomeActivity;
import is.dorrezo.klukk.android.adapters.CustomSpinnerAdapter;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.KlukkInEvent;
import is.dorrezo.klukk.android.apiclient.event.KlukkStatusEvent;
import is.dorrezo.klukk.android.model.Employers;
import is.dorrezo.klukk.android.model.klukk.Klukk;
import is.dorrezo.klukk.android.model.klukk.KlukkBody;
import is.dorrezo.klukk.android.utils.Constants;
import is.dorrezo.klukk.android.utils.CustomAnalogClock;
import is.dorrezo.klukk.android.utils.Persistence;
import is.dorrezo.klukk.android.utils.RedDrawView;
import is.dorrezo.klukk.android.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class KlukkInFragment extends Fragment {
    private static final String TAG = "KlukkInFragment";

    @BindView(R.id.today_txt)
    TextView today;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.klukk_button)
    Button klukkButton;
    @BindView(R.id.spinner_layout)
    RelativeLayout spinnerLayout;
    @BindView(R.id.analogClock)
    CustomAnalogClock analogClock;
    @BindView(R.id.klukk_in_time)
    TextView klukkInTime;
    @BindView(R.id.klukk_out_time)
    TextView klukkOutTime;
    @BindView(R.id.klukk_hours_amount)
    TextView klukkHoursAmount;
    @BindView(R.id.spinnerProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.button_progress_bar)
    ProgressBar buttonProgressBar;
    @BindView(R.id.redDrawView)
    RedDrawView redDrawView;

    /**
     * Static, so it outlives any one fragment instance. It is replaced on every successful status
     * reply, and checkNoEmployer may append an id-0 placeholder to it.
     */
    private static ArrayList<Employers> employers = new ArrayList<>();
    private Activity activity;
    private CustomSpinnerAdapter spinnerArrayAdapter;
    private Employers employer;
    private String sessionToken;
    private KlukkBody klukkBody;
    private Klukk klukk;
    private Time currTime;
    private String klukkStatus;

    private double latitude;
    private double longitude;
    private int spinnerPos;
    private int employerId;
    /**
     * Parses the stored klukk timestamps, such as "2024-01-05 08:05"; hourFormatter then formats
     * only the "08:05" part for display.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private SimpleDateFormat hourFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Both dates are set in onKlukkStatus, and setHourAmount needs both to be non-null.
     */
    private Date klukkInDate = null;
    private Date klukkOutDate = null;

    private int adapterCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for Persistence calls and for the casts to MainActivity made in the event
        // callbacks.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_klukkin, container, false);

        // Binding fills the @BindView fields, so it must run before any of them is used, starting
        // with spinnerLayout on the next line.
        ButterKnife.bind(this, view);

        spinnerLayout.setBackgroundColor(getResources().getColor(R.color.main_red));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        klukkBody = new KlukkBody();
        klukk = new Klukk();
        sessionToken = Persistence.getSessionToken(activity);
        klukkStatus = Persistence.getKlukkStatus(activity);
        String klukkJson = Persistence.getLastKlukk(activity);
        Gson gson = new Gson();
        // Replaces the fresh Klukk with the last stored one; Gson returns null when the stored
        // JSON is null, and onKlukkStatus checks for that.
        klukk = gson.fromJson(klukkJson, Klukk.class);
        //Gets the width of the device
        spinner.setDropDownWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        spinner.getBackground().setColorFilter(getResources().getColor(R.color.txt_white), PorterDuff.Mode.SRC_ATOP);
        //Hidden until the employers have been loaded
        spinner.setVisibility(View.INVISIBLE);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Each selection updates the request body and saves the position, which onResume,
                // onKlukkStatus and onKlukk read back later.
                employerId = spinnerArrayAdapter.getItem(pos).getId();
                klukkBody.setEmployer(employerId);
                spinnerPos = pos;
                Persistence.setSpinnerPosition(activity, spinnerPos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        today.setText(WordUtils.capitalize(Utils.getDate()));
        initKlukkInButton();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).turnRed();
        ((MainActivity) getActivity()).editFragmentSetup(getResources().getString(R.string.app_name),
                getResources().getDrawable(R.mipmap.sick_white));

        // Reads the position saved before the last pause so the next status reply can select it
        // again.
        spinnerPos = Persistence.getSpinnerPosition(activity);

        adapterCount = 0;

        // Swaps in KlukkedInFragment, but the lines below still run, so this fragment registers
        // and requests status anyway.
        if (Persistence.getKlukkStatus(activity).equals(Constants.KLUKKED_IN)) {
            KlukkedInFragment klukkedInFragment = new KlukkedInFragment();
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().replace(R.id.content_frame, klukkedInFragment).commit();
        }

        // Registering before the request lets the reply reach the @Subscribe methods. onPause
        // unregisters, so replies that arrive while paused are not delivered here.
        Events.register(this);
        Client.sharedClient().klukkStatus(sessionToken);
    }

    @Override
    public void onPause() {
        super.onPause();
        Persistence.setSpinnerPosition(activity, spinnerPos);
        Events.unregister(this);
    }

    private void initKlukkInButton() {
        klukkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((MainActivity) getActivity()).isNetworkAvailable()) {
                    Toast.makeText(activity, getResources().getText(R.string.no_network_available), Toast.LENGTH_LONG).show();
                } else {
                    // The button stays hidden until a reply, or until the missing-employer notice
                    // below. The failure branch of onKlukk and onKlukkStatus make it visible again.
                    klukkButton.setVisibility(View.INVISIBLE);
                    buttonProgressBar.setVisibility(View.VISIBLE);

                    // The adapter is null until the first successful status reply; in that case
                    // the employer is not taken from the spinner.
                    klukkBody.setKlukk("in");

                    if (spinnerArrayAdapter != null) {
                        // An id of 0 in the first slot is the placeholder that checkNoEmployer
                        // adds when the server returned no employers.
                        if (spinnerArrayAdapter.getItem(0).getId() == 0) {
                            Toast.makeText(activity, getResources().getString(R.string.employer_missing), Toast.LENGTH_LONG).show();
                            // Nothing is sent without an employer, so the button comes back.
                            klukkButton.setVisibility(View.VISIBLE);
                            buttonProgressBar.setVisibility(View.INVISIBLE);
                            return;
                        } else {
                            // Uses spinnerPos, which onItemSelected keeps equal to the current
                            // spinner selection.
                            employerId = spinnerArrayAdapter.getItem(spinnerPos).getId();
                            klukkBody.setEmployer(employerId);
                        }
                    }
                    // Coordinates come from MainActivity's current location and are sent with the
                    // klukk-in body.
                    latitude = ((MainActivity) activity).getLocation().getLat();
                    longitude = ((MainActivity) activity).getLocation().getLon();
                    klukkBody.setLat(latitude);
                    klukkBody.setLon(longitude);
                    Client.sharedClient().klukkIn(sessionToken, klukkBody);
                }
            }
        });
    }


    /**
     * Formats the time between the stored klukk in and out as hours:minutes. For example, 08:05 to
     * 17:47 gives 582 minutes: 9 hours, and 582 - 540 = 42, so "9:42". Three minutes gives "0:03"
     * through the zero-padding branch. Seconds are dropped by the integer division. The text is
     * saved as today's hours only when the out time falls today.
     */
    public void setHourAmount() {
        long duration = klukkOutDate.getTime() - klukkInDate.getTime();
        long minutes = (duration / 1000) / 60;
        long hours = minutes / 60;

        // When minutes is 59 or less, hours is 0, so this subtraction would change nothing in that
        // case.
        if (minutes > 59) {
            minutes = minutes - (hours * 60);
        }

        if (minutes < 10) {
            klukkHoursAmount.setText(hours + ":" + "0" + minutes);
        } else {
            klukkHoursAmount.setText(hours + ":" + minutes);
        }
        klukkHoursAmount.setTextColor(getResources().getColor(R.color.main_green));

        if (DateUtils.isToday(klukkOutDate.getTime())) {
            Persistence.setHoursToday(activity, klukkHoursAmount.getText().toString());
        }
    }

    @Subscribe
    public void onKlukkStatus(KlukkStatusEvent event) {
        Log.d(TAG, "onKlukk received");

        // On success, the status is saved so that onResume can redirect to KlukkedInFragment on a
        // later visit.
        if (event.klukkStatusResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            klukkStatus = event.klukkStatusResult.getKlukkStatus();
            Persistence.setKlukkStatus(activity, klukkStatus);

            employers = new ArrayList<>(Arrays.asList(event.klukkStatusResult.getEmployers()));

            // Runs before the adapter is built, so an empty reply still shows the id-0
            // placeholder.
            checkNoEmployer();

            spinnerArrayAdapter = new CustomSpinnerAdapter(activity, employers);
            spinner.setAdapter(spinnerArrayAdapter);
            int lastSelected = Persistence.getSpinnerPosition(activity);

            // The bound check stops a position saved from an earlier, longer list from selecting
            // past the end of this one.
            if (!spinnerArrayAdapter.isEmpty() &&
                    lastSelected < spinnerArrayAdapter.getCount()) {
                spinner.setSelection(Persistence.getSpinnerPosition(activity));
            }

            spinnerArrayAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.INVISIBLE);
            spinner.setVisibility(View.VISIBLE);

            // Times are shown only when the stored klukk has both an in and an out timestamp;
            // otherwise both fields read "00:00".
            if (klukk != null && klukk.getKlukkIn() != null && klukk.getKlukkOut() != null) {
                try {
                    klukkInDate = dateFormatter.parse(klukk.getKlukkIn());
                    klukkOutDate = dateFormatter.parse(klukk.getKlukkOut());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (klukkInDate != null && klukkOutDate != null) {

                    klukkInTime.setText(hourFormatter.format(klukkInDate));
                    klukkOutTime.setText(hourFormatter.format(klukkOutDate));
                    klukkInTime.setTextColor(getResources().getColor(R.color.main_green));
                    klukkOutTime.setTextColor(getResources().getColor(R.color.main_green));
                    setHourAmount();
                }
            } else {
                klukkInTime.setText("00:00");
                klukkOutTime.setText("00:00");
            }

            ((MainActivity) getActivity()).turnRed();
            ((MainActivity) getActivity()).editFragmentSetup(getResources().getString(R.string.app_name),
                    getResources().getDrawable(R.mipmap.sick_white));

        } else {
            Toast.makeText(activity, event.klukkStatusResult.getMessage(), Toast.LENGTH_LONG).show();

            // An unauthenticated reply clears the saved token, opens WelcomeActivity and finishes
            // the host activity.
            if (event.klukkStatusResult.getStatus() == Client.CLIENT_STATUS_NOT_AUTHENTICATED) {

                Persistence.setSessionToken(getActivity(), "");
                startActivity(new Intent(getActivity(), WelcomeActivity.class));
                getActivity().finish();
            }
            progressBar.setVisibility(View.INVISIBLE);
        }
        // Both branches give the button back, undoing the hiding done in the click handler.
        klukkButton.setVisibility(View.VISIBLE);
        buttonProgressBar.setVisibility(View.INVISIBLE);
        klukkButton.setEnabled(true);
    }

    @Subscribe
    public void onKlukk(KlukkInEvent event) {
        Log.d(TAG, "onKlukk received");
        currTime = new Time();
        klukkButton.setEnabled(true);

        if (event.klukkResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            // Makes sure the list is not empty, so the fallback get(0) below has an entry to read.
            checkNoEmployer();
            KlukkedInFragment klukkedInFragment = new KlukkedInFragment();
            Gson gson = new Gson();
            // The chosen employer is stored as JSON for the klukked-in screen to read. Before the
            // first status reply the list holds only the placeholder, so a position beyond it
            // takes the first entry.
            int position = Persistence.getSpinnerPosition(activity);
            Employers employer = employers.get(position < employers.size() ? position : 0);
            String json = gson.toJson(employer);
            Persistence.setKlukkedEmployer(activity, json);
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().replace(R.id.content_frame, klukkedInFragment).commit();

            //Store the klukk-in start time
            currTime.setToNow();
            // Saves the start hour and minute and resets the percentage and angle to 0 for the new
            // session.
            Persistence.setStartMinute(activity, currTime.minute);
            Persistence.setStartHour(activity, currTime.hour);
            Persistence.setPercentage(activity, 0.0F);
            Persistence.setBeginningAngle(activity, 0.0F);
        } else {
            // On failure the server message is shown and the button returns, so the user can try
            // again.
            Toast.makeText(activity, event.klukkResult.getMessage(), Toast.LENGTH_LONG).show();
            klukkButton.setVisibility(View.VISIBLE);
            buttonProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds an id-0 placeholder when the list is empty and tells MainActivity whether there is no
     * employer. The click handler refuses to send a request while the placeholder is in the first
     * slot. The size test counts the placeholder as an entry, so calling this again on the same
     * list takes the else branch.
     */
    public void checkNoEmployer() {
        if (employers.size() == 0) {
            Employers noEmp = new Employers();
            noEmp.setId(0);
            employers.add(noEmp);
            ((MainActivity) activity).setNoEmployer(true);
        } else {
            ((MainActivity) getActivity()).setNoEmployer(false);
        }
    }
}
