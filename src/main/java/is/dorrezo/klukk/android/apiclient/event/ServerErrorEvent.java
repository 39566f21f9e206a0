/*
 * Carries a single error message string in a public field, stored exactly as given.
 */
package is.dorrezo.klukk.android.apiclient.event;

public class ServerErrorEvent {
    
    public String message;
    
    public ServerErrorEvent(final String message) {
        this.message = message;
    }
    
}
