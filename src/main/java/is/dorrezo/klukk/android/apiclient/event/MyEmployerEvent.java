/*
 * Wraps one MyEmployerResult in a public, mutable field so it travels as a single typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.employer.MyEmployerResult;

public class MyEmployerEvent {

    public MyEmployerResult myEmployerResult;
    
    public MyEmployerEvent(final MyEmployerResult myEmployerResult) {
        this.myEmployerResult = myEmployerResult;
    }
    
}
