package is.dorrezo.klukk.android.model.klukk;

/**
 * New values for an edited klukk: in and out as "yyyy-MM-dd HH:mm:ss", the sick flag and the
 * employer's id.
 */
public class KlukkModifyBody {

    private String klukkIn;
    private String klukkOut;
    private boolean wasSick;
    private int employerID;

    public void setKlukkIn(String klukkIn) {
        this.klukkIn = klukkIn;
    }

    public void setKlukkOut(String klukkOut) {
        this.klukkOut = klukkOut;
    }

    public void setWasSick(boolean wasSick) {
        this.wasSick = wasSick;
    }

    public void setEmployerID(int employerID) {
        this.employerID = employerID;
    }
}
