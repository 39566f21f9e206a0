/*
 * Drives a screen for registering an employer. The user can look up an existing employer by a
 * ten-character ID, or type a name and address, and can place the location on a map. Typed
 * addresses are geocoded and move a marker, and tapping the map fills the address field from the
 * tapped point. All input collects in one EmployerBody, which the register button sends through
 * the shared Client. Server replies arrive as bus events, which this fragment only receives
 * between onResume and onPause. initMap must run in onCreateView before the map callback, because
 * it creates the geocoder and the body that every listener writes into.
 */
package is.dorrezo.klukk.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.EmployerEvent;
import is.dorrezo.klukk.android.apiclient.event.NewEmployerEvent;
import is.dorrezo.klukk.android.model.employer.EmployerBody;
import is.dorrezo.klukk.android.utils.AddressEditText;
import is.dorrezo.klukk.android.utils.Constants;
import is.dorrezo.klukk.android.utils.Persistence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegisterEmployerFragment extends Fragment implements OnMapReadyCallback {

    private static final String TAG = RegisterEmployerFragment.class.getSimpleName();

    @BindView(R.id.fg_employer_id)
    EditText employerId;
    @BindView(R.id.fg_employer_name)
    EditText employerName;
    @BindView(R.id.fg_employer_address)
    AddressEditText employerAddress;
    @BindView(R.id.fg_search_id_btn)
    Button searchEmployerBtn;
    @BindView(R.id.register_employer_button_fg)
    Button registerBtn;
    @BindView(R.id.fg_progressBar)
    ProgressBar progressbar;

    /**
     * Host activity kept from onAttach and used as the Context for the geocoder, dialogs,
     * preferences and the keyboard service.
     */
    private Activity activity;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private Geocoder geocoder;
    /**
     * address holds up to three forward-geocoding matches for the last typed address, which
     * openDialog reads; newAddress holds the reverse-geocoding result of the last map tap.
     */
    private List<Address> address, newAddress;
    private String clickedAddress, sessionToken, status;
    private double latitude, longitude;
    private EmployerBody employerBody;
    /**
     * Point the marker and camera go to; it starts at the Constants default and is replaced by
     * updateMap and onGetEmployer.
     */
    private LatLng locationLatLng;
    /**
     * Set true by any pending change to the address text and cleared once the choice dialog has
     * been offered or on pause, so a keyboard dismissal opens the dialog only after an address
     * edit.
     */
    private boolean isKeyboardOpen = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_register_employer, container, false);
        ButterKnife.bind(this, view);
        // Runs before getMapAsync returns, so the session token, employerBody, geocoder and
        // default location all exist by the time onMapReady reads getLocationLatLng().
        initMap();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One listener class serves both buttons and branches on the clicked view's id.
        searchEmployerBtn.setOnClickListener(new ButtonOnClickListener());
        registerBtn.setOnClickListener(new ButtonOnClickListener());
        // Each watcher keeps its own field so afterTextChanged knows which part of employerBody to
        // update.
        employerId.addTextChangedListener(new EditEmployerTextWatcher(employerId));
        employerAddress.addTextChangedListener(new EditEmployerTextWatcher(employerAddress));
        employerName.addTextChangedListener(new EditEmployerTextWatcher(employerName));
        employerAddress.setOnKeyboardListener(new AddressEditText.EditTextImeBackListener() {
            @Override
            public void onStateChanged(AddressEditText ctrl) {
                // Back-key dismissal of the keyboard offers the city choice only if the address
                // changed since the last offer.
                if (isKeyboardOpen)
                    openDialog();
                isKeyboardOpen = false;
            }
        });
        employerAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Parsed as (event non-null and ENTER pressed) or DONE, so DONE opens the dialog
                // even when event is null. Returning false lets the default IME handling go on.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    openDialog();
                    isKeyboardOpen = false;
                }
                return false;
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        initMapClicked();
        // Zooms to whatever locationLatLng holds when the map becomes ready, normally the default
        // set in initMap.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getLocationLatLng(), Constants.HIGH_ALTITUDE));
    }

    private void initMap() {
        // The map is a child fragment declared in the inflated layout, so it can only be found
        // after inflation.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fg);
        // Read once here and passed to every Client request this screen makes.
        sessionToken = Persistence.getSessionToken(activity);
        employerBody = new EmployerBody();
        geocoder = new Geocoder(activity, Locale.getDefault());
        setLocationLatLng(new LatLng(Constants.LATITUDE, Constants.LONGITUDE));
        mapFragment.getMapAsync(this);
    }

    public LatLng getLocationLatLng() {

        return locationLatLng;
    }

    public void setLocationLatLng(LatLng locationLatLng) {

        this.locationLatLng = locationLatLng;
    }

    public void initMapClicked() {

        // Only the map callback calls this, after googleMap is set; the check keeps an early call
        // from failing.
        if (googleMap != null) {
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    try {
                        newAddress = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        // The geocoder finds nothing for some spots, e.g. at sea
                        if (newAddress != null && !newAddress.isEmpty()) {
                            clickedAddress = newAddress.get(0).getAddressLine(0);
                            employerBody.setCity(newAddress.get(0).getAddressLine(1));
                            employerBody.setAddress(clickedAddress);
                            latitude = newAddress.get(0).getLatitude();
                            longitude = newAddress.get(0).getLongitude();
                            // setText fires the address TextWatcher. That sets isKeyboardOpen and
                            // calls updateMap with this address, which may geocode and move the
                            // camera again, so the tapped point is stored after it.
                            employerAddress.setText(clickedAddress);
                            employerBody.setLat(latLng.latitude);
                            employerBody.setLon(latLng.longitude);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    // Clearing first leaves only one marker, at the tapped point, even when no
                    // address was found or the lookup threw.
                    googleMap.clear();
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Constants.LOW_ALTITUDE));
                    googleMap.addMarker(markerOptions);
                }
            });
        }
    }

    /**
     * Forward-geocodes typed text and moves the marker there; called from the address watcher on
     * every change and from the city choice in openDialog.
     */
    private void updateMap(String typedAddress) {
        try {
            // ICELAND is appended to each query. Up to 3 matches are kept in address so openDialog
            // can offer a choice. With no match (null or empty) the previous location stays, and
            // the marker is redrawn there.
            address = geocoder.getFromLocationName(typedAddress + " " + Constants.ICELAND, 3);
            if (address != null && address.size() > 0) {
                latitude = address.get(0).getLatitude();
                longitude = address.get(0).getLongitude();
                employerBody.setLat(latitude);
                employerBody.setLon(longitude);
                setLocationLatLng(new LatLng(latitude, longitude));
            }
            if (googleMap != null) {
                googleMap.clear();
                // The title is the address text last stored in employerBody by the address watcher
                // or a map tap.
                googleMap.addMarker(new MarkerOptions().position(
                        getLocationLatLng()).title(employerBody.getAddress())).showInfoWindow();
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(getLocationLatLng(), Constants.LOW_ALTITUDE);
                // The instant move centres the camera on the point, then the animation zooms in to
                // LOW_ALTITUDE.
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(getLocationLatLng()));
                googleMap.animateCamera(update);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers a choice only when the last geocoding gave two or more matches; with zero or one
     * nothing is shown and the city is left as it was.
     */
    private void openDialog() {
        if (address != null && address.size() > 1) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            // Only matches with a non-null admin area become entries, so three matches with one
            // missing area give two entries.
            final CharSequence[] items = generateCharSequenceList(address);
            // The first entry starts checked, so it is the city until another is picked.
            if (items.length > 0) {
                employerBody.setCity(items[0].toString());
            }
            alertDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    employerBody.setCity(items[which].toString());
                    // Re-geocodes with the chosen area appended, e.g. typed text T and choice A
                    // query "T A" plus the country constant, which replaces address and moves the
                    // marker.
                    updateMap(employerAddress.getText().toString() + " " + items[which]);
                }
            });
            alertDialog.setNeutralButton(getResources().getString(R.string.dialog_back), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Leaving the dialog also hides the keyboard so the next back-key dismissal
                    // does not reopen it.
                    hideKeyboard();
                }
            });
            alertDialog.setTitle(employerAddress.getText().toString());
            alertDialog.show();
        }
    }

    /**
     * Indices in the returned array need not match positions in the list, since matches without an
     * admin area are skipped.
     */
    private CharSequence[] generateCharSequenceList(List<Address> list) {
        List<CharSequence> charSequenceList = new ArrayList<>();
        for (Address address : list) {
            if (address.getAdminArea() != null)
                charSequenceList.add(address.getAdminArea());
        }
        return charSequenceList.toArray(new CharSequence[charSequenceList.size()]);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, so the keyboard is left alone.
        if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        status = Persistence.getKlukkStatus(activity);
        ((MainActivity) getActivity()).setDrawerState(false);
        ((MainActivity) getActivity()).
                editFragmentSetup(getResources().getString(R.string.new_employer_title), null);
        // Subscribing here and unsubscribing in onPause means a reply that arrives while paused is
        // not handled by this fragment.
        Events.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).setDrawerState(true);
        ((MainActivity) getActivity()).
                editFragmentSetup(getResources().getString(R.string.employers), getResources().getDrawable(R.mipmap.add_icon));
        Events.unregister(this);
        isKeyboardOpen = false;
    }

    @Subscribe
    public void onGetEmployer(EmployerEvent employerEvent) {
        Log.d(TAG, "onGetEmployer received");
        if (employerEvent.employerResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            progressbar.setVisibility(View.INVISIBLE);
            searchEmployerBtn.setVisibility(View.VISIBLE);
            employerName.setText(employerEvent.employerResult.getEmployer().getName());
            // setText fires the address watcher, which geocodes this address and may write its
            // coordinates into employerBody; the server's lat and lon set below then overwrite
            // them.
            employerAddress.setText(employerEvent.employerResult.getEmployer().getAddress());
            employerBody.setSsn(employerEvent.employerResult.getEmployer().getSsn());
            employerBody.setName(employerEvent.employerResult.getEmployer().getName());
            employerBody.setAddress(employerEvent.employerResult.getEmployer().getAddress());
            employerBody.setCity(employerEvent.employerResult.getEmployer().getCity());
            employerBody.setLat(employerEvent.employerResult.getEmployer().getLat());
            employerBody.setLon(employerEvent.employerResult.getEmployer().getLon());
            // Only stored here; the map is not moved until updateMap or the next onMapReady reads
            // it.
            setLocationLatLng(new LatLng(employerEvent.employerResult.getEmployer().getLat(), employerEvent.employerResult.getEmployer().getLon()));
            super.onResume();
        } else {
            Toast.makeText(activity, employerEvent.employerResult.getMessage(), Toast.LENGTH_LONG).show();
            progressbar.setVisibility(View.INVISIBLE);
            searchEmployerBtn.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onNewEmployer(NewEmployerEvent newEmployerEvent) {
        Log.d(TAG, "onNewEmployer received");
        if (newEmployerEvent.newEmployerResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("firstRun", true);
            // commit writes synchronously, so the flag is saved before the screen is left.
            editor.commit();
            Client.sharedClient().getMyEmployer(sessionToken);
            activity.onBackPressed();
        } else
            Toast.makeText(activity, newEmployerEvent.newEmployerResult.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Validates the form before sending anything to the server; each rejected case shows a
     * dismiss-only notice dialog.
     */
    public class ButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fg_search_id_btn:
                    // Searching needs exactly ten characters; otherwise the notice ends with the
                    // current length, e.g. seven characters gives the invalid-ID text followed by
                    // "7.".
                    if (employerId.getText().length() == 10) {
                        progressbar.setVisibility(View.VISIBLE);
                        searchEmployerBtn.setVisibility(View.INVISIBLE);
                        // The progress bar stays visible until onGetEmployer receives the reply.
                        Client.sharedClient().getEmployer(sessionToken, employerId.getText().toString());
                        hideKeyboard();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getResources().getString(R.string.alert_dialog_notice));
                        alertDialog.setMessage(getResources().getString(R.string.employer_id_invalid)
                                + employerId.getText().length() + ".");
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                                getResources().getString(R.string.alert_button_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                    break;
                case R.id.register_employer_button_fg:
                    // A name is required before any other check.
                    if (employerName.getText().toString().isEmpty()) {
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getResources().getString(R.string.alert_dialog_notice));
                        alertDialog.setMessage(getResources().getString(R.string.employer_name_missing));
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                                getResources().getString(R.string.alert_button_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    } else {
                        // An empty ID is allowed, and so is one of ten or more characters; only 1
                        // to 9 characters are rejected. The body keeps the ID from the last time
                        // the field held exactly ten characters.
                        if (employerId.getText().length() > 0 && employerId.getText().length() < 10) {
                            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                            alertDialog.setTitle(getResources().getString(R.string.alert_dialog_notice));
                            alertDialog.setMessage(getResources().getString(R.string.employer_id_invalid)
                                    + employerId.getText().length() + ".");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                                    getResources().getString(R.string.alert_button_ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        } else
                            Client.sharedClient().setNewEmployer(sessionToken, employerBody);
                    }
                    break;
            }
        }
    }

    /**
     * Copies each field's text into employerBody as the user types or as code sets the text.
     */
    public class EditEmployerTextWatcher implements TextWatcher {
        private View view;

        private EditEmployerTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs for programmatic setText too, so a map tap or employer lookup also arms the
            // choice dialog.
            if (view.getId() == R.id.fg_employer_address)
                isKeyboardOpen = true;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            String textChanged = s.toString();
            switch (view.getId()) {
                case R.id.fg_employer_id:
                    // The ID is stored only at exactly ten characters, so shortening it afterwards
                    // leaves the last full value in the body.
                    if (textChanged.length() == 10)
                        employerBody.setSsn(textChanged);
                    break;
                case R.id.fg_employer_name:
                    employerBody.setName(textChanged);
                    break;
                case R.id.fg_employer_address:
                    employerBody.setAddress(textChanged);
                    // Every keystroke geocodes the whole current text and redraws the marker.
                    updateMap(textChanged);
                    break;
            }
        }
    }
}
