/*
 * Wraps one KlukkStatusResult in a public, mutable field so it travels as a single typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.klukk.KlukkStatusResult;

public class KlukkStatusEvent {
    
    public KlukkStatusResult klukkStatusResult;
    
    public KlukkStatusEvent(KlukkStatusResult klukkStatusResult) {
        this.klukkStatusResult = klukkStatusResult;
    }
    
}
