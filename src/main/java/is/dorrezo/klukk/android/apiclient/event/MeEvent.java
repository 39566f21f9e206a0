/*
 * Wraps one MeResult in a public field set by the constructor, passed as one object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.notification.MeResult;

public class MeEvent {
    
    public MeResult meResult;
    
    public MeEvent(final MeResult meResult) {
        this.meResult = meResult;
    }
    
}
