/*
 * Wraps one EditUserResult in a public, mutable field so it travels as a single typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.notification.EditUserResult;

public class EditUserEvent {
    
    public EditUserResult editUserResult;
    
    public EditUserEvent(final EditUserResult editUserResult) {
        this.editUserResult = editUserResult;
    }
    
}
