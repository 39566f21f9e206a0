/*
 * Shows the user's employers inside MainActivity's content_frame. Each time the view is created,
 * it asks the server for the list with the stored session token. The reply arrives as a
 * MyEmployerEvent on the Events bus while the fragment is resumed; it replaces the list and hides
 * the progress bar. Tapping a row passes the whole list and the tapped position to
 * EditEmployerFragment, and both the add button and MainActivity's action icon lead to
 * RegisterEmployerFragment.
 */
package is.dorrezo.klukk.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.adapters.EmployerListAdapter;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.MyEmployerEvent;
import is.dorrezo.klukk.android.model.Employers;
import is.dorrezo.klukk.android.utils.Persistence;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the user's employers. A row opens EditEmployerFragment and the add button
 * RegisterEmployerFragment, both on the back stack.
 */
public class EmployersFragment extends Fragment {

    private static final String TAG = EmployersFragment.class.getSimpleName();

    @BindView(R.id.employer_listview)
    ListView employerListView;
    @BindView(R.id.employer_progressbar)
    ProgressBar progressbar;
    @BindView(R.id.add_employer)
    Button addEmployer;

    /**
     * Kept from onAttach for the token lookup, the adapter and the toasts.
     */
    private Activity activity;
    /**
     * Replaced by each successful reply. Rows index into it by position.
     */
    private ArrayList<Employers> employers = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_employers, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asked for each time the view is made, so coming back from an edit shows the new list.
        Client.sharedClient().getMyEmployer(Persistence.getSessionToken(activity));

        employerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EditEmployerFragment editEmployerFragment = new EditEmployerFragment();
                Bundle args = new Bundle();
                // The whole list goes along with the tapped position, and both ArrayList and
                // Employers are Serializable. For a tap on the third row, employer_pos is 2.
                args.putSerializable("employer_detail", employers);
                args.putInt("employer_pos", position);
                editEmployerFragment.setArguments(args);
                // Added to the back stack, so Back brings this fragment's view back and
                // onViewCreated requests a fresh list.
                getFragmentManager().beginTransaction().replace(R.id.content_frame, editEmployerFragment)
                        .addToBackStack(null).commit();
            }
        });

        addEmployer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().replace(R.id.content_frame, new RegisterEmployerFragment())
                        .addToBackStack(null).commit();
            }
        });
    }

    @Override
    public void onResume() {
        // Setting the add icon makes MainActivity's action icon visible. Because the content is
        // this fragment, tapping that icon opens RegisterEmployerFragment.
        super.onResume();
        ((MainActivity) getActivity()).editFragmentSetup(getResources().getString(R.string.employers),
                getResources().getDrawable(R.mipmap.add_icon));
        Events.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Events.unregister(this);
    }

    @Subscribe
    public void onMyEmployer(MyEmployerEvent event) {
        Log.d(TAG, "onMyEmployer received");
        if (event.myEmployerResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            // Copies the reply's array into a new list, and a new adapter is built for each reply.
            employers = new ArrayList<>(Arrays.asList(event.myEmployerResult.getEmployer()));
            employerListView.setAdapter(new EmployerListAdapter(activity, R.layout.my_employers, employers));
        } else {
            Toast.makeText(activity, event.myEmployerResult.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Hidden after success and failure alike.
        progressbar.setVisibility(View.INVISIBLE);
    }
}
