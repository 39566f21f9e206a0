package com.facebook.login;

/**
 * Plain stand-in for the Facebook SDK (a sign-in service, not to be had here): no Facebook session
 * is held, so logging out does nothing.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
