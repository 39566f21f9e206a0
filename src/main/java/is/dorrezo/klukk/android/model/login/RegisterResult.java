package is.dorrezo.klukk.android.model.login;

import is.dorrezo.klukk.android.model.BaseResult;

/**
 * Reply to registering an account: the new session on success.
 */
public class RegisterResult extends BaseResult {

    private Session session;

    public Session getSession() {
        return session;
    }
}
