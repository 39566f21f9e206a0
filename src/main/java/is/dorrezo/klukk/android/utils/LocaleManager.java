package is.dorrezo.klukk.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import is.dorrezo.klukk.android.KlukkApplication;

import java.util.Locale;

/**
 * Keeps the language picked on Welcome or in Settings ("is", "en" or "pl") and applies it to the
 * app's resources.
 */
public class LocaleManager {
    static final String LANGUAGE = "language";

    /**
     * The stored language, or the device's when none was picked.
     */
    public static String getLanguage() {
        return PreferenceManager.getDefaultSharedPreferences(KlukkApplication.getAppContext())
                .getString(LANGUAGE, Locale.getDefault().getLanguage());
    }

    /**
     * Applies the stored language to the context's resources, the application's and the default
     * Locale.
     */
    public static void setLocale(Context context) {
        updateResources(context, getLanguage());
    }

    /**
     * Stores and applies a new language. Returns true only when it differs from the current one,
     * so the caller recreates the screen only then.
     */
    public static boolean setNewLocale(String language, Context context) {
        if (language.equals(getLanguage())) {
            return false;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(LANGUAGE, language).apply();
        updateResources(context, language);
        return true;
    }

    private static void updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Utils reads the language from the application's resources, so both are updated.
        for (Resources res : new Resources[] {context.getResources(),
                context.getApplicationContext().getResources()}) {
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
