/*
 * Wraps one NewEmployerResult in a public field set by the constructor, so it can be passed as one
 * typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.employer.NewEmployerResult;

public class NewEmployerEvent {
    
    public NewEmployerResult newEmployerResult;
    
    public NewEmployerEvent(final NewEmployerResult newEmployerResult) {
        this.newEmployerResult = newEmployerResult;
    }
    
}
