package is.dorrezo.klukk.android.model.notification;

import is.dorrezo.klukk.android.model.BaseResult;
import is.dorrezo.klukk.android.model.User;

/**
 * Reply to the me call: the signed-in user.
 */
public class MeResult extends BaseResult {

    private User user;

    public User getUser() {
        return user;
    }
}
