/*
 * Plain data for one employer: id, name, ssn, address, city and a latitude and longitude pair.
 * Only id and name have setters; the other fields are read-only here.
 */
package is.dorrezo.klukk.android.model;

import java.io.Serializable;

/**
 * One employer of the user. Serializable so a list of them can travel in fragment arguments.
 */
public class Employers implements Serializable {

    private int id;
    private String name;
    private String ssn;
    private String address;
    private String city;
    /**
     * Primitive doubles, so a value never assigned reads 0.0, unlike the nullable Double fields in
     * EmployerBody.
     */
    private double lat;
    private double lon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSsn() {
        return ssn;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
