/*
 * Stand-in for the Google Maps Android API (not served by any registry here): a map renderer that
 * draws nothing. It keeps what the app tells it (markers, camera) so that a run can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
