package is.dorrezo.klukk.android.jobs;

import android.widget.TextView;

import org.junit.Test;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.fragments.KlukkInFragment;
import is.dorrezo.klukk.android.fragments.KlukkedInFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class KlukkTest extends AppTest {

    @Test
    public void klukksInAndOut() {
        String token = signedInWithEmployer();
        MainActivity main = launch(MainActivity.class);
        await(() -> main.findViewById(R.id.spinner).getVisibility() == android.view.View.VISIBLE);
        click(main.findViewById(R.id.klukk_button));
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof KlukkedInFragment);
        assertEquals("in", api("GET", "klukk/status", token, null).get("klukkStatus").getAsString());
        await(() -> main.findViewById(R.id.klukk_out_button) != null
                && main.findViewById(R.id.klukk_out_button).getVisibility() == android.view.View.VISIBLE);
        click(main.findViewById(R.id.klukk_out_button));
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof KlukkInFragment
                && main.findViewById(R.id.klukk_in_time) != null
                && !((TextView) main.findViewById(R.id.klukk_hours_amount)).getText().toString().isEmpty());
        assertEquals("out", api("GET", "klukk/status", token, null).get("klukkStatus").getAsString());
        assertTrue(((TextView) main.findViewById(R.id.klukk_hours_amount)).getText().toString().matches("0:0\\d"));
    }
}
