package is.dorrezo.klukk.android.model.employer;

import is.dorrezo.klukk.android.model.BaseResult;
import is.dorrezo.klukk.android.model.Employers;

/**
 * Reply to an employer lookup by ssn.
 */
public class EmployerResult extends BaseResult {

    private Employers employer;

    public Employers getEmployer() {
        return employer;
    }
}
