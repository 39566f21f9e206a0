/*
 * Wraps one RecoverPasswordResult in a public field set by the constructor, so it can be passed as
 * one typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.login.RecoverPasswordResult;

public class RecoverPasswordEvent {
    
    public RecoverPasswordResult recoverPasswordResult;
    
    public RecoverPasswordEvent(final RecoverPasswordResult recoverPasswordResult) {
        this.recoverPasswordResult = recoverPasswordResult;
    }
    
}
