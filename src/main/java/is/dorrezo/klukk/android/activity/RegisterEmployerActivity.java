/*
 * An Android screen for registering the user's employer: the user types a ten-character id, a name
 * and an address, can look the employer up on the server, and can pick or confirm a location on a
 * map before submitting. The text watchers copy each field into one shared EmployerBody as the
 * user types. The address watcher also geocodes the text and moves the marker, a map tap
 * reverse-geocodes into the address field, and the city picker narrows ambiguous matches. The
 * search and register clicks go through Client, and the replies come back as @Subscribe events;
 * the activity registers for these in onResume and unregisters in onPause. Pressing back clears
 * stored preferences, logs out of the Facebook login and returns to the welcome screen.
 */
package is.dorrezo.klukk.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.login.LoginManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import is.dorrezo.klukk.android.R;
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

/**
 * Implementing OnMapReadyCallback lets initMap pass this activity to getMapAsync, so the map
 * arrives later in onMapReady.
 */
public class RegisterEmployerActivity extends Activity implements OnMapReadyCallback {

    private static final String TAG = RegisterEmployerActivity.class.getSimpleName();

    @BindView(R.id.employer_id)
    EditText employerId;
    @BindView(R.id.employer_name)
    EditText employerName;
    @BindView(R.id.employer_address)
    AddressEditText employerAddress;

    /**
     * Set by the address watcher before any edit. It is cleared when the keyboard closes, when the
     * picker opens from the editor action, and on pause, so the keyboard-close listener opens the
     * picker only after an edit made since the last reset.
     */
    private boolean            isKeyboardOpen = false;
    private String sessionToken;
    private String clickedAddress;                          // Address from the map fragment when clicked
    /**
     * Holds up to three geocoder matches written by updateMap; openDialog offers them only when
     * there are two or more.
     */
    private List<Address> address;                          // Address from the edittext input field
    @BindView(R.id.register_employer_button)
    Button registerBtn;
    @BindView(R.id.search_id_btn)
    Button searchEmployerBtn;
    @BindView(R.id.employer_info_layout)
    RelativeLayout employerInfoLayout;
    @BindView(R.id.employer_map_layout)
    RelativeLayout employerMapLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressbar;
    @BindView(R.id.transparent_image)
    ImageView transparent_image;
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    private Activity activity;
    private MapFragment mapFragment;
    private double latitude;
    private double longitude;
    /**
     * The point the map centres on and marks. initMap seeds it from Constants.LATITUDE/LONGITUDE,
     * and after that a geocode match, a server lookup or a map tap replaces it, with the last
     * writer winning.
     */
    public LatLng locationLatLng;
    private Geocoder geocoder;
    /**
     * The request body sent on register. The watchers, the city picker and map taps fill it piece
     * by piece, and onGetEmployer replaces it whole.
     */
    private EmployerBody employerBody;
    private List<Address> newAddress;                       //Address from the map fragment clicked

    public LatLng getLocationLatLng() {
        return locationLatLng;
    }

    public void setLocationLatLng(LatLng locationLatLng) {
        this.locationLatLng = locationLatLng;
    }

    /**
     * Null until onMapReady runs, so updateMap checks it because address edits can come in before
     * the map is ready.
     */
    private GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before setContentView so that inflating the layout goes through the interceptor,
        // giving views the default font unless their fontPath attribute says otherwise.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/MYRIADPRO-REGULAR.OTF")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        setContentView(R.layout.activity_register_employer);

        Events.initialize();
        activity = this;

        // Must follow setContentView and come before setScrollViewMap and the listener wiring
        // below, because all of them use the bound fields.
        ButterKnife.bind(this);

        // Also sets sessionToken, employerBody and geocoder, which the watchers and click listener
        // use, so it must run before those are attached.
        initMap();
        setScrollViewMap();

        // Each field gets its own watcher, which switches on the view's id to decide which body
        // property to update.
        employerId.addTextChangedListener(new EditEmployerTextWatcher(employerId));
        employerName.addTextChangedListener(new EditEmployerTextWatcher(employerName));
        searchEmployerBtn.setOnClickListener(new ButtonOnClickListener());
        registerBtn.setOnClickListener(new ButtonOnClickListener());
        employerAddress.addTextChangedListener(new EditEmployerTextWatcher(employerAddress));
        // AddressEditText calls this listener when it reports a keyboard state change.
        employerAddress.setOnKeyboardListener(new AddressEditText.EditTextImeBackListener() {
            @Override
            public void onStateChanged(AddressEditText editText) {
                if (isKeyboardOpen) {
                    openDialog();
                }
                isKeyboardOpen = false;
            }
        });
        employerAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Enter (its press) or IME "done" also opens the picker. Returning false leaves the
                // default editor handling in place.
                if ((keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    openDialog();
                    isKeyboardOpen = false;
                }
                return false;
            }
        });

        // The status bar colour calls need Lollipop or later, so older devices keep the theme's
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.main_red));
        }
    }

    private void initMap() {
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        sessionToken =  Persistence.getSessionToken(this);
        employerBody = new EmployerBody();
        geocoder = new Geocoder(this, Locale.getDefault());
        setLocationLatLng(new LatLng(Constants.LATITUDE, Constants.LONGITUDE));
        // The result is delivered to onMapReady on this activity.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();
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
        // Resetting here stops edits made before a pause from opening the picker on a later
        // keyboard close.
        isKeyboardOpen = false;
    }

    @Override
    public void onBackPressed() {
        // Back does not call the default handling. It clears stored state, logs out, and starts
        // WelcomeActivity with NEW_TASK plus CLEAR_TASK, which empties the current task so this
        // screen cannot be returned to.
        Persistence.cleanSharedPreference(getBaseContext());
        LoginManager.getInstance().logOut();
        Intent i = new Intent(RegisterEmployerActivity.this, WelcomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    private void openDialog() {
        // The picker is needed only when the geocoder gave more than one candidate, for example a
        // street name that exists in several areas.
        if (address != null && address.size() > 1) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(activity);
            // Matches whose admin area is null are dropped, so three matches with one null area
            // give two items. This is why the length is checked even though there are at least two
            // matches.
            final CharSequence[] items = generateCharSequenceList(address);
            // The first entry starts checked, so it is the city until another is picked.
            if (items.length > 0) {
                employerBody.setCity(items[0].toString());
            }
            builder.setSingleChoiceItems(items, 0,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    employerBody.setCity(items[which].toString());
                    // Picking a city geocodes the address again with that city appended. This
                    // replaces the match list and moves the marker, while the dialog stays open
                    // because single-choice clicks do not dismiss it.
                    updateMap(employerAddress.getText().toString() + " " + items[which]);
                }
            });
            builder.setNeutralButton(getResources().getString(R.string.dialog_back), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    hideKeyboard();
                }
            });

            builder.setTitle(employerAddress.getText().toString());
            builder.show();
        }
    }

    /**
     * Items keep the geocoder's order, and duplicates are not merged, so two matches in the same
     * area give two identical entries.
     */
    private CharSequence[] generateCharSequenceList(List<Address> addresses) {
        List<String> cities = new ArrayList<>();
        for (Address address : addresses) {
            if (address.getAdminArea() != null) {
                cities.add(address.getAdminArea());
            }
        }
        return cities.toArray(new CharSequence[cities.size()]);
    }

    @Subscribe
    public void onGetEmployer(EmployerEvent event) {
        Log.d(TAG, "onGetEmployer received");
        if (event.employerResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            progressbar.setVisibility(View.INVISIBLE);
            searchEmployerBtn.setVisibility(View.VISIBLE);
            // The fresh body is created before the setText calls, so the watchers those calls fire
            // write into it. The explicit setters then overwrite it with the server's values. The
            // address setText also sets isKeyboardOpen, so the next keyboard close can open the
            // picker.
            employerBody = new EmployerBody();
            employerName.setText(event.employerResult.getEmployer().getName());
            employerAddress.setText(event.employerResult.getEmployer().getAddress());
            employerBody.setSsn(event.employerResult.getEmployer().getSsn());
            employerBody.setName(event.employerResult.getEmployer().getName());
            employerBody.setAddress(event.employerResult.getEmployer().getAddress());
            employerBody.setCity(event.employerResult.getEmployer().getCity());
            employerBody.setLat(event.employerResult.getEmployer().getLat());
            employerBody.setLon(event.employerResult.getEmployer().getLon());
            progressbar.setVisibility(View.INVISIBLE);
            // The server coordinates, in the body above and here, replace whatever the address
            // watcher geocoded a moment earlier.
            setLocationLatLng(new LatLng(event.employerResult.getEmployer().getLat(), event.employerResult.getEmployer().getLon()));
            super.onResume();
        } else {
            Toast.makeText(getApplicationContext(), event.employerResult.getMessage(), Toast.LENGTH_LONG).show();
            progressbar.setVisibility(View.INVISIBLE);
            searchEmployerBtn.setVisibility(View.VISIBLE);
        }
    }

    private void updateMap(String address) {
        try {
            // Asks for at most three matches and appends Constants.ICELAND to the query. An
            // IOException skips the assignment, so the previous list and location stay in place.
            this.address =  geocoder.getFromLocationName(address + " " + Constants.ICELAND, 3);
            // With no match (null or empty) the previous location is kept, and the marker below is
            // redrawn there.
            if (this.address != null && !this.address.isEmpty()) {
                latitude = this.address.get(0).getLatitude();
                longitude = this.address.get(0).getLongitude();
                employerBody.setLat(latitude);
                employerBody.setLon(longitude);
                setLocationLatLng(new LatLng(latitude,longitude));
            }
            if (googleMap != null) {
                googleMap.clear();
                // The marker's title is the current text of the address field, not the matched
                // address line.
                googleMap.addMarker(new MarkerOptions().position(getLocationLatLng()).title(employerAddress.getText().toString())).showInfoWindow();
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(getLocationLatLng(), Constants.LOW_ALTITUDE);
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(getLocationLatLng()));
                // The camera jumps to the point and then animates to the closer
                // Constants.LOW_ALTITUDE zoom.
                googleMap.animateCamera(update);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onNewEmployer(NewEmployerEvent event) {
        Log.d(TAG, "onRegisterEmployer received");

        if (event.newEmployerResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            // Finishing after starting the next screen means back from there does not return to
            // this form.
            startActivity(new Intent(this, NotificationSettingsActivity.class));
            finish();
            super.onResume();
        } else {
            Toast.makeText(getApplicationContext(), event.newEmployerResult.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One instance is made per button, and onClick dispatches on the clicked view's id.
     */
    public class ButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch(view.getId()) {
                case R.id.search_id_btn:
                    // A lookup is sent only when the id has exactly ten characters. Hiding the
                    // search button until onGetEmployer shows it again prevents repeated requests
                    // while one is pending.
                    if (employerId.getText().length() == 10) {
                        progressbar.setVisibility(View.VISIBLE);
                        hideKeyboard();
                        Client.sharedClient().getEmployer(sessionToken, employerId.getText().toString());
                        searchEmployerBtn.setVisibility(View.INVISIBLE);
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getResources().getString(R.string.alert_dialog_notice));
                        alertDialog.setMessage(getResources().getString(R.string.employer_id_invalid) +
                                employerId.getText().length() + ".");
                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                                getResources().getString(R.string.alert_button_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                    break;
                case R.id.register_employer_button:
                    // The name is required. The id is rejected only at one to nine characters, so
                    // an empty id passes this check.
                    if (employerName.getText().toString().isEmpty()) {
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getResources().getString(R.string.alert_dialog_notice));
                        alertDialog.setMessage(getResources().getString(R.string.employer_name_missing));
                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                                getResources().getString(R.string.alert_button_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    } else if (employerId.getText().length() > 0 &&
                            employerId.getText().length() < 10) {
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getResources().getString(R.string.alert_dialog_notice));
                        alertDialog.setMessage(getResources().getString(R.string.employer_id_invalid) +
                                employerId.getText().length() + ".");
                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                                getResources().getString(R.string.alert_button_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    } else {
                        // Sends whatever the body holds now, including an ssn only if the id field
                        // once held exactly ten characters or came from a lookup. The reply
                        // arrives as a NewEmployerEvent.
                        Client.sharedClient().setNewEmployer(sessionToken, employerBody);
                    }
                    break;
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the view that currently has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Starts at locationLatLng, which is the seeded default or a point geocoded before the map
        // was ready, at the wider Constants.HIGH_ALTITUDE zoom.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getLocationLatLng(), Constants.HIGH_ALTITUDE));
        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                setLocationLatLng(latLng);
                try {
                    // Asks for one match; only its first address line is used.
                    newAddress = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (newAddress != null && newAddress.size() > 0) {
                        clickedAddress = newAddress.get(0).getAddressLine(0);
                        // This setText fires the address watcher, which geocodes the line, may
                        // move locationLatLng to that match, and redraws the marker. The clear
                        // below removes that marker so only the tapped point is shown.
                        employerAddress.setText(clickedAddress);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The tapped point is what gets registered, not the watcher's geocode of its
                // address line.
                employerBody.setLat(latLng.latitude);
                employerBody.setLon(latLng.longitude);
                googleMap.clear();
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Constants.LOW_ALTITUDE));
                googleMap.addMarker(markerOptions);
            }
        });
    }


    /**
     * Keeps the watched view so the callbacks can tell which field changed.
     */
    public class EditEmployerTextWatcher implements TextWatcher {

        private View view;

        private EditEmployerTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs for programmatic text changes too, such as map taps and server lookups, not
            // only for typing.
            if (view.getId() == R.id.employer_address) {
                isKeyboardOpen = true;
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (view.getId()) {
                case R.id.employer_address:
                    // Every change, keystroke by keystroke, triggers a geocode and a marker
                    // redraw.
                    updateMap(text);
                    employerBody.setAddress(text);
                    break;
                case R.id.employer_id:
                    // The ssn is copied only at exactly ten characters, so later shorter or longer
                    // edits leave the last ten-character value in the body.
                    if (employerId.getText().length() == 10) {
                        employerBody.setSsn(text);
                    }
                    break;
                case R.id.employer_name:
                    employerBody.setName(text);
                    break;
            }
        }
    }

    /**
     * Touches on transparent_image stop the ScrollView from intercepting them while the finger is
     * down or moving, and let it intercept again on release, so dragging over this image does not
     * scroll the page.
     */
    private void setScrollViewMap() {

        transparent_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        // Returning false means this listener does not consume the event, so other
                        // touch handling on the view still receives it.
                        return false;
                    case MotionEvent.ACTION_UP:
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    default:
                        // Other actions, such as cancel, are consumed here and leave the intercept
                        // setting as the last down or move left it.
                        return true;
                }
            }
        });
    }
}
