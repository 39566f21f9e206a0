package is.dorrezo.klukk.android.model.klukk;

import is.dorrezo.klukk.android.model.BaseResult;
import is.dorrezo.klukk.android.model.Employers;

/**
 * Reply to the status call: klukked in or out, the user's employers, and the open klukk or else
 * the last one (null when there is none).
 */
public class KlukkStatusResult extends BaseResult {

    private String klukkStatus;
    private Employers[] employers;
    private Klukk klukk;

    public String getKlukkStatus() {
        return klukkStatus;
    }

    public Employers[] getEmployers() {
        return employers;
    }

    public Klukk getKlukk() {
        return klukk;
    }
}
