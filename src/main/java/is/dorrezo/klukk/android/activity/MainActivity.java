package is.dorrezo.klukk.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.login.LoginManager;
import com.squareup.otto.Subscribe;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.adapters.MenuArrayAdapter;
import is.dorrezo.klukk.android.apiclient.Events;
import is.dorrezo.klukk.android.apiclient.event.ServerErrorEvent;
import is.dorrezo.klukk.android.fragments.AboutKlukkFragment;
import is.dorrezo.klukk.android.fragments.EmployersFragment;
import is.dorrezo.klukk.android.fragments.KlukkInFragment;
import is.dorrezo.klukk.android.fragments.MyHoursFragment;
import is.dorrezo.klukk.android.fragments.RegisterEmployerFragment;
import is.dorrezo.klukk.android.fragments.SettingsFragment;
import is.dorrezo.klukk.android.fragments.SickFragment;
import is.dorrezo.klukk.android.fragments.TimeReportFragment;
import is.dorrezo.klukk.android.fragments.YourRightFragment;
import is.dorrezo.klukk.android.utils.LocaleManager;
import is.dorrezo.klukk.android.utils.Persistence;

import java.util.Arrays;
import java.util.List;

/**
 * Main screen: a title bar, the drawer menu and content_frame, which opens with the klukk-in screen.
 * The fragments set the title, the action icon, the bar colour and the drawer lock through it.
 */
public class MainActivity extends FragmentActivity {

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private View titleBar;
    private View menuButton;
    private TextView titleText;
    private ImageView actionIcon;
    private MenuArrayAdapter menuAdapter;
    private List<String> menuItems;
    private int menuPos;
    private boolean noEmployer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleManager.setLocale(this);
        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list);
        titleBar = findViewById(R.id.title_bar);
        menuButton = findViewById(R.id.menu_button);
        titleText = (TextView) findViewById(R.id.title_text);
        actionIcon = (ImageView) findViewById(R.id.action_icon);

        // The order must follow selectItem's positions.
        menuItems = Arrays.asList(getString(R.string.menu_klukk), getString(R.string.my_hours),
                getString(R.string.employers), getString(R.string.menu_time_report),
                getString(R.string.menu_settings), getString(R.string.your_rights),
                getString(R.string.menu_about), getString(R.string.menu_sign_out));
        menuAdapter = new MenuArrayAdapter(this, menuItems);
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(drawerList);
                selectItem(position);
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(drawerList);
            }
        });

        // The icon is only shown on the klukk-in screen (sick) and the employers screen (add).
        actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EmployersFragment) {
                    showFragment(new RegisterEmployerFragment(), true);
                } else if (noEmployer) {
                    Toast.makeText(getApplicationContext(), getString(R.string.employer_missing), Toast.LENGTH_LONG).show();
                } else {
                    showFragment(new SickFragment(), true);
                }
            }
        });

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }

        // A recreated screen (e.g. after a language change) opens its menu entry again, in the new
        // language.
        selectItem(savedInstanceState == null ? 0 : savedInstanceState.getInt("menu_pos"));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("menu_pos", menuPos);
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
    public void onServerError(ServerErrorEvent event) {
        Toast.makeText(getApplicationContext(), event.message, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the menu entry at position, the last one signs out. The title is the entry's text
     * until the opened screen sets its own.
     */
    private void selectItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0: fragment = new KlukkInFragment(); break;
            case 1: fragment = new MyHoursFragment(); break;
            case 2: fragment = new EmployersFragment(); break;
            case 3: fragment = new TimeReportFragment(); break;
            case 4: fragment = new SettingsFragment(); break;
            case 5: fragment = new YourRightFragment(); break;
            case 6: fragment = new AboutKlukkFragment(); break;
            default:
                signOut();
                return;
        }
        menuPos = position;
        editFragmentSetup(menuItems.get(position), null);
        showFragment(fragment, false);
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Clears the stored session as RegisterEmployerActivity's Back does and starts WelcomeActivity
     * in a new, cleared task.
     */
    private void signOut() {
        Persistence.cleanSharedPreference(getBaseContext());
        LoginManager.getInstance().logOut();
        Intent i = new Intent(this, WelcomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Sets the title and the action icon; a null icon hides it.
     */
    public void editFragmentSetup(String title, Drawable icon) {
        titleText.setText(title);
        actionIcon.setImageDrawable(icon);
        actionIcon.setVisibility(icon == null ? View.INVISIBLE : View.VISIBLE);
    }

    public void turnRed() {
        setBarColor(R.color.main_red);
    }

    public void turnGreen() {
        setBarColor(R.color.main_green);
    }

    /**
     * Colours the title bar and status bar, and redraws the menu rows, whose colours follow the
     * stored klukk status.
     */
    private void setBarColor(int colorId) {
        int color = getResources().getColor(colorId);
        titleBar.setBackgroundColor(color);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * False locks the drawer closed and hides the menu button (edit screens); true frees it.
     */
    public void setDrawerState(boolean isEnabled) {
        drawerLayout.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED
                : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        menuButton.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * True while the user has no employer; the sick icon then only shows employer_missing.
     */
    public void setNoEmployer(boolean noEmployer) {
        this.noEmployer = noEmployer;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The device's last known position from any enabled provider; 0 and 0 while unknown or without
     * the location permission. Never null.
     */
    public Position getLocation() {
        Position position = new Position();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null) {
                    position.lat = last.getLatitude();
                    position.lon = last.getLongitude();
                    break;
                }
            }
        }
        return position;
    }

    /**
     * A latitude and longitude pair, as getLocation gives it.
     */
    public static class Position {
        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
