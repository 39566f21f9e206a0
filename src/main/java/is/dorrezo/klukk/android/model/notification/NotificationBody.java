package is.dorrezo.klukk.android.model.notification;

/**
 * User settings sent when editing the user: email and the arrive and leave push flags.
 */
public class NotificationBody {

    private String email;
    private boolean whenEnterPush;
    private boolean whenLeavePush;

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isWhenEnterPush() {
        return whenEnterPush;
    }

    public void setWhenEnterPush(boolean whenEnterPush) {
        this.whenEnterPush = whenEnterPush;
    }

    public boolean isWhenLeavePush() {
        return whenLeavePush;
    }

    public void setWhenLeavePush(boolean whenLeavePush) {
        this.whenLeavePush = whenLeavePush;
    }
}
