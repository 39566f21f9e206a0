/*
 * Reads and writes the app's stored values, each under its own key in the default
 * SharedPreferences. Setters use apply(), so a value can be read back at once while the disk write
 * finishes in the background. Getters return a fixed default when nothing is stored: an empty
 * string for the session and the employer, out for the klukk status, null for the last klukk, 0
 * for numbers and false for flags. The klukk-in hour and minute and the wedge angle link this
 * store to the clock views. The file is shared with LocaleManager's language key, which clearing
 * keeps.
 */
package is.dorrezo.klukk.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static accessors for the values the app keeps in the default SharedPreferences.
 */
public class Persistence {
    /**
     * Stored under these names, so renaming one loses the value already kept under the old name.
     */
    private static final String SESSION_TOKEN = "sessionToken";
    private static final String KLUKK_STATUS = "klukkStatus";
    private static final String LAST_KLUKK = "lastKlukk";
    private static final String KLUKKED_EMPLOYER = "klukkedEmployer";
    private static final String SPINNER_POSITION = "spinnerPosition";
    /**
     * Read by CustomGreenAnalogClock as hour * 60 + minute; for example, 8 and 30 give 510 minutes
     * since midnight.
     */
    private static final String START_HOUR = "startHour";
    private static final String START_MINUTE = "startMinute";
    private static final String PERCENTAGE = "percentage";
    /**
     * For a 510-minute klukk-in, the clock stores 510 % 720 / 2 - 90 = 165 degrees.
     */
    private static final String BEGINNING_ANGLE = "beginningAngle";
    private static final String HOURS_TODAY = "hoursToday";
    private static final String PUSH_ARRIVAL = "pushArrival";
    private static final String PUSH_DEPART = "pushDepart";
    private static final String USER_NAME = "userName";
    private static final String USER_PIC = "userPic";
    private static final String FACEBOOK_LOGIN = "facebookLogin";
    // RegisterEmployerFragment writes this key itself.
    private static final String FIRST_RUN = "firstRun";

    /**
     * The same file LocaleManager keeps the language in, which is why cleanSharedPreference must
     * carry that key over.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** An empty string means no session. */
    public static String getSessionToken(Context context) {
        // Callers test for no session against the empty string, not null.
        return prefs(context).getString(SESSION_TOKEN, "");
    }

    public static void setSessionToken(Context context, String token) {
        prefs(context).edit().putString(SESSION_TOKEN, token).apply();
    }

    /** Constants.KLUKKED_IN or KLUKKED_OUT; out until a status is stored. */
    public static String getKlukkStatus(Context context) {
        // A fresh install therefore starts klukked out.
        return prefs(context).getString(KLUKK_STATUS, Constants.KLUKKED_OUT);
    }

    public static void setKlukkStatus(Context context, String status) {
        prefs(context).edit().putString(KLUKK_STATUS, status).apply();
    }

    /** The last klukk as JSON, or null when none was stored. */
    public static String getLastKlukk(Context context) {
        // Defaults to null, unlike the employer's empty string, so callers test each in its own
        // way.
        return prefs(context).getString(LAST_KLUKK, null);
    }

    public static void setLastKlukk(Context context, String klukkJson) {
        prefs(context).edit().putString(LAST_KLUKK, klukkJson).apply();
    }

    /** The employer klukked in at, as JSON; an empty string when none. */
    public static String getKlukkedEmployer(Context context) {
        return prefs(context).getString(KLUKKED_EMPLOYER, "");
    }

    public static void setKlukkedEmployer(Context context, String employerJson) {
        prefs(context).edit().putString(KLUKKED_EMPLOYER, employerJson).apply();
    }

    public static int getSpinnerPosition(Context context) {
        // 0 selects the first entry of the spinner.
        return prefs(context).getInt(SPINNER_POSITION, 0);
    }

    public static void setSpinnerPosition(Context context, int position) {
        prefs(context).edit().putInt(SPINNER_POSITION, position).apply();
    }

    /** Hour of the day (0-23) of the klukk-in. */
    public static int getStartHour(Context context) {
        // With nothing stored, hour and minute are both 0, and the clock counts from midnight.
        return prefs(context).getInt(START_HOUR, 0);
    }

    public static void setStartHour(Context context, int hour) {
        prefs(context).edit().putInt(START_HOUR, hour).apply();
    }

    /** Minute of the hour of the klukk-in. */
    public static int getStartMinute(Context context) {
        return prefs(context).getInt(START_MINUTE, 0);
    }

    public static void setStartMinute(Context context, int minute) {
        prefs(context).edit().putInt(START_MINUTE, minute).apply();
    }

    /** Size of the wedge, in percent of the dial. */
    public static float getPercentage(Context context) {
        // 25 covers a quarter of the dial, three hours on the 12-hour face.
        return prefs(context).getFloat(PERCENTAGE, 0);
    }

    public static void setPercentage(Context context, float percentage) {
        prefs(context).edit().putFloat(PERCENTAGE, percentage).apply();
    }

    /** Start angle of the wedge, in degrees clockwise from three o'clock. */
    public static float getBeginningAngle(Context context) {
        // 0 puts the wedge's start at three o'clock.
        return prefs(context).getFloat(BEGINNING_ANGLE, 0);
    }

    public static void setBeginningAngle(Context context, float angle) {
        prefs(context).edit().putFloat(BEGINNING_ANGLE, angle).apply();
    }

    /** Today's hours as shown, e.g. "8:05". */
    public static void setHoursToday(Context context, String hours) {
        prefs(context).edit().putString(HOURS_TODAY, hours).apply();
    }

    public static boolean getPushArrival(Context context) {
        // Push stays off until the user turns it on.
        return prefs(context).getBoolean(PUSH_ARRIVAL, false);
    }

    public static void setPushArrival(Context context, boolean push) {
        prefs(context).edit().putBoolean(PUSH_ARRIVAL, push).apply();
    }

    public static boolean getPushDepart(Context context) {
        return prefs(context).getBoolean(PUSH_DEPART, false);
    }

    public static void setPushDepart(Context context, boolean push) {
        prefs(context).edit().putBoolean(PUSH_DEPART, push).apply();
    }

    public static void setUserName(Context context, String name) {
        prefs(context).edit().putString(USER_NAME, name).apply();
    }

    public static void setUserPic(Context context, String pictureUri) {
        prefs(context).edit().putString(USER_PIC, pictureUri).apply();
    }

    public static void setFacebookLogin(Context context, boolean facebookLogin) {
        prefs(context).edit().putBoolean(FACEBOOK_LOGIN, facebookLogin).apply();
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        // RegisterEmployerFragment writes this key too, so both must store it as a boolean, or
        // getBoolean throws.
        prefs(context).edit().putBoolean(FIRST_RUN, firstRun).apply();
    }

    /**
     * Removes everything stored, as on signing out. Only the picked language stays.
     */
    public static void cleanSharedPreference(Context context) {
        // Read before clear(), which would otherwise remove it; null when no language was ever
        // picked.
        String language = prefs(context).getString(LocaleManager.LANGUAGE, null);
        // In one edit the clear runs before the put, so the language survives. A null put removes
        // the key, and getLanguage then falls back to the device's language.
        prefs(context).edit().clear().putString(LocaleManager.LANGUAGE, language).apply();
    }
}
