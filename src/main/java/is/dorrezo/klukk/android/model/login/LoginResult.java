package is.dorrezo.klukk.android.model.login;

import is.dorrezo.klukk.android.model.BaseResult;

/**
 * Reply to logging in: the new session on success.
 */
public class LoginResult extends BaseResult {

    private Session session;

    public Session getSession() {
        return session;
    }
}
