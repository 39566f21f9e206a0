package is.dorrezo.klukk.android.model.klukk;

import is.dorrezo.klukk.android.model.BaseResult;

/**
 * One page of the user's klukks, newest first.
 */
public class AllKlukksResult extends BaseResult {

    private Klukk[] klukks;

    public Klukk[] getKlukks() {
        return klukks;
    }
}
