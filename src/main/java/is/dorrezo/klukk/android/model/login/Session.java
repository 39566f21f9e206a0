package is.dorrezo.klukk.android.model.login;

import is.dorrezo.klukk.android.model.User;

/**
 * A signed-in session: the token later calls send in the session-token header, and the user.
 */
public class Session {

    private String sessionToken;
    private User user;

    public String getSessionToken() {
        return sessionToken;
    }

    public User getUser() {
        return user;
    }
}
