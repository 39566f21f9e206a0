/*
 * Wraps one AllKlukksResult in a public, mutable field so it travels as a single typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.klukk.AllKlukksResult;

public class AllKlukksEvent {
    
    public AllKlukksResult allKlukksResult;
    
    public AllKlukksEvent(final AllKlukksResult allKlukksResult) {
        this.allKlukksResult = allKlukksResult;
    }
    
}
