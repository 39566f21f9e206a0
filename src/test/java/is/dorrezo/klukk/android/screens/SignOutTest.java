/*
 * Checks that the drawer item at position 7 is labelled Sign out, and that clicking it opens the
 * welcome screen, finishes the main activity and empties the stored session token.
 */
package is.dorrezo.klukk.android.screens;

import android.widget.ListView;

import org.junit.Test;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.activity.WelcomeActivity;
import is.dorrezo.klukk.android.utils.Persistence;

import static is.dorrezo.klukk.android.screens.WelcomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SignOutTest extends AppTest {

    @Test
    public void signOutFromMenuReturnsToWelcome() {
        signedInWithEmployer();
        MainActivity main = launch(MainActivity.class);
        ListView menu = main.findViewById(R.id.drawer_list);
        assertEquals("Sign out", menu.getAdapter().getItem(7));
        // Unlike the other drawer tests, this one passes the adapter's real row view instead of
        // null.
        menu.performItemClick(menu.getAdapter().getView(7, null, menu), 7, 7);
        idle();
        assertEquals(WelcomeActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
        assertEquals("", Persistence.getSessionToken(context));
    }
}
