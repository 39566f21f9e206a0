/*
 * Lets the user pick a date range and an employer, shows the worked time and sick count for that
 * choice, and asks the server to email a report. On view creation it requests the user's profile,
 * and onGetMe fills the employer list, the email field and the employer name. One shared
 * date-picker listener uses the fromSelected and toSelected flags to route each picked date. Once
 * both dates are set, or the employer changes, getReportSummary is requested and onReportSummary
 * formats its answer. Results arrive as bus events, delivered only between onResume and onPause,
 * and each handler hides the progress bar shown before its request.
 */
package is.dorrezo.klukk.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import is.dorrezo.klukk.android.apiclient.event.EmailReportEvent;
import is.dorrezo.klukk.android.apiclient.event.MeEvent;
import is.dorrezo.klukk.android.apiclient.event.ReportSummaryEvent;
import is.dorrezo.klukk.android.model.Employers;
import is.dorrezo.klukk.android.model.User;
import is.dorrezo.klukk.android.model.notification.NotificationBody;
import is.dorrezo.klukk.android.utils.Constants;
import is.dorrezo.klukk.android.utils.Persistence;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class TimeReportFragment extends Fragment {
    private static final String TAG = "TimeReportFragment";
    /**
     * Views are filled in by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.report_from_time)
    TextView fromTxt;
    @BindView(R.id.report_to_time)
    TextView toTxt;
    @BindView(R.id.report_employer_name)
    TextView employerTxt;
    @BindView(R.id.report_email_address)
    TextView emailTxt;
    @BindView(R.id.report_total_hours)
    TextView totalHoursTxt;
    @BindView(R.id.report_sick_hours)
    TextView sickHoursTxt;
    @BindView(R.id.make_report_button)
    Button reportButton;
    @BindView(R.id.relative_layout_from)
    RelativeLayout relativeLayoutFrom;
    @BindView(R.id.relative_layout_to)
    RelativeLayout relativeLayoutTo;
    @BindView(R.id.relative_layout_employer)
    RelativeLayout relativeLayoutEmployer;
    @BindView(R.id.report_progress_bar)
    ProgressBar progressBar;
    /**
     * Static, so the list from the last successful profile load is shared by every instance of
     * this fragment; while it is empty, every picker and the report button refuse to act.
     */
    private static ArrayList<Employers> employers = new ArrayList<>();
    /**
     * Built in the same loop as employers, so an index into the dialog is the same index into
     * employers.
     */
    private String[] employerNames;
    private User user;
    /**
     * The pattern shown to the user. reportDateFormatter (yyyy-MM-dd, ASCII digits) is the one
     * sent in requests.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    private SimpleDateFormat reportDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Epoch milliseconds of the chosen end and start; 0 means not chosen, which the listener's
     * range checks rely on.
     */
    private long timeTo;
    private long timeFrom;
    /**
     * Request-format strings (yyyy-MM-dd), null until the matching date is picked.
     */
    private String reportTimeFrom;
    private String reportTimeTo;
    /**
     * Tell the shared picker listener which field the next picked date belongs to.
     */
    private boolean toSelected = false;
    private boolean fromSelected = false;
    /**
     * Index of the chosen employer, pre-checked in the dialog; 0 picks the first employer by
     * default.
     */
    private int dialogSelected = 0;
    /**
     * Sent whole by editUser, so it carries the saved push settings along with any email change.
     */
    private NotificationBody notificationBody;
    private String sessionToken;
    /**
     * Sent with summary and email requests; set from the profile or from the dialog.
     */
    private int employerId;
    /**
     * Kept from onAttach for Toasts and Persistence calls.
     */
    private Activity activity;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_timereport, container, false);
        ButterKnife.bind(this, view);
        // The spinner is tinted green only while the stored status is klukked in; otherwise it
        // keeps its default colour.
        if (Persistence.getKlukkStatus(activity).equals(Constants.KLUKKED_IN)){
            progressBar.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.main_green),
                    PorterDuff.Mode.SRC_ATOP);
        }
        user = new User();
        // Filled with the stored push flags so that an email update does not send them empty.
        notificationBody = new NotificationBody();
        notificationBody.setWhenEnterPush(Persistence.getPushArrival(activity));
        notificationBody.setWhenLeavePush(Persistence.getPushDepart(activity));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host is MainActivity. The Toast only warns; the profile request below is
        // still made.
        if (!((MainActivity) getActivity()).isNetworkAvailable()) {
            Toast.makeText(activity, getResources()
                    .getText(R.string.no_network_available), Toast.LENGTH_LONG)
                    .show();
        }
        sessionToken = Persistence.getSessionToken(activity);
        // The answer is handled by onGetMe as a MeEvent.
        Client.sharedClient().getMe(sessionToken);

        relativeLayoutFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty until onGetMe succeeds with at least one employer.
                if (employers.size() == 0) {
                    Toast.makeText(activity, getResources()
                            .getString(R.string.register_employer_message), Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Set before the picker opens so the shared listener fills the start field.
                    fromSelected = true;
                    new SlideDateTimePicker.Builder(getFragmentManager())
                            .setListener(listener)
                            .setInitialDate(new Date())
                            .build()
                            .show();
                }
            }
        });

        relativeLayoutTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (employers.size() == 0) {
                    Toast.makeText(activity, getResources()
                            .getString(R.string.register_employer_message), Toast.LENGTH_LONG)
                            .show();
                } else {
                    toSelected = true;
                    new SlideDateTimePicker.Builder(getFragmentManager())
                            .setListener(listener)
                            .setInitialDate(new Date())
                            .build()
                            .show();
                }
            }
        });

        relativeLayoutEmployer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (employers.size() == 0) {
                    Toast.makeText(activity, getResources()
                            .getString(R.string.register_employer_message), Toast.LENGTH_LONG)
                            .show();
                } else {
                    selectEmployerDialog();
                }
            }
        });

        // Calling setText from onGetMe also fires this watcher, so loading the profile can send
        // the email back through editUser.
        emailTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit; each edit that leaves a valid address sends an update, so
                // typing one address may send several.
                if(isValidEmail(emailTxt.getText().toString())) {
                    notificationBody.setEmail(emailTxt.getText().toString());
                    Client.sharedClient().editUser(sessionToken, notificationBody);
                }
            }
        });


        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and the first one that fails shows its Toast; the
                // request is sent only when all of them pass.
                if (!((MainActivity) getActivity()).isNetworkAvailable()) {
                    Toast.makeText(activity, getResources()
                            .getText(R.string.no_network_available), Toast.LENGTH_LONG)
                            .show();
                } else if (employers.size() == 0) {
                    Toast.makeText(activity, getResources()
                            .getString(R.string.register_employer_message), Toast.LENGTH_LONG)
                            .show();
                } else if (fromTxt.getText().equals("") || toTxt.getText().equals("")) {
                    Toast.makeText(activity, getResources()
                            .getString(R.string.choose_period_message), Toast.LENGTH_LONG)
                            .show();
                } else if (!isValidEmail(emailTxt.getText().toString())) {
                    Toast.makeText(activity, getResources()
                            .getString(R.string.invalid_email), Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Hidden again in onReportEmail.
                    progressBar.setVisibility(View.VISIBLE);
                    Client.sharedClient().getEmailReport(sessionToken,
                            emailTxt.getText().toString(),
                            reportTimeFrom,
                            reportTimeTo,
                            employerId);
                }
            }
        });
    }


    /**
     * Resets the shown values and the millisecond bounds to 0, so later picks are not checked
     * against old dates; "00:00" matches the format onReportSummary writes.
     */
    public void clear() {
        fromTxt.setText("");
        toTxt.setText("");
        employerTxt.setText("");
        emailTxt.setText("");
        totalHoursTxt.setText(getString(R.string.hours, "00:00"));
        sickHoursTxt.setText("0");
        timeTo = 0;
        timeFrom = 0;
    }

    /**
     * Lists employerNames with dialogSelected checked. Choosing an item stores the employer and
     * requests a new summary for the current dates.
     */
    private void selectEmployerDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.DialogTheme));
        builder.setTitle(getResources().getString(R.string.employers));
        builder.setSingleChoiceItems(employerNames, dialogSelected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes both employerNames and employers, since both come from the same
                // loop.
                employerTxt.setText(employers.get(which).getName());
                dialogSelected = which;
                employerId = employers.get(dialogSelected).getId();
                progressBar.setVisibility(View.VISIBLE);
                Client.sharedClient().getReportSummary(sessionToken,
                        reportTimeFrom,
                        reportTimeTo,
                        employerId);
                dialog.dismiss();
            }
        });
        final AlertDialog alert = builder.create();
        // Tapping outside closes the dialog and leaves the selection unchanged.
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }


    /**
     * Uses Android's built-in address pattern; an empty string does not match.
     */
    private boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * One listener serves both pickers; the flags decide which field a date goes to.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            if (fromSelected) {
                // A start after the chosen end is refused unless no end is set (timeTo 0). For
                // example, with an end of 10.03 and a start of 12.03, the warning is shown and
                // nothing changes.
                if (date.getTime() > timeTo && timeTo != 0) {
                    Toast.makeText(activity, getResources()
                            .getString(R.string.report_warning), Toast.LENGTH_LONG)
                            .show();
                } else {
                    fromTxt.setText(dateFormatter.format(date));
                    reportTimeFrom = reportDateFormatter.format(date);
                    timeFrom = date.getTime();
                    // The summary is requested only once both ends are set.
                    if (reportTimeTo != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        Client.sharedClient().getReportSummary(sessionToken,
                                reportTimeFrom,
                                reportTimeTo,
                                employerId);
                    }
                }
                // Cleared whether the date was accepted or refused.
                fromSelected = false;
            }
            if (toSelected) {
                // While no start is picked, timeFrom is 0, so any end date passes.
                if (date.getTime() < timeFrom) {
                    Toast.makeText(activity, getResources()
                            .getString(R.string.report_warning), Toast.LENGTH_LONG)
                            .show();
                } else {
                    toTxt.setText(dateFormatter.format(date));
                    timeTo = date.getTime();
                    reportTimeTo = reportDateFormatter.format(date);
                    if (reportTimeFrom != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        Client.sharedClient().getReportSummary(sessionToken,
                                reportTimeFrom,
                                reportTimeTo,
                                employerId);
                    }
                }
                // Cleared in both outcomes, as for the start.
                toSelected = false;
            }
        }

        @Override
        public void onDateTimeCancel() {
            // Clears both flags so the next picked date is not routed to a stale field.
            fromSelected = false;
            toSelected = false;
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // While the fragment is unregistered, bus events are not delivered to it, so answers that
        // arrive while it is paused are lost.
        Events.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Events.unregister(this);
    }

    @Subscribe
    public void onGetMe(MeEvent meEvent) {
        Log.d(TAG, "onMeEvent received");
        // On failure nothing is changed except hiding the progress bar.
        if (meEvent.meResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            user = meEvent.meResult.getUser();
            // Replaces the shared list; employerNames is rebuilt next to keep the indices aligned.
            employers = new ArrayList<>(Arrays.asList(user.getEmployers()));
            employerNames = new String[employers.size()];
            for (int i = 0; i < employers.size(); i++) {
                employerNames[i] = String.valueOf(employers.get(i).getName());
            }
            if (employers.size() != 0) {
                // The earlier choice is kept while the list still holds it, else the first.
                if (dialogSelected >= employers.size()) {
                    dialogSelected = 0;
                }
                employerId = employers.get(dialogSelected).getId();
                // This setText fires the email watcher, which may send editUser.
                emailTxt.setText(user.getEmail());
                employerTxt.setText(employers.get(dialogSelected).getName());
            }
        }
        // Hidden whether or not the call succeeded.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onReportSummary(ReportSummaryEvent reportSummaryEvent) {
        Log.d(TAG, "onReportSummary received");
        if (reportSummaryEvent.reportSummaryResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            int workMinutes = reportSummaryEvent.reportSummaryResult.getSummary().getWorkMinutes();
            int sickCount = reportSummaryEvent.reportSummaryResult.getSummary().getSickCount();
            // Splits the minutes into hours and minutes; for example, 125 gives 2 and 5, shown as
            // "2:05".
            int hours = workMinutes / 60;
            int minutes = workMinutes % 60;
            String formatTime;
            // Only the minutes are padded, so 5 minutes shows as "0:05", not "00:05".
            if (minutes < 10) {
                formatTime = hours + ":0" + minutes;
            } else {
                formatTime = hours + ":" + minutes;
            }
            totalHoursTxt.setText(getString(R.string.hours, formatTime));
            sickHoursTxt.setText(String.valueOf(sickCount));
        }
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onReportEmail(EmailReportEvent emailReportEvent) {
        Log.d(TAG, "onReportSummary received");
        // A failure shows no message; the progress bar is hidden either way.
        if (emailReportEvent.emailReportResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            Toast.makeText(activity, getResources()
                    .getString(R.string.email_report_sent), Toast.LENGTH_LONG)
                    .show();
        }
        progressBar.setVisibility(View.INVISIBLE);
    }

}
