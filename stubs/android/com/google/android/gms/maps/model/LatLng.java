package com.google.android.gms.maps.model;

/**
 * Plain stand-in for the Google Maps SDK (a renderer needing Google Play services, which the device
 * here has not): a point in degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
