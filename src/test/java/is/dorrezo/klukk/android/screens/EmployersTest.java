/*
 * Walks the employers list opened from menu entry 2. With a second employer added, the list must
 * show two rows; a row opens the edit screen for that employer; and both the action icon and the
 * add button open the register screen. shown() reads the fragment in the content frame after each
 * step, and back presses return to the list between entry points.
 */
package is.dorrezo.klukk.android.screens;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.MainActivity;
import is.dorrezo.klukk.android.fragments.EditEmployerFragment;
import is.dorrezo.klukk.android.fragments.EmployersFragment;
import is.dorrezo.klukk.android.fragments.RegisterEmployerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The employers list, a row to edit, the action icon and the add button to add. */
public class EmployersTest extends AppTest {

    @Test
    public void listsOpensAndAdds() {
        // The token from signedInWithEmployer gets a second employer, so the list must reach two
        // rows, with Smiðja at index 1.
        newEmployer(signedInWithEmployer(), "Smiðja", null);
        MainActivity main = launch(MainActivity.class);
        ListView menu = main.findViewById(R.id.drawer_list);
        menu.performItemClick(null, 2, 2);
        idle();
        ListView list = main.findViewById(R.id.employer_listview);
        await(() -> list.getChildCount() == 2);
        assertEquals("Employers", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Smiðja", ((TextView) list.getChildAt(1).findViewById(R.id.my_employer_name)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertTrue(shown(main) instanceof EditEmployerFragment);
        assertEquals("Smiðja", ((TextView) main.findViewById(R.id.company_name)).getText().toString());

        // Back must return to the list before the next way of adding is tried.
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof EmployersFragment);
        click(main.findViewById(R.id.action_icon));
        assertTrue(shown(main) instanceof RegisterEmployerFragment);

        main.onBackPressed();
        idle();
        click(main.findViewById(R.id.add_employer));
        assertTrue(shown(main) instanceof RegisterEmployerFragment);
    }

    private static Object shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
