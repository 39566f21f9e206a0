package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Plain stand-in for the Google Maps SDK (a renderer needing Google Play services, which the device
 * here has not): where the camera is to look. The zoom is not kept.
 */
public class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
