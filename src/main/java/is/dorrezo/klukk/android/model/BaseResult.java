package is.dorrezo.klukk.android.model;

/**
 * Status and message that every server reply carries. Status 0 means success; otherwise the
 * message says what went wrong.
 */
public class BaseResult {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
