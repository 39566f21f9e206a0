/*
 * Shows one stored employer for editing, with name, kennitala and address fields above a map, and
 * sends the edits to the server. Text watchers copy each edit into an EmployerBody that starts
 * empty in initMap. Address changes are forward-geocoded into coordinates that onMapReady draws as
 * a marker, while a map tap reverse-geocodes instead. The save, delete and lookup buttons call the
 * shared Client, and the results come back as Otto events to the @Subscribe methods, between
 * onResume's register and onPause's unregister. initMap must run before onViewCreated sets the
 * field text, because that text fires the watchers that write into the body.
 */
package is.dorrezo.klukk.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.apiclient.Client;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.DeleteEmployerEvent;
import is.dorrezo.klukk.android.apiclient.event.EmployerEvent;
import is.dorrezo.klukk.android.apiclient.event.SaveEmployerEvent;
import is.dorrezo.klukk.android.model.Employers;
import is.dorrezo.klukk.android.model.employer.EmployerBody;
import is.dorrezo.klukk.android.utils.AddressEditText;
import is.dorrezo.klukk.android.utils.Constants;
import is.dorrezo.klukk.android.utils.Persistence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnMapReadyCallback so each getMapAsync(this) call, from initMap, the first address
 * edit and updateMap, ends in onMapReady redrawing the marker.
 */
public class EditEmployerFragment extends Fragment implements OnMapReadyCallback {

    private static final String TAG = EditEmployerFragment.class.getSimpleName();
    @BindView(R.id.company_name) EditText companyName;
    @BindView(R.id.company_kennitala) EditText companyKennitala;
    @BindView(R.id.company_address) AddressEditText companyAddress;
    @BindView(R.id.delete_employer_button) Button deleteEmployer;
    @BindView(R.id.save_employer_button) Button saveEmployer;
    @BindView(R.id.search_id_btn) Button searchEmployerByIdButton;
    @BindView(R.id.fg_edit_progressBar) ProgressBar progressbar;
    private Activity activity;
    /**
     * The employer at employerPos in the passed list. Its stored values fill the fields, and its
     * id is the target of save and delete.
     */
    private Employers employer;
    private ArrayList<Employers> employersArrayList;
    /**
     * Request body for save. Only the fields written by the watchers, a map tap, the area dialog,
     * a lookup result or the save-time city fallback are set.
     */
    private EmployerBody employerBody;
    private String sessionToken;
    /**
     * Set when the address text is about to change. It is cleared after the IME back handler, the
     * done handler or onPause, and a back press only opens the area dialog while it is set.
     */
    private boolean isKeyboardOpen = false;
    /**
     * True until the first address change, which loads the map at the stored coordinates instead
     * of geocoding the text.
     */
    private boolean firstTime = true;
    private int employerPos;

    //MAP
    private GoogleMap googleMap;
    private Geocoder geocoder;
    private String clickedAddress;
    /**
     * Point that onMapReady centres and marks. It is set from the stored employer, a
     * forward-geocode match or a lookup result.
     */
    private LatLng locationLatLng;
    /**
     * Last forward-geocode matches, up to three. openDialog offers their areas when there are at
     * least two.
     */
    private List<Address> address;
    /**
     * Last reverse-geocode result from a map tap.
     */
    private List<Address> newAddress;
    private SupportMapFragment mapFragment;
    /**
     * Coordinates of the last geocode match, forward or reverse.
     */
    private double latitude;
    private double longitude;
    private Employers klukkedEmployer;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for dialogs, the geocoder, persistence, the keyboard service and
        // Toasts.
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_edit_employer, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // The arguments must hold both the list and the position; without them the lookup of the
        // employer below fails.
        this.employersArrayList = (ArrayList<Employers>) bundle.getSerializable("employer_detail");
        this.employerPos = bundle.getInt("employer_pos");
        this.employer = employersArrayList.get(employerPos);
        // Token passed with every Client call below.
        this.sessionToken = Persistence.getSessionToken(activity);

        // Each watcher keeps the view it watches, so afterTextChanged can route on that view's id.
        companyName.addTextChangedListener(new EditEmployerTextWatcher(companyName));
        companyKennitala.addTextChangedListener(new EditEmployerTextWatcher(companyKennitala));
        companyAddress.addTextChangedListener(new EditEmployerTextWatcher(companyAddress));

        // One listener class serves all three buttons, switching on the clicked view's id.
        deleteEmployer.setOnClickListener(new ButtonOnClickListener());
        saveEmployer.setOnClickListener(new ButtonOnClickListener());
        searchEmployerByIdButton.setOnClickListener(new ButtonOnClickListener());

        // Creates employerBody and the geocoder before onViewCreated sets any text, because the
        // watchers added above write into the body and reach the map.
        initMap();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These setText calls fire the watchers just added. The name and a 10-character kennitala
        // are copied into employerBody, and the address, as the first address change, triggers
        // getMapAsync rather than a geocode.
        companyName.setText(employer.getName());
        companyKennitala.setText(employer.getSsn());
        companyAddress.setText(employer.getAddress());

        // Without a stored kennitala the field stays editable and the lookup button is shown. With
        // one, the field is locked and greyed out.
        if (employer.getSsn() == null) {
            searchEmployerByIdButton.setVisibility(View.VISIBLE);
        } else {
            companyKennitala.setFocusable(false);
            companyKennitala.setClickable(false);
            // ContextCompat.getColor is used from API 23 on, and the older Resources.getColor
            // below that.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                companyKennitala.setTextColor(ContextCompat.getColor(this.activity, R.color.light_gray));
            } else {
                companyKennitala.setTextColor(getResources().getColor(R.color.light_gray));
            }
        }

        //edit back press to let user take back from map and change location name
        companyAddress.setOnKeyboardListener(new AddressEditText.EditTextImeBackListener() {
            @Override
            public void onStateChanged(AddressEditText ctrl) {
                // isKeyboardOpen is true only if the address text changed since the last reset, so
                // closing the keyboard without editing opens no dialog.
                if (isKeyboardOpen){
                    openDialog();
                }
                isKeyboardOpen = false;
            }
        });

        //Edit done button to let user on ok done on map and chance location name
        companyAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches a hardware Enter key-down or the IME Done action. Any other action just
                // falls through.
                if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    openDialog();
                    isKeyboardOpen = false;
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // for the action still runs.
                return false;
            }
        });
    }

    public LatLng getLocationLatLng() {
        return locationLatLng;
    }

    public void setLocationLatLng(LatLng locationLatLng) {
        this.locationLatLng = locationLatLng;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Each getMapAsync call ends here, so this redraws from scratch. clear drops the old
        // marker, and initMapClicked below sets the tap listener again.
        this.googleMap = googleMap;
        this.googleMap.clear();

        // The marker title is the body's address as the address watcher last stored it;
        // showInfoWindow opens it at once.
        this.googleMap.addMarker(new MarkerOptions()
                .position(getLocationLatLng())
                .title(employerBody.getAddress())).showInfoWindow();

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                getLocationLatLng(),
                Constants.LOW_ALTITUDE
        );

        // Jumps to the point first, then animates the zoom to Constants.LOW_ALTITUDE from there.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(getLocationLatLng()));
        this.googleMap.animateCamera(cameraUpdate);

        this.initMapClicked();
    }

    /**
     * Routes each edited field into employerBody by the watched view's id.
     */
    public class EditEmployerTextWatcher implements TextWatcher {
        private View view;

        private EditEmployerTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
            String text = s.toString();
            switch (view.getId()) {
                case R.id.company_name:
                    employerBody.setName(text);
                    break;
                case R.id.company_kennitala:
                    // Only exactly 10 characters are stored. For example, typing a ninth or an
                    // eleventh character leaves the body's last 10-character value in place.
                    if (text.length() == 10) {
                        employerBody.setSsn(text);
                    }
                    break;
                case R.id.company_address:
                    employerBody.setAddress(text);
                    //avoid updating map before we have address
                    if(firstTime){
                        // The first change comes from onViewCreated filling in the stored address,
                        // so the map just loads at the stored coordinates. Every later change
                        // geocodes the new text.
                        mapFragment.getMapAsync(EditEmployerFragment.this);
                        firstTime = false;
                    }else {
                        updateMap(text);
                    }
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Marks that the address is being edited, which arms the IME back handler to open the
            // area dialog.
            if(view.getId() == R.id.company_address){
                isKeyboardOpen = true;
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Handles delete, save and lookup. Each path either shows a notice dialog or starts a Client
     * request whose result arrives as an event.
     */
    public class ButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.delete_employer_button:

                    // Persistence holds the klukked employer as JSON. Deleting is refused while
                    // the status is KLUKKED_IN and that employer's name matches this one's.
                    String klukkedEmployerJson = Persistence.getKlukkedEmployer(activity);
                    Gson gson = new Gson();
                    klukkedEmployer = gson.fromJson(klukkedEmployerJson, Employers.class);
                    if(Persistence.getKlukkStatus(activity).equals(Constants.KLUKKED_IN)
                            && klukkedEmployerJson != ""
                            && klukkedEmployer != null
                            && klukkedEmployer.getName() != null
                            && klukkedEmployer.getName().equals(employer.getName())){
                        // Notice only; nothing is deleted on this path.
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getResources().getString(R.string.signout_alert_title));
                        alertDialog.setMessage(getResources().getString(R.string.delete_klukked_employer_text));
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.signout_alert_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    }else {
                        AlertDialog alertDialogDelete = new AlertDialog.Builder(activity).create();
                        alertDialogDelete.setTitle(getResources().getString(R.string.delete_employer_dialog_title));
                        alertDialogDelete.setMessage(getResources().getString(R.string.delete_employer_dialog_text));

                        alertDialogDelete.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.delete_employer_dialog_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialogDelete.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.delete_employer_dialog_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Delete is sent only after the confirm button, and its result
                                // arrives in onDeleteEmployer.
                                Client.sharedClient().deleteEmployer(sessionToken, employer.getId());
                                dialog.dismiss();
                            }
                        });
                        alertDialogDelete.show();
                    }

                    break;
                case R.id.save_employer_button:

                    // The stored city is kept unless a map tap or the area dialog gave another.
                    if (employerBody.getCity() == null && employer.getCity() != null) {
                        employerBody.setCity(employer.getCity());
                    }

                    // An empty name blocks saving and shows a notice.
                    if (companyName.getText().toString().isEmpty()) {
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getResources().getString(R.string.alert_dialog_notice));
                        alertDialog.setMessage(getResources().getString(R.string.employer_name_missing));

                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.alert_button_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else {
                        // The kennitala field may be empty or at least 10 characters long, and
                        // lengths 1 to 9 are rejected. For example, 7 characters give the
                        // invalid-id text followed by "7.".
                        if (companyKennitala.getText().length() <= 0 || companyKennitala.getText().length() >= 10) {

                            // Sends employerBody, not the field text, for the employer's id; the
                            // result arrives in onSaveEmployer.
                            Client.sharedClient().saveEmployer(sessionToken, employer.getId(), employerBody);

                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                            alertDialog.setTitle(getResources().getString(R.string.alert_dialog_notice));
                            alertDialog.setMessage(getResources().getString(R.string.employer_id_invalid) + companyKennitala.getText().length() + ".");

                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.alert_button_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                    break;
                case R.id.search_id_btn:
                    // Lookup needs exactly 10 characters. The progress bar replaces the button
                    // until onGetEmployer swaps them back, on success or failure.
                    if (companyKennitala.getText().length() == 10) {
                        progressbar.setVisibility(View.VISIBLE);
                        searchEmployerByIdButton.setVisibility(View.INVISIBLE);
                        Client.sharedClient().getEmployer(sessionToken, companyKennitala.getText().toString());
                        hideKeyboard();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getResources().getString(R.string.alert_dialog_notice));
                        alertDialog.setMessage(getResources().getString(R.string.employer_id_invalid) + companyKennitala.getText().length() + ".");

                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.alert_button_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                    break;
            }
        }
    }

    /**
     * Must run before any watcher fires, because it creates the employerBody they write into and
     * the geocoder that updateMap uses.
     */
    public void initMap() {
        // The map is a child fragment declared in the layout inflated just before this call.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.edit_employer_map);

        employerBody = new EmployerBody();
        // ADJUST_NOTHING keeps the soft keyboard from resizing or panning the window, so the
        // layout and map stay in place while the address is typed.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        geocoder = new Geocoder(activity, Locale.getDefault());

        mapFragment.getMapAsync(this);
        // Starting point for onMapReady: the stored employer's coordinates.
        setLocationLatLng(new LatLng(employer.getLat(), employer.getLon()));

    }

    public void initMapClicked() {
        // Only sets the listener once a map exists; onMapReady calls this after storing it.
        if (googleMap != null) {
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Built from the tapped point alone, so this marker has no title.
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);

                    try {
                        // At most one reverse result is asked for. On no result or an
                        // IOException the address and city stay unchanged, but the marker still
                        // moves.
                        newAddress = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        if (newAddress != null && newAddress.size() > 0) {
                            clickedAddress = newAddress.get(0).getAddressLine(0);
                            employerBody.setCity(newAddress.get(0).getAddressLine(1));
                            employerBody.setAddress(clickedAddress);
                            latitude = newAddress.get(0).getLatitude();
                            longitude = newAddress.get(0).getLongitude();
                            // This setText fires the address watcher, so updateMap geocodes this
                            // line again. It also sets isKeyboardOpen, so the next IME back press
                            // can open the area dialog.
                            companyAddress.setText(clickedAddress);
                            // The body then takes the tapped point, not the geocoded latitude and
                            // longitude, and the marker is placed there too.
                            employerBody.setLat(latLng.latitude);
                            employerBody.setLon(latLng.longitude);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not the geocode found anything: the old marker is cleared,
                    // the camera moves to the tap, and a marker is added there.
                    googleMap.clear();
                    googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Constants.LOW_ALTITUDE));
                    googleMap.addMarker(markerOptions);
                }
            });
        }
    }

    private void updateMap(String text) {
        try {
            // Appends Constants.ICELAND to the text and asks for up to three matches. The list is
            // kept in address so openDialog can offer the areas of these matches.
            address = geocoder.getFromLocationName(text + " " + Constants.ICELAND, 3);
            // With no match (null or empty) the previous coordinates stay, but the map is still
            // redrawn at them.
            if (address != null && address.size() > 0) {
                // Only the first match sets the body's coordinates and the marker point.
                latitude = address.get(0).getLatitude();
                longitude = address.get(0).getLongitude();
                employerBody.setLat(latitude);
                employerBody.setLon(longitude);
                setLocationLatLng(new LatLng(latitude, longitude));
            }
            //update the map
            mapFragment.getMapAsync(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Sets MainActivity's drawer state and toolbar for the edit screen; onPause reverses both.
        super.onResume();
        ((MainActivity) getActivity()).setDrawerState(false);
        ((MainActivity) getActivity()).editFragmentSetup(employer.getName(), null);
        // Registers for the Client result events, which reach this fragment only between here and
        // the unregister in onPause.
        Events.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        ((MainActivity) getActivity()).setDrawerState(true);
        ((MainActivity) getActivity()).editFragmentSetup(getResources().getString(R.string.employers), getResources().getDrawable(R.mipmap.add_icon));
        Events.unregister(this);
        // Resetting the flag keeps a stale edit from opening the area dialog after returning.
        isKeyboardOpen = false;
    }

    private void openDialog() {
        // Only when the last forward geocode returned two or more matches; with zero or one there
        // is no choice to offer.
        if(address != null && address.size() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // the listed areas are filtered and deduplicated, so pick the city from the shown items
            final CharSequence[] items = generateCharSequenceList(address);
            // The first entry starts checked, so it is the city until another is tapped.
            if (items.length > 0) {
                employerBody.setCity(items[0].toString());
            }
            // Index 0 starts checked, matching the city set just above.
            builder.setSingleChoiceItems(items, 0,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    employerBody.setCity(items[i].toString());
                }
            });
            builder.setNeutralButton(getResources().getString(R.string.dialog_back),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Re-geocodes the address with the chosen area appended, as "<address>
                            // <area>", and moves the marker to that match.
                            updateMap(companyAddress.getText().toString() + " " + employerBody.getCity());
                            hideKeyboard();
                        }
            });
            builder.setTitle(companyAddress.getText().toString());
            builder.show();
        }
    }

    /**
     * Collects each non-null admin area and removes duplicates through a HashSet, so the result
     * follows the set's order, not the geocoder's ranking. For example, areas A, null, A give one
     * entry, A.
     */
    private CharSequence[] generateCharSequenceList(List<Address> addresses) {
        List<CharSequence> charSequenceList = new ArrayList<>();

        for (Address address1 : addresses) {
            if(address1.getAdminArea() != null) {
                charSequenceList.add(address1.getAdminArea());
            }
        }

        HashSet<CharSequence> hashSet = new HashSet<>();
        hashSet.addAll(charSequenceList);
        charSequenceList.clear();
        charSequenceList.addAll(hashSet);

        return charSequenceList.toArray(new CharSequence[charSequenceList.size()]);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Needs a focused view for its window token; with none, nothing is hidden.
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Delivered only while this fragment is registered on the bus.
     */
    @Subscribe
    public void onDeleteEmployer(final DeleteEmployerEvent deleteEmployerEvent) {
        Log.d(TAG, "onDeleteEmployer received");
        // On success the user is told and sent back with onBackPressed. On failure the server's
        // message is shown and the screen stays.
        if (deleteEmployerEvent.deleteEmployerResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            Toast.makeText(activity, getResources().getString(R.string.employer_deleted), Toast.LENGTH_LONG).show();
            getActivity().onBackPressed();
            super.onResume();
        } else {
            Toast.makeText(activity, deleteEmployerEvent.deleteEmployerResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onSaveEmployer(final SaveEmployerEvent saveEmployerEvent) {
        Log.d(TAG, "onSaveEmployer received");
        // Same pattern as delete: success returns to the previous screen, and failure shows the
        // server's message.
        if (saveEmployerEvent.saveEmployerResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            Toast.makeText(activity, getResources().getString(R.string.employer_saved), Toast.LENGTH_LONG).show();
            getActivity().onBackPressed();
            super.onResume();
        } else {
            Toast.makeText(activity, saveEmployerEvent.saveEmployerResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onGetEmployer(final EmployerEvent employerEvent) {
        Log.d(TAG, "onGetEmployer received");
        if (employerEvent.employerResult.getStatus() == Client.CLIENT_STATUS_SUCCESS) {
            progressbar.setVisibility(View.INVISIBLE);
            searchEmployerByIdButton.setVisibility(View.VISIBLE);

            // Setting these texts fires the watchers, so updateMap geocodes the address first. The
            // body coordinates set below then overwrite the geocoded ones with the looked-up
            // values.
            companyName.setText(employerEvent.employerResult.getEmployer().getName());
            companyAddress.setText(employerEvent.employerResult.getEmployer().getAddress());

            // The ssn comes only from the result, since the kennitala field text is not changed
            // here.
            employerBody.setSsn(employerEvent.employerResult.getEmployer().getSsn());
            employerBody.setName(employerEvent.employerResult.getEmployer().getName());
            employerBody.setAddress(employerEvent.employerResult.getEmployer().getAddress());
            employerBody.setCity(employerEvent.employerResult.getEmployer().getCity());
            employerBody.setLat(employerEvent.employerResult.getEmployer().getLat());
            employerBody.setLon(employerEvent.employerResult.getEmployer().getLon());

            setLocationLatLng(new LatLng(employerEvent.employerResult.getEmployer().getLat(), employerEvent.employerResult.getEmployer().getLon()));

            super.onResume();
        } else {
            Toast.makeText(activity, employerEvent.employerResult.getMessage(), Toast.LENGTH_LONG).show();
            progressbar.setVisibility(View.INVISIBLE);
            searchEmployerByIdButton.setVisibility(View.VISIBLE);
        }
    }
}
