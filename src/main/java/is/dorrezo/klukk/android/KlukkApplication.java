package is.dorrezo.klukk.android;

import android.app.Application;
import android.content.Context;

import is.dorrezo.klukk.android.utils.LocaleManager;

/**
 * The manifest's Application. It keeps the application context for code that has no context of
 * its own and applies the stored language when the app starts.
 */
public class KlukkApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LocaleManager.setLocale(this);
    }

    /**
     * Utils reads the configured locale through this context. Set in onCreate, before any screen
     * starts.
     */
    public static Context getAppContext() {
        return context;
    }
}
