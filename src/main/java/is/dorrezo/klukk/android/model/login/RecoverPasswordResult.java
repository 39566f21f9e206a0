package is.dorrezo.klukk.android.model.login;

import is.dorrezo.klukk.android.model.BaseResult;

/**
 * Reply to a password recovery request: status and message only.
 */
public class RecoverPasswordResult extends BaseResult {
}
