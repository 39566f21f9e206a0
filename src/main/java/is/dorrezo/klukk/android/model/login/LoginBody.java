package is.dorrezo.klukk.android.model.login;

/**
 * Email and password sent to log in.
 */
public class LoginBody {

    private String email;
    private String password;

    public LoginBody(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
