package is.dorrezo.klukk.android.model;

/**
 * The signed-in user: email, the arrive and leave push flags and the employers.
 */
public class User {

    private String email;
    private boolean whenEnterPush;
    private boolean whenLeavePush;
    private Employers[] employers;

    public String getEmail() {
        return email;
    }

    public boolean isWhenEnterPush() {
        return whenEnterPush;
    }

    public boolean isWhenLeavePush() {
        return whenLeavePush;
    }

    public Employers[] getEmployers() {
        return employers;
    }
}
