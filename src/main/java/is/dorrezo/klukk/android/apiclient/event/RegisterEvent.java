/*
 * Wraps one RegisterResult in a public field set by the constructor, passed as one typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.login.RegisterResult;

public class RegisterEvent {
    
    public RegisterResult registerResult;
    
    public RegisterEvent(final RegisterResult registerResult) {
        this.registerResult = registerResult;
    }
    
}
