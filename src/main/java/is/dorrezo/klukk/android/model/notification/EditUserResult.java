package is.dorrezo.klukk.android.model.notification;

import is.dorrezo.klukk.android.model.BaseResult;

/**
 * Reply to editing the user: status and message only.
 */
public class EditUserResult extends BaseResult {
}
