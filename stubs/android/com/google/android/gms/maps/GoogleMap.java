package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Plain stand-in for the Google Maps SDK's map (a renderer needing Google Play services, which the
 * device here has not). It draws nothing; it keeps the camera's target and the click listener.
 */
public class GoogleMap {
    // A new map looks at 0,0, as the real one does.
    private LatLng target = new LatLng(0, 0);
    private OnMapClickListener onMapClickListener;

    public void clear() {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
    }

    public void animateCamera(CameraUpdate update) {
        target = update.target;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * The map fragments' view: a plain view, a tap on which is a tap on the map at the camera's
     * target.
     */
    View placeholder(Context context) {
        View view = new View(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(target);
                }
            }
        });
        return view;
    }

    /**
     * Hands this map to the callback later on the main thread, as the real map does once loaded.
     */
    void handTo(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(GoogleMap.this);
            }
        });
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
