package is.dorrezo.klukk.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.utils.Persistence;
import stubserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the API server replacement on loopback: one server for the run, a new
 * user for each test that needs one, and every screen it launched closed afterwards so that no
 * stale screen stays on the event bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.Places.class)
public abstract class AppTest {

    /**
     * The device's geocoder with set answers, null when nothing matches as the platform allows.
     * Robolectric's ShadowGeocoder leaves the blocking getFromLocationName unshadowed on SDK 35
     * (it waits 15 s, then fails).
     */
    @Implements(Geocoder.class)
    public static class Places {
        public static final List<Address> found = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return found.isEmpty() ? null : new ArrayList<>(found.subList(0, Math.min(max, found.size())));
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return getFromLocationName(null, max);
        }
    }

    protected static Address place(String line, String area, double lat, double lon) {
        Address a = new Address(Locale.ENGLISH);
        a.setAddressLine(0, line);
        a.setAdminArea(area);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    /** The geocoder's next matches: Hamraborg 1 in Kópavogur (64.11, -21.91), then in Akureyri. */
    protected static void hamraborgInTwoAreas() {
        Places.found.add(place("Hamraborg 1, 200 Kópavogur", "Höfuðborgarsvæðið", 64.11, -21.91));
        Places.found.add(place("Hamraborg 1, 600 Akureyri", "Norðurland eystra", 65.68, -18.09));
    }

    protected static ApiServer server;
    private final List<ActivityController<?>> launched = new ArrayList<>();
    protected Context context;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new ApiServer(0);
            server.start();
            System.setProperty("klukk.api.url", server.url());
        }
        context = RuntimeEnvironment.getApplication();
        Places.found.clear();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        idle();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        launched.add(controller);
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as replies from the server arrive. */
    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Clicks and lets the click settle (ButterKnife ignores a click until the looper idles). */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest alert's message, null when none showed. */
    protected static String notice() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Launches the main screen and waits until klukk-in has shown the employers. */
    protected MainActivity launchMain() {
        MainActivity main = launch(MainActivity.class);
        await(() -> main.findViewById(R.id.spinner).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Calls the server directly, for a test's setup and its checks. */
    protected static JsonObject api(String method, String path, String token, Object body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/v1/" + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("session-token", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, JsonObject.class);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static String uniqueEmail() {
        return UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Registers a new user and returns the session token. */
    protected static String newUser(String email, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        return api("POST", "users/register", null, body)
                .getAsJsonObject("session").get("sessionToken").getAsString();
    }

    /** Adds an employer for the user and returns its id. */
    protected static int newEmployer(String token, String name, String ssn) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("ssn", ssn);
        body.addProperty("address", "Laugavegur 1");
        body.addProperty("city", "Reykjavík");
        body.addProperty("lat", 64.14);
        body.addProperty("lon", -21.93);
        api("POST", "employer", token, body);
        int id = 0;
        for (JsonElement employer : api("GET", "employer", token, null).getAsJsonArray("employer")) {
            id = employer.getAsJsonObject().get("id").getAsInt();
        }
        return id;
    }

    /** A signed-in user with one employer, as the app stores a session. */
    protected String signedInWithEmployer() {
        String token = newUser(uniqueEmail(), "secret");
        newEmployer(token, "Bakarí", "5501692829");
        Persistence.setSessionToken(context, token);
        return token;
    }
}
