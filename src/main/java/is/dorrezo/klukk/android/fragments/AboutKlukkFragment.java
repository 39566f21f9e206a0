/*
 * Inflates the about layout and fills its version field with the version name from the package
 * manager's entry for this app.
 */
package is.dorrezo.klukk.android.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import is.dorrezo.klukk.android.R;

/**
 * Shows the app's version name.
 */
public class AboutKlukkFragment extends Fragment {

    @BindView(R.id.versionNumber)
    TextView versionNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_about, container, false);
        // Binding must come before versionNumber is used, because until then the field is null.
        ButterKnife.bind(this, view);
        try {
            versionNumber.setText(getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the field keeps the layout's text and only a stack
            // trace is printed.
            e.printStackTrace();
        }
        return view;
    }
}
