/*
 * Wraps one EmployerResult in a public field set by the constructor, passed as one typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.employer.EmployerResult;

public class EmployerEvent {
    
    public EmployerResult employerResult;
    
    public EmployerEvent(final EmployerResult employerResult) {
        this.employerResult = employerResult;
    }
    
}
