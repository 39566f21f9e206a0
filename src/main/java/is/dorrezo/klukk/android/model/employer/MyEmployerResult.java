/*
 * Carries the employer array the server sends under the singular key employer, plus BaseResult's
 * fields.
 */
package is.dorrezo.klukk.android.model.employer;

import is.dorrezo.klukk.android.model.BaseResult;
import is.dorrezo.klukk.android.model.Employers;

/**
 * Reply listing the user's employers.
 */
public class MyEmployerResult extends BaseResult {

    private Employers[] employer;

    public Employers[] getEmployer() {
        return employer;
    }
}
