package is.dorrezo.klukk.android.model.employer;

import is.dorrezo.klukk.android.model.BaseResult;

/**
 * Reply to registering a new employer: status and message only.
 */
public class NewEmployerResult extends BaseResult {
}
