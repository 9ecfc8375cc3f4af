/*
 * Stand-in for the Google Maps Android API (not served by any registry here): a map renderer that
 * draws nothing. It keeps what the app tells it (markers, camera) so that a run can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    public void clear() {
        markers.clear();
    }

    /** A renderer would show the device's location; this map draws nothing. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return new Marker();
    }

    /** The markers on the map now, in the order they were added. */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    /** The last camera move. */
    public CameraUpdate getCamera() {
        return camera;
    }
}
