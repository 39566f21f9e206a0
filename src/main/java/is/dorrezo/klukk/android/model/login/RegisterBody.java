package is.dorrezo.klukk.android.model.login;

/**
 * Email and password of a new account.
 */
public class RegisterBody {

    private String email;
    private String password;

    public RegisterBody(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
