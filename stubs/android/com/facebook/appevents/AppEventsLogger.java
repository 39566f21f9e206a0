package com.facebook.appevents;

import android.content.Context;

/**
 * Plain stand-in for the Facebook SDK (a sign-in service, not to be had here): app activation
 * events, which go nowhere.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
