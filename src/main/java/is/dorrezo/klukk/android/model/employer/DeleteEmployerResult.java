package is.dorrezo.klukk.android.model.employer;

import is.dorrezo.klukk.android.model.BaseResult;

/**
 * Reply to deleting an employer: status and message only.
 */
public class DeleteEmployerResult extends BaseResult {
}
