/*
 * Formats dates for display with a pattern and locale chosen by the app's current language
 * (Icelandic, English or Polish), and maps the language held by LocaleManager to an index.
 * getDateFormat formats a given date and getDate formats the current moment. Both read the locale
 * through KlukkApplication's context and return an empty string when the language is none of the
 * three.
 */
package is.dorrezo.klukk.android.utils;

import android.os.Build;

import is.dorrezo.klukk.android.KlukkApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static final String STRING_DAY_TIME_MONTH_HOUR_ICELANDIC = "E dd. MMM yyyy 'kl:' HH:mm";
    public static final String STRING_DAY_TIME_MONTH_HOUR_ENGLISH = "E, dd. MMM. yyyy 'at' hh:mm a";
    public static final String STRING_DAY_TIME_MONTH_HOUR_POLISH = "E dd. MMM yyyy 'o' HH:mm";

    public static final String STRING_DAY_MONTH_HOUR_ICELANDIC = "EEEE, dd. MMMM yyyy";
    public static final String STRING_DAY_MONTH_HOUR_ENGLISH = "EEEE, dd. MMMM yyyy";
    public static final String STRING_DAY_MONTH_HOUR_POLISH = "EEEE, dd. MMMM yyyy";

    public static String getDay(Date date) {
        // Uses the device's default locale, so day names follow the system language rather than
        // the app's choice.
        return new SimpleDateFormat("E dd.MM.yy").format(date);
    }

    public static String getDateFormat(Date date) {
        SimpleDateFormat english = new SimpleDateFormat(STRING_DAY_TIME_MONTH_HOUR_ENGLISH, new Locale("EN"));
        SimpleDateFormat icelandic = new SimpleDateFormat(STRING_DAY_TIME_MONTH_HOUR_ICELANDIC, new Locale("IS"));
        SimpleDateFormat polish = new SimpleDateFormat(STRING_DAY_TIME_MONTH_HOUR_POLISH, new Locale("PL"));

        // Stays empty when the language matches none of the three checks, or when any step in the
        // try block throws, since the exception is swallowed.
        String d = "";
        try {
            Locale current;
            // From API 24 the configuration holds a locale list, and the first entry is the
            // preferred one; older versions expose a single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                current = KlukkApplication.getAppContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                current = KlukkApplication.getAppContext().getResources().getConfiguration().locale;
            }

            // The checks are separate ifs, but the three language codes differ, so at most one of
            // them assigns d.
            if (current.getLanguage().equals(new Locale("IS").getLanguage()))
                d = icelandic.format(date);
            if (current.getLanguage().equals(new Locale("EN").getLanguage()))
                d = english.format(date);
            if (current.getLanguage().equals(new Locale("PL").getLanguage()))
                d = polish.format(date);
        } catch (Exception e) {
        }
        return d;
    }

    public static String getDate() {
        SimpleDateFormat english = new SimpleDateFormat(STRING_DAY_MONTH_HOUR_ENGLISH, new Locale("EN"));
        SimpleDateFormat icelandic = new SimpleDateFormat(STRING_DAY_MONTH_HOUR_ICELANDIC, new Locale("IS"));
        SimpleDateFormat polish = new SimpleDateFormat(STRING_DAY_MONTH_HOUR_POLISH, new Locale("PL"));
        // Calendar.getInstance() holds the current date and time, so the result describes the
        // moment of the call.
        Calendar cal = Calendar.getInstance();
        String d = "";
        try {
            Locale current;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                current = KlukkApplication.getAppContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                current = KlukkApplication.getAppContext().getResources().getConfiguration().locale;
            }

            if (current.getLanguage().equals(new Locale("IS").getLanguage()))
                d = icelandic.format(cal.getTime());
            if (current.getLanguage().equals(new Locale("EN").getLanguage()))
                d = english.format(cal.getTime());
            if (current.getLanguage().equals(new Locale("PL").getLanguage()))
                d = polish.format(cal.getTime());
        } catch (Exception e) {
        }
        return d;
    }

    public static int getSelectedLanguage() {
    String selectedLanguage = LocaleManager.getLanguage();
    switch (selectedLanguage) {
        // Default is placed before "is" and falls through to it, so any language other than en or
        // pl, such as de, gives 0, the same index as Icelandic.
        default:
        case "is":
            return 0;
        case "en":
            return 1;
        case "pl":
            return 2;
    }
    }
}
