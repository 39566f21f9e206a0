package com.google.android.gms.maps.model;

/**
 * Plain stand-in for the Google Maps SDK (a renderer needing Google Play services, which the device
 * here has not): a marker on the map.
 */
public class Marker {

    public void showInfoWindow() {
    }
}
