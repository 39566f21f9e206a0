package is.dorrezo.klukk.android.model.login;

import is.dorrezo.klukk.android.model.BaseResult;

/**
 * Reply to a Facebook login: the new session on success.
 */
public class FacebookLoginResult extends BaseResult {

    private Session session;

    public Session getSession() {
        return session;
    }
}
