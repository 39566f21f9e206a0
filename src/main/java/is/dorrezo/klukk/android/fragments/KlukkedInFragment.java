/*
 * Screen shown while a klukk is open: it asks the server for the current klukk status, shows the
 * klukk-in time and the hours elapsed since then, and lets the user send a klukk-out request.
 * onCreateView prefills klukkBody from the employer stored in Persistence. onViewCreated sends the
 * status request. The button later overwrites the body with "out" and the activity's current
 * location before posting it. Replies come back as Otto events to onKlukk and onKlukkStatus, whose
 * handlers are registered with Events in onResume and unregistered in onPause. A successful or
 * not-klukked-in reply to the klukk-out swaps in KlukkInFragment and records KLUKKED_OUT.
 */
package is.dorrezo.klukk.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.adapters.CustomSpinnerAdapter;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.KlukkInEvent;
import is.dorrezo.klukk.android.apiclient.event.KlukkStatusEvent;
import is.dorrezo.klukk.android.model.Employers;
import is.dorrezo.klukk.android.model.klukk.Klukk;
import is.dorrezo.klukk.android.model.klukk.KlukkBody;
import is.dorrezo.klukk.android.utils.Constants;
import is.dorrezo.klukk.android.utils.CustomGreenAnalogClock;
import is.dorrezo.klukk.android.utils.GreenDrawView;
import is.dorrezo.klukk.android.utils.Persistence;
import is.dorrezo.klukk.android.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

/**
 * onMinuteChanged comes from the analog clock's listener interface; the clock is handed this
 * fragment in onCreateView.
 */
public class KlukkedInFragment extends Fragment
    implements CustomGreenAnalogClock.OnMinuteChangeListener {

  private static final String TAG = KlukkedInFragment.class.getSimpleName();

  @BindView(R.id.klukk_out_button)
  Button klukkOutButton;

  @BindView(R.id.klukked_today_txt)
  TextView today;

  @BindView(R.id.klukk_in_status)
  TextView klukkInTime;

  @BindView(R.id.klukk_out_status)
  TextView klukkOutTime;

  @BindView(R.id.hours_status)
  TextView hourAmount;

  @BindView(R.id.green_button_progress_bar)
  ProgressBar progressBar;

  @BindView(R.id.klukked_spinner_layout)
  RelativeLayout spinnerLayout;

  @BindView(R.id.spinner2)
  Spinner spinner;

  BroadcastReceiver _broadcastReceiver;

  @BindView(R.id.greenDrawView)
  GreenDrawView greenDrawView;

  @BindView(R.id.greenAnalogClock)
  CustomGreenAnalogClock analogClock;

  private CustomSpinnerAdapter spinnerArrayAdapter;
  /**
   * Static, so it is shared by every instance; it is rebuilt with the single stored employer only
   * when one is stored.
   */
  private static ArrayList<Employers> employers;

  private String sessionToken;
  private KlukkBody klukkBody;
  private String klukkStatus;
  private Klukk lastKlukk;
  private Activity activity;
  /**
   * Parses the server's klukkIn string, which must match "yyyy-MM-dd HH:mm" or onKlukkStatus gets
   * a ParseException.
   */
  private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
  private SimpleDateFormat hourFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());

  private double latitude;
  private double longitude;
  /**
   * Stays null until a status reply carries a klukk whose klukkIn parses; setHourAmount needs it
   * non-null.
   */
  private Date klukkInDate = null;
  /**
   * Default object, so the klukkBody setup below has an employer to read even when nothing is
   * stored.
   */
  private Employers employer = new Employers();

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fg_klukkedin, container, false);
    ButterKnife.bind(this, view);

    klukkBody = new KlukkBody();
    lastKlukk = new Klukk();

    /*
     * When first launching fragment set layout color background to green set The spinner object to the current employer and Fill
     * it into adapter.
     */
    spinnerLayout.setBackgroundColor(getResources().getColor(R.color.main_green));
    // The employer is kept as JSON; an empty string means none is stored, and the spinner is then
    // left without an adapter.
    final String myEmployer = Persistence.getKlukkedEmployer(activity);
    if (!"".equals(myEmployer)) {
      employer = new Gson().fromJson(myEmployer, Employers.class);
      employers = new ArrayList<>();
      employers.add(employer);
      spinnerArrayAdapter = new CustomSpinnerAdapter(activity, employers);
      spinner.setAdapter(spinnerArrayAdapter);
      spinnerArrayAdapter.notifyDataSetChanged();
    }

    /*
     * The spinner is made not clickable and hidden arrow is marked green.
     */
    spinner.setEnabled(false);
    spinner.getBackground().setColorFilter(getResources().getColor(R.color.main_green), PorterDuff.Mode.SRC_ATOP);

    // The body starts as an "in" klukk at the employer's coordinates; the click handler replaces
    // klukk, lat and lon, so the employer id is the only value here that reaches the request.
    klukkBody.setLon(employer.getLon());
    klukkBody.setLat(employer.getLat());
    klukkBody.setEmployer(employer.getId());
    klukkBody.setKlukk("in");

    analogClock.setKlukkInFragment(this);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    sessionToken = Persistence.getSessionToken(activity);

    // Set current date at top of page
    today.setText(WordUtils.capitalize(Utils.getDate()));
    // The reply arrives in onKlukkStatus, which fills klukkInDate and the time labels.
    Client.sharedClient().klukkStatus(sessionToken);
    // Initialize green Klukk button
    initKlukkOutButton();
  }

  private void initKlukkOutButton() {
    klukkOutButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Casts the host to MainActivity, so this fragment only works inside that activity.
        if (!((MainActivity) getActivity()).isNetworkAvailable()) {
          Toast.makeText(activity, getResources().getText(R.string.no_network_available),
              Toast.LENGTH_LONG)
              .show();
        } else {
          // Button and progress bar swap places until onKlukk either restores them or replaces the
          // fragment.
          klukkOutButton.setVisibility(View.INVISIBLE);
          progressBar.setVisibility(View.VISIBLE);
          klukkBody.setKlukk("out");
          latitude = ((MainActivity)activity).getLocation().getLat();
          longitude = ((MainActivity)activity).getLocation().getLon();
          klukkBody.setLat(latitude);
          klukkBody.setLon(longitude);
          // The same client call carries both directions; the "out" set just above decides which
          // one this is.
          Client.sharedClient().klukkIn(sessionToken, klukkBody);
        }
      }
    });

  }

  @Override
  public void onResume() {
    super.onResume();
    ((MainActivity) getActivity()).turnGreen();
    ((MainActivity) getActivity()).editFragmentSetup(getResources().getString(R.string.app_name), null);
    // Restores the arc from the values onMinuteChanged stores, so it survives leaving and
    // returning to the screen.
    greenDrawView.setPercentage(Persistence.getPercentage(activity));
    greenDrawView.setStartingPoint(Persistence.getBeginningAngle(activity));
    Events.register(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    Events.unregister(this);
  }

  @Override
  public void onStart() {
    super.onStart();

    // A new receiver is created on each onStart and registered for the minute tick; onStop
    // unregisters it, keeping the two calls paired.
    _broadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
      }
    };

    activity.registerReceiver(_broadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
  }

  public void setHourAmount(){
    // Whole minutes since klukk-in, shown as hours:minutes with a zero-padded minute part; for
    // example 135 minutes gives 2 hours and 15 minutes, "2:15", and 65 minutes gives "1:05".
    long minutes = (new Date().getTime() - klukkInDate.getTime()) / 1000 / 60;
    long hours = minutes / 60;
    if(minutes > 59){
      minutes = minutes - hours*60;
    }
    if (minutes < 10){
      hourAmount.setText(hours + ":0" + minutes);
    } else {
      hourAmount.setText(hours + ":" + minutes);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (_broadcastReceiver != null) {
      activity.unregisterReceiver(_broadcastReceiver);
    }
  }

  @Subscribe
  public void onKlukk(KlukkInEvent event) {
    Log.d(TAG, "onKlukk received");
    // Only the enabled state is reset here; visibility is restored per branch below.
    klukkOutButton.setEnabled(true);

    Fragment klukkInFragment;
    // Order matters: success is checked first, then the no-employer message, which is matched by
    // text against a string resource, then the not-klukked-in status.
    if (event.klukkResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
      lastKlukk = event.klukkResult.getKlukk();
      String lastKlukkString = new Gson().toJson(lastKlukk);
      Persistence.setLastKlukk(activity, lastKlukkString);
      // Both this branch and the not-klukked-in one end the open klukk locally by switching to
      // KlukkInFragment and saving KLUKKED_OUT.
      klukkInFragment = new KlukkInFragment();
      getFragmentManager().beginTransaction().replace(R.id.content_frame, klukkInFragment).commit();
      Persistence.setKlukkStatus(activity, Constants.KLUKKED_OUT);
    } else if (event.klukkResult.getMessage().equals(getResources().getString(R.string.no_employer_error))) {
      Toast.makeText(activity, getResources().getString(R.string.klukk_out_failed), Toast.LENGTH_LONG).show();
      progressBar.setVisibility(View.INVISIBLE);
      klukkOutButton.setVisibility(View.VISIBLE);
    } else if (event.klukkResult.getStatus() == Client.CLIENT_STATUS_NOT_KLUKKED_IN) {
      Toast.makeText(activity, event.klukkResult.getMessage(), Toast.LENGTH_LONG).show();
      klukkInFragment = new KlukkInFragment();
      getFragmentManager().beginTransaction().replace(R.id.content_frame, klukkInFragment).commit();
      Persistence.setKlukkStatus(activity, Constants.KLUKKED_OUT);
    } else {
      Toast.makeText(activity, event.klukkResult.getMessage(), Toast.LENGTH_LONG).show();
      progressBar.setVisibility(View.INVISIBLE);
      klukkOutButton.setVisibility(View.VISIBLE);
    }
  }

  @Subscribe
  public void onKlukkStatus(KlukkStatusEvent event) {
    Log.d(TAG, "onKlukk received");
    // Every status reply, successful or not, brings the button back and hides the progress bar.
    klukkOutButton.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.INVISIBLE);
    if (event.klukkStatusResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
      klukkStatus = event.klukkStatusResult.getKlukkStatus();
      Persistence.setKlukkStatus(activity, klukkStatus);
      // An employer id of 0 means none was stored when the view was created. The server's current
      // klukk supplies it, when there is one.
      if(klukkBody.getEmployer() == 0 && event.klukkStatusResult.getKlukk() != null) {
        klukkBody.setEmployer(event.klukkStatusResult.getKlukk().getEmployerId());
      }
      ((MainActivity) getActivity()).turnGreen();
      ((MainActivity) getActivity()).editFragmentSetup(getResources().getString(R.string.app_name),null);
      // A parse failure leaves klukkInDate unchanged, so on first load neither the elapsed hours
      // nor the klukk-in time are shown.
      try {
        if(event.klukkStatusResult.getKlukk() != null) {
          klukkInDate = dateFormatter.parse(event.klukkStatusResult.getKlukk().getKlukkIn());
          setHourAmount();
        }
      } catch (ParseException e) {
        e.printStackTrace();
      }
      if (klukkInDate != null) {
        klukkInTime.setText(hourFormatter.format(klukkInDate));
      }
    } else {
      Toast.makeText(activity, event.klukkStatusResult.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onMinuteChanged(float percentage) {
    // Persisting the percentage lets onResume redraw the same arc later.
    greenDrawView.setPercentage(percentage);
    Persistence.setPercentage(activity, percentage);
  }
}
