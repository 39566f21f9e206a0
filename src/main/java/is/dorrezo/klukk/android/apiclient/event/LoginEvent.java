/*
 * Wraps one LoginResult in a public field set by the constructor, passed as one object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.login.LoginResult;

public class LoginEvent {
    
    public LoginResult loginResult;
    
    public LoginEvent(final LoginResult loginResult) {
        this.loginResult = loginResult;
    }
    
}
