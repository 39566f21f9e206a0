/*
 * Wraps a KlukkResult in a public field, marking it by class as the clock-in outcome.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.klukk.KlukkResult;

public class KlukkInEvent {
    
    public KlukkResult klukkResult;
    
    public KlukkInEvent(final KlukkResult klukkResult) {
        this.klukkResult = klukkResult;
    }
    
}
