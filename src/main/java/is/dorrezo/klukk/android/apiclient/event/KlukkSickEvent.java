/*
 * Wraps a KlukkResult in a public field; only the class type distinguishes this event.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.klukk.KlukkResult;

public class KlukkSickEvent {
    
    public KlukkResult klukkResult;
    
    public KlukkSickEvent(final KlukkResult klukkResult) {
        this.klukkResult = klukkResult;
    }
    
}
