/*
 * Opens two screens from the main activity's drawer by list position: 5 for your rights and 6 for
 * about. idle runs after each click, so the fragment swap and title are in place before the
 * checks. The rights text is found by walking the view tree: the second child of the first child
 * of the content frame's first child. A change to that layout moves what is read.
 */
package is.dorrezo.klukk.android.screens;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.fragments.AboutKlukkFragment;
import is.dorrezo.klukk.android.fragments.YourRightFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The your-rights text and the about screen's version number, opened from the menu. */
public class RightsAboutTest extends AppTest {

    @Test
    public void showsRightsAndVersion() {
        signedInWithEmployer();
        MainActivity main = launch(MainActivity.class);
        ListView menu = main.findViewById(R.id.drawer_list);
        // performItemClick with a null view still hands the position and id to the list's click
        // listener.
        menu.performItemClick(null, 5, 5);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof YourRightFragment);
        assertEquals("Your rights", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(R.id.content_frame)).getChildAt(0);
        TextView text = (TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(1);
        assertTrue(text.getText().toString().startsWith("Your employer must pay you for every hour you work"));

        // Position 6 replaces the rights fragment in the same content frame.
        menu.performItemClick(null, 6, 6);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutKlukkFragment);
        assertEquals("2.0.4", ((TextView) main.findViewById(R.id.versionNumber)).getText().toString());
    }
}
