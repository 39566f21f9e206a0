/*
 * Wraps a KlukkResult in a public field; the class alone separates it from KlukkInEvent and
 * KlukkSickEvent.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.klukk.KlukkResult;

public class KlukkModifyEvent {
    
    public KlukkResult klukkResult;
    
    public KlukkModifyEvent(final KlukkResult klukkResult) {
        this.klukkResult = klukkResult;
    }
    
}
