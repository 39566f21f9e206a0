package is.dorrezo.klukk.android.rules;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.activity.WelcomeActivity;
import is.dorrezo.klukk.android.fragments.KlukkInFragment;
import is.dorrezo.klukk.android.fragments.KlukkedInFragment;
import is.dorrezo.klukk.android.utils.Persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server's klukk statuses the screens act on: 4010, 4011 and 401. */
public class KlukkStatusTest extends AppTest {
    private MainActivity main;

    /** A signed-in user with one employer; its id is returned, and the user klukked in if asked. */
    private int user(boolean klukkedIn) {
        String token = signedInWithEmployer();
        JsonObject body = new JsonObject();
        body.addProperty("klukk", "in");
        body.addProperty("employer", api("GET", "employer", token, null).getAsJsonArray("employer")
                .get(0).getAsJsonObject().get("id").getAsInt());
        if (klukkedIn) {
            api("POST", "klukk", token, body);
        }
        return body.get("employer").getAsInt();
    }

    private Object screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Already klukked in elsewhere: klukk in shows the server's message and stays. */
    @Test
    public void klukkInWhenIn() {
        user(true);
        main = launchMain();
        click(main.findViewById(R.id.klukk_button));
        await(() -> "You are already klukked in.".equals(toast()));
        assertTrue(screen() instanceof KlukkInFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.klukk_button).getVisibility());
    }

    /** Stored as in but out on the server: klukk out goes back to klukk in, status out. */
    @Test
    public void klukkOutWhenOut() {
        int employer = user(false);
        Persistence.setKlukkStatus(context, "in");
        Persistence.setKlukkedEmployer(context, "{\"id\":" + employer + ",\"name\":\"Bakarí\"}");
        main = launch(MainActivity.class);
        assertTrue(screen() instanceof KlukkedInFragment);
        await(() -> main.findViewById(R.id.klukk_out_button).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.klukk_out_button));
        await(() -> "You are not klukked in.".equals(toast()));
        idle();
        assertTrue(screen() instanceof KlukkInFragment);
        assertEquals("out", Persistence.getKlukkStatus(context));
    }

    /** Stored as in with no employer stored, out on the server: the status reply has no klukk. */
    @Test
    public void klukkedInScreenWithoutKlukk() {
        user(false);
        Persistence.setKlukkStatus(context, "in");
        main = launch(MainActivity.class);
        assertTrue(screen() instanceof KlukkedInFragment);
        await(() -> "out".equals(Persistence.getKlukkStatus(context)));
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.klukk_out_button).getVisibility());
    }

    /** A session the server does not know signs out to Welcome. */
    @Test
    public void unknownSessionSignsOut() {
        Persistence.setSessionToken(context, "no-such-session");
        main = launch(MainActivity.class);
        await(main::isFinishing);
        assertEquals("Not signed in. Please log in again.", toast());
        assertEquals("", Persistence.getSessionToken(context));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
