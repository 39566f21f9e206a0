/*
 * Inflates and shows the fg_yourright layout with no listeners, data or state, so all of its
 * content comes from that layout.
 */
package is.dorrezo.klukk.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import is.dorrezo.klukk.android.R;

public class YourRightFragment extends Fragment {
    private static final String TAG = "YourRightFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yourright, container, false);
        return view;
    }
}
