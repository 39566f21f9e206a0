/*
 * Wraps one FacebookLoginResult in a public field set by the constructor, so it can be passed as
 * one typed object.
 */
package is.dorrezo.klukk.android.apiclient.event;

import is.dorrezo.klukk.android.model.login.FacebookLoginResult;

public class FacebookLoginEvent {

    public FacebookLoginResult facebookLoginResult;

    public FacebookLoginEvent(final FacebookLoginResult facebookLoginResult) {
        this.facebookLoginResult = facebookLoginResult;
    }

}
