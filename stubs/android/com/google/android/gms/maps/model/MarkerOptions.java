package com.google.android.gms.maps.model;

/**
 * Plain stand-in for the Google Maps SDK (a renderer needing Google Play services, which the device
 * here has not): a marker to add. Nothing is drawn, so nothing is kept.
 */
public class MarkerOptions {

    public MarkerOptions position(LatLng latLng) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }
}
