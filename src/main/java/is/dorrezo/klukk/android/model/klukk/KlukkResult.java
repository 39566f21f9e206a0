package is.dorrezo.klukk.android.model.klukk;

import is.dorrezo.klukk.android.model.BaseResult;

/**
 * Reply to a klukk in, out, sick or modify: the klukk as the server now holds it.
 */
public class KlukkResult extends BaseResult {

    private Klukk klukk;

    public Klukk getKlukk() {
        return klukk;
    }
}
