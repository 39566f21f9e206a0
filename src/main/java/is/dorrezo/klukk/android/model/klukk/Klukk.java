package is.dorrezo.klukk.android.model.klukk;

/**
 * One klukk: in and out times as "yyyy-MM-dd HH:mm:ss" (out is null while klukked in), the
 * employer's name and id, and whether it was edited or is a sick entry.
 */
public class Klukk {

    private int id;
    private String klukkIn;
    private String klukkOut;
    private String employer;
    private int employerId;
    private boolean modified;
    private boolean wasSick;

    public int getId() {
        return id;
    }

    public String getKlukkIn() {
        return klukkIn;
    }

    public String getKlukkOut() {
        return klukkOut;
    }

    public String getEmployer() {
        return employer;
    }

    public int getEmployerId() {
        return employerId;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isWasSick() {
        return wasSick;
    }
}
