/*
 * Wraps one DeleteEmployerResult in a public field set by the constructor, so it can be passed as
 * one typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.employer.DeleteEmployerResult;

public class DeleteEmployerEvent {
    
    public DeleteEmployerResult deleteEmployerResult;
    
    public DeleteEmployerEvent(final DeleteEmployerResult deleteEmployerResult) {
        this.deleteEmployerResult = deleteEmployerResult;
    }
    
}
