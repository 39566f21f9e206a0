/*
 * Lists the user's klukks page by page. onViewCreated requests page 0 sorted by modifiedIn
 * descending. The list's scroll listener asks for the page at pos when the last row comes into
 * view. Each AllKlukksEvent reply appends its klukks to addKlukks: the first page creates the
 * adapter, and later pages refill it with the whole accumulated list. pos advances only when a
 * reply has items, and the load flag stops repeated requests while the list stays scrolled to its
 * end.
 */
package is.dorrezo.klukk.android.fragments;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.adapters.MyHoursAdapter;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.AllKlukksEvent;
import is.dorrezo.klukk.android.model.klukk.Klukk;
import is.dorrezo.klukk.android.utils.Constants;
import is.dorrezo.klukk.android.utils.Persistence;

import java.util.ArrayList;
import java.util.Arrays;

public class MyHoursFragment extends Fragment {

  private static final String TAG = MyHoursFragment.class.getSimpleName();

  @BindView(R.id.no_hours_txt)
  TextView noHoursTxt;

  @BindView(R.id.hour_list_view)
  ListView myHourListView;

  @BindView(R.id.progressbar_hours)
  ProgressBar progressBar;

  /**
   * Holds only the latest page; each successful reply replaces it.
   */
  private static ArrayList<Klukk> klukks = new ArrayList<>();
  private MyHoursAdapter hoursListAdapter;
  private Activity activity;
  private String sessionToken;
  /**
   * Accumulates every page received since the view was created; the adapter is refilled from this
   * list.
   */
  private ArrayList<Klukk> addKlukks = new ArrayList<>();
  private boolean load = false;
  private String sort = "modifiedIn,desc";
  /**
   * Page index sent with the next request; it starts at 0 and grows by one per non-empty reply.
   */
  private int pos;
  private int preLast;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fg_myhours, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    sessionToken = Persistence.getSessionToken(activity);
    progressBar.setVisibility(View.VISIBLE);
    if (Persistence.getKlukkStatus(activity).equals(Constants.KLUKKED_IN)) {
      progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.main_green), PorterDuff.Mode.SRC_ATOP);
    }
    // Resetting here makes a recreated view start again at page 0 with an empty list.
    pos = 0;
    addKlukks.clear();
    boolean network = ((MainActivity) getActivity()).isNetworkAvailable();
    if (!network) {
      Toast.makeText(activity, getResources().getText(R.string.no_network_available),
          Toast.LENGTH_LONG)
          .show();
    }
    // The request is sent even after the offline toast.
    Client.sharedClient().allKlukks(sessionToken, pos, sort);

    myHourListView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                           int totalItemCount) {

        // While the first row is visible no more pages are requested, so a first page that fits on
        // screen does not trigger loading.
        if (firstVisibleItem == 0) {
          return;
        }

        // For example, first row 5, 6 visible rows and 11 rows in all give 11 == 11, so the next
        // page is requested once; scrolling away from the end clears load again.
        final int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem == totalItemCount && !load) {
          Client.sharedClient().allKlukks(sessionToken, pos, sort);
          load = true;
        } else if (lastItem != totalItemCount) {
          load = false;
        }
      }

    });
  }

  @Override
  public void onResume() {
    super.onResume();
    Events.register(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    Events.unregister(this);
  }

  @Subscribe
  public void onAllKlukks(AllKlukksEvent event) {
   Log.d(TAG, "onAllKlukks received");
    if (event.allKlukksResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
      klukks = new ArrayList<>(Arrays.asList(event.allKlukksResult.getKlukks()));

      if (!klukks.isEmpty()) {
        addKlukks.addAll(klukks);
        // hoursListAdapter is assigned only for the first page, and the notify below relies on
        // that; later pages reach the same adapter through getAdapter.
        if (pos == 0) {
          hoursListAdapter = new MyHoursAdapter(activity, R.layout.my_employers, klukks);
          myHourListView.setAdapter(hoursListAdapter);
          pos++;
        } else {
          ((MyHoursAdapter) myHourListView.getAdapter()).refill(addKlukks);
          pos++;
        }
        hoursListAdapter.notifyDataSetChanged();
      }
      // The empty-text message appears only when no page has brought any klukks.
      if (addKlukks.isEmpty()) {
        noHoursTxt.setText(getResources().getString(R.string.no_hours_txt));
      }
      progressBar.setVisibility(View.INVISIBLE);
    } else {
      Toast.makeText(activity, event.allKlukksResult.getMessage(), Toast.LENGTH_LONG).show();
    }
  }

}
