package is.dorrezo.klukk.android.model.employer;

/**
 * Employer details sent when registering or saving an employer. Fields never set stay null and
 * are left out of the JSON, so a save changes only what the screen filled in.
 */
public class EmployerBody {

    private String ssn;
    private String name;
    private String address;
    private String city;
    private Double lat;
    private Double lon;

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
