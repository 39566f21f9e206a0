/*
 * Lets the user report sick for today. The user picks an employer, sees today's worked time for
 * it, and presses the sick button. onViewCreated shows the last known employer list and asks the
 * server for a fresh one. MyEmployerEvent replaces that list, restores the saved spinner position
 * and loads klukkBody with that employer's id and coordinates. Later selections do the same and
 * request today's report summary, which ReportSummaryEvent shows as h:mm. The employer list is
 * static, so it is shared by all instances for the life of the process.
 */
package is.dorrezo.klukk.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.adapters.CustomSpinnerAdapter;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.MyEmployerEvent;
import is.dorrezo.klukk.android.apiclient.event.ReportSummaryEvent;
import is.dorrezo.klukk.android.model.Employers;
import is.dorrezo.klukk.android.model.klukk.KlukkBody;
import is.dorrezo.klukk.android.utils.Persistence;
import is.dorrezo.klukk.android.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class SickFragment extends Fragment {

    private static final String TAG = KlukkInFragment.class.getSimpleName();

    @BindView(R.id.spinner)
    Spinner spinner;

    @BindView(R.id.today_sick_txt)
    TextView today;

    @BindView(R.id.total_today_hours)
    TextView todayHours;

    @BindView(R.id.sick_button)
    Button sickButton;

    @BindView(R.id.sickProgressBar)
    ProgressBar progressBar;

    @BindView(R.id.total_hours_progress_bar)
    ProgressBar hoursProgressBar;

    private CustomSpinnerAdapter spinnerArrayAdapter;
    /**
     * Static, so it outlives this fragment; the next instance shows the last fetched list before
     * the server answers.
     */
    private static ArrayList<Employers> employers = new ArrayList<>();
    /**
     * Loaded in onResume and saved in onPause. It also picks the item chosen when a new employer
     * list arrives.
     */
    private int spinnerPos;
    /**
     * Id of the chosen employer; sent in klukkBody and used for the report summary.
     */
    private int employer;
    private Activity activity;
    private KlukkBody klukkBody;
    private String status;
    private String currentMonth;
    private Date date;
    private String sessionToken;
    private String todayDate;
    private SimpleDateFormat reportDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Counts skipped selection callbacks. Only the first one that arrives while online is ignored.
     */
    private int adapterCount = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_sick, container, false);
        ButterKnife.bind(this, rootView);

        klukkBody = new KlukkBody();
        date = new Date(System.currentTimeMillis());
        // Formatted once as yyyy-MM-dd with ASCII digits, as the server reads it. It stays fixed
        // while the view lives, even past midnight.
        todayDate = reportDateFormatter.format(date);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        sessionToken = Persistence.getSessionToken(activity);
        // A single nameless placeholder gives the spinner an item while the first request is
        // pending.
        if (employers.isEmpty()) {
            Employers e = new Employers();
            e.setName("");
            employers.add(e);
        }

        spinnerArrayAdapter = new CustomSpinnerAdapter(activity, employers);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.getBackground().setColorFilter(getResources().getColor(R.color.txt_white), PorterDuff.Mode.SRC_ATOP);
        // The dropdown is as wide as the display.
        spinner.setDropDownWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        spinnerArrayAdapter.notifyDataSetChanged();
        Client.sharedClient().getMyEmployer(sessionToken);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean isConnected = isNetworkAvailable();
                // When offline the callback is not counted, so the skip still applies to the next
                // one.
                if(!isConnected) {
                    Toast.makeText(activity, getResources().getText(R.string.no_network_available), Toast.LENGTH_LONG).show();
                } else if (adapterCount < 1) { // skip the first selection callback
                    adapterCount++;
                } else {
                    // Here, and in onMyEmployer, klukkBody gets the employer's id and coordinates,
                    // so the sick button always sends the current choice.
                    employer = spinnerArrayAdapter.getItem(position).getId();
                    klukkBody.setEmployer(employer);
                    klukkBody.setLat(spinnerArrayAdapter.getItem(position).getLat());
                    klukkBody.setLon(spinnerArrayAdapter.getItem(position).getLon());
                    spinnerPos = position;
                    todayHours.setText("");
                    hoursProgressBar.setVisibility(View.VISIBLE);

                    // Start and end are both today, so the summary covers only today's work.
                    Client.sharedClient().getReportSummary(sessionToken, todayDate, todayDate, employer);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Today's date, with each word's first letter capitalised.
        today.setText(WordUtils.capitalize(Utils.getDate()));

        sickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the host's network check; the host must be a MainActivity.
                boolean isConnected = ((MainActivity) getActivity()).isNetworkAvailable();
                if(!isConnected) {
                    Toast.makeText(activity, getResources().getText(R.string.no_network_available), Toast.LENGTH_LONG).show();
                } else {
                    // After sending, the screen is left at once; this class does not handle the
                    // sick request's reply.
                    klukkBody.setKlukk("sick");
                    Client.sharedClient().klukkSick(sessionToken, klukkBody);
                    ((MainActivity) getActivity()).onBackPressed();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setDrawerState(false);
        ((MainActivity) getActivity()).editFragmentSetup(getResources().getString(R.string.sick_title), null);
        spinnerPos = Persistence.getSpinnerPosition(activity);
        Events.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).setDrawerState(true);
        ((MainActivity) getActivity()).editFragmentSetup(getResources().getString(R.string.app_name), getResources().getDrawable(R.mipmap.sick_white));
        Persistence.setSpinnerPosition(activity, spinnerPos);
        Events.unregister(this);
    }

    @Subscribe
    public void onMyEmployer(MyEmployerEvent myEmployerEvent) {
        Log.d(TAG, "onMyEmployer received");
        if (myEmployerEvent.myEmployerResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            // Replaces the shared static list, so later instances start from it.
            employers = new ArrayList<>(Arrays.asList(myEmployerEvent.myEmployerResult.getEmployer()));
            // A saved position beyond the new list, e.g. after an employer was removed, falls back
            // to the first employer. An empty list keeps the old adapter.
            if (spinnerPos >= employers.size()) {
                spinnerPos = 0;
            }
            if (spinnerPos < employers.size()) {
                // A fresh adapter is built on the new list before selecting the saved position in
                // it.
                spinnerArrayAdapter = new CustomSpinnerAdapter(activity, employers);
                spinner.setAdapter(spinnerArrayAdapter);
                spinner.setSelection(spinnerPos);
                spinnerArrayAdapter.notifyDataSetChanged();
                // The progress bar is hidden only here, so it keeps spinning after a failure or an
                // empty list.
                progressBar.setVisibility(View.INVISIBLE);
                employer = spinnerArrayAdapter.getItem(spinnerPos).getId();
                klukkBody.setEmployer(employer);
                klukkBody.setLat(spinnerArrayAdapter.getItem(spinnerPos).getLat());
                klukkBody.setLon(spinnerArrayAdapter.getItem(spinnerPos).getLon());
            }
        } else {
            Toast.makeText(activity, myEmployerEvent.myEmployerResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onReportSummary(ReportSummaryEvent reportSummaryEvent) {
        Log.d(TAG, "onReportSummary received");
        if (reportSummaryEvent.reportSummaryResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            // Whole minutes become h:mm with a zero-padded minute part: 125 gives 2 and 5, shown
            // as "2:05"; 610 gives "10:10".
            int minutes = reportSummaryEvent.reportSummaryResult.getSummary().getWorkMinutes();
            int hours = minutes/60;
            minutes = minutes % 60;
            String totalToday;
            if(minutes < 10 ) {
                totalToday = hours + ":0" + minutes;
            } else {
                totalToday = hours + ":" + minutes;
            }
            todayHours.setText(totalToday);
            hoursProgressBar.setVisibility(View.INVISIBLE);
        } else {
            hoursProgressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(activity, reportSummaryEvent.reportSummaryResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
