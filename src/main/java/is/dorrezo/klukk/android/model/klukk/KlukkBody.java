package is.dorrezo.klukk.android.model.klukk;

/**
 * A klukk request: "in", "out" or "sick", the employer's id and the position it was made at.
 */
public class KlukkBody {

    private String klukk;
    private int employer;
    private double lat;
    private double lon;

    public void setKlukk(String klukk) {
        this.klukk = klukk;
    }

    public int getEmployer() {
        return employer;
    }

    public void setEmployer(int employer) {
        this.employer = employer;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
