/*
 * Wraps one SaveEmployerResult in a public field set by the constructor, so it can be passed as
 * one typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.employer.SaveEmployerResult;

public class SaveEmployerEvent {
    
    public SaveEmployerResult saveEmployerResult;
    
    public SaveEmployerEvent(final SaveEmployerResult saveEmployerResult) {
        this.saveEmployerResult = saveEmployerResult;
    }
    
}
