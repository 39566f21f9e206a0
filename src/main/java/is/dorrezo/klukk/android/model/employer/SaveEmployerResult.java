package is.dorrezo.klukk.android.model.employer;

import is.dorrezo.klukk.android.model.BaseResult;

/**
 * Reply to saving an employer: status and message only.
 */
public class SaveEmployerResult extends BaseResult {
}
