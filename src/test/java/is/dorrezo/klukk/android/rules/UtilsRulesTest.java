/*
 * Exercises Persistence, LocaleManager and Utils against the default shared preferences. It covers
 * defaults, a round trip of each stored value, sign-out clearing every key except the language,
 * and how the chosen language drives string resources, date text and the language spinner index.
 * The default locale is captured for each test instance and restored after each test, because
 * tests switch the language.
 */
package is.dorrezo.klukk.android.rules;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.utils.Constants;
import is.dorrezo.klukk.android.utils.CustomGreenAnalogClock;
import is.dorrezo.klukk.android.utils.LocaleManager;
import is.dorrezo.klukk.android.utils.Persistence;
import is.dorrezo.klukk.android.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Persistence, LocaleManager and Utils: the stored values and the language rules. */
public class UtilsRulesTest extends AppTest {
    /**
     * Captured when the test instance is built, before the test changes the language.
     */
    private final Locale device = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Puts the default locale back so the next test starts from the device locale rather than
        // the last language set.
        Locale.setDefault(device);
    }

    /**
     * The same preferences Persistence writes, used here to check raw keys such as firstRun and
     * language.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void language(String lang) {
        LocaleManager.setNewLocale(lang, context);
    }

    @Test
    public void persistenceDefaultsKeysAndSignOut() {
        assertEquals("", Persistence.getSessionToken(context));
        assertEquals("", Persistence.getKlukkedEmployer(context));
        assertEquals(Constants.KLUKKED_OUT, Persistence.getKlukkStatus(context));
        assertNull(Persistence.getLastKlukk(context));
        // A signed-in, klukked-in session, read back under the getters' names.
        language("pl");
        Persistence.setSessionToken(context, "t");
        Persistence.setKlukkStatus(context, Constants.KLUKKED_IN);
        Persistence.setLastKlukk(context, "{\"id\":1}");
        Persistence.setKlukkedEmployer(context, "{\"id\":2}");
        Persistence.setSpinnerPosition(context, 3);
        Persistence.setPushArrival(context, true);
        assertEquals(Constants.KLUKKED_IN, Persistence.getKlukkStatus(context));
        assertEquals("{\"id\":1}", Persistence.getLastKlukk(context));
        assertEquals("{\"id\":2}", Persistence.getKlukkedEmployer(context));
        assertEquals(3, Persistence.getSpinnerPosition(context));
        assertTrue(Persistence.getPushArrival(context));
        // The green clock reads the klukk-in time: 15:30 is 105 degrees from twelve, 15 from three.
        Persistence.setStartHour(context, 15);
        Persistence.setStartMinute(context, 30);
        // The angle is read only after this call, so building the clock and setting the fragment
        // is what stores it from the start hour and minute.
        new CustomGreenAnalogClock(context).setKlukkInFragment(null);
        assertEquals(15f, Persistence.getBeginningAngle(context), 0.01f);
        // RegisterEmployerFragment writes this key itself.
        Persistence.setFirstRun(context, false);
        assertFalse(prefs().getBoolean("firstRun", true));
        // Sign-out removes every key except language. The session then reads as empty and the
        // status falls back to out, while pl is still the language.
        Persistence.cleanSharedPreference(context);
        assertEquals("", Persistence.getSessionToken(context));
        assertEquals(Constants.KLUKKED_OUT, Persistence.getKlukkStatus(context));
        assertEquals(Collections.singleton("language"), prefs().getAll().keySet());
        assertEquals("pl", LocaleManager.getLanguage());
    }

    @Test
    public void localeChangesOnlyOnNewLanguage() {
        String own = Locale.getDefault().getLanguage();
        assertEquals(own, LocaleManager.getLanguage());
        // Returns false when the language is already the current one and true only on a change,
        // here once for pl.
        assertFalse(LocaleManager.setNewLocale(own, context));
        assertTrue(LocaleManager.setNewLocale("pl", context));
        assertEquals("pl", LocaleManager.getLanguage());
        assertEquals("Ustawienia zapisane.", context.getString(R.string.settings_success));
        assertFalse(LocaleManager.setNewLocale("pl", context));
        // setLocale puts the stored language back on resources set to another one.
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(new Locale("is"));
        res.updateConfiguration(config, res.getDisplayMetrics());
        assertEquals("Stillingar vistaðar.", context.getString(R.string.settings_success));
        LocaleManager.setLocale(context);
        assertEquals("Ustawienia zapisane.", context.getString(R.string.settings_success));
    }

    @Test
    public void datesAndSelectionFollowLanguage() {
        Calendar cal = Calendar.getInstance();
        // Months are zero-based and the seconds keep their current value; only minutes are
        // checked, and 14:07 shows as 02:07 PM in English.
        cal.set(2020, Calendar.MARCH, 5, 14, 7);
        Date date = cal.getTime();
        String[] names = context.getResources().getStringArray(R.array.language_array);
        String[][] cases = {
                // language, getDateFormat, getDate, spinner entry, getDay (MyHoursAdapter)
                {"is", "fim\\. 05\\. mar\\. 2020 kl: 14:07", "\\p{L}+dagur, \\d\\d\\. \\p{L}+ \\d{4}", "Íslenska", "fim\\. 05\\.03\\.20"},
                {"en", "Thu, 05\\. Mar\\. 2020 at 02:07 PM", "[A-Z][a-z]+day, \\d\\d\\. [A-Z][a-z]+ \\d{4}", "English", "Thu 05\\.03\\.20"},
                {"pl", "czw\\. 05\\. mar 2020 o 14:07", "\\p{L}+, \\d\\d\\. \\p{L}+ \\d{4}", "Polski", "czw\\. 05\\.03\\.20"}};
        for (String[] c : cases) {
            language(c[0]);
            // The produced text is the failure message, so a mismatch shows what was formatted.
            assertTrue(Utils.getDateFormat(date), Utils.getDateFormat(date).matches(c[1]));
            // getDate takes no argument and formats today, so only the shape of the day and month
            // names is matched.
            assertTrue(Utils.getDate(), Utils.getDate().matches(c[2]));
            assertTrue(Utils.getDay(date), Utils.getDay(date).matches(c[4]));
            // getSelectedLanguage returns an index into language_array, and the entry there must
            // be that language's own name.
            assertEquals(c[3], names[Utils.getSelectedLanguage()]);
        }
        language("de");
        // A language with no entry in the array, here de, falls back to index 0.
        assertEquals(0, Utils.getSelectedLanguage());
    }
}
