/*
 * Stand-in for the Google Maps Android API (not served by any registry here): a map renderer that
 * draws nothing. It keeps what the app tells it (markers, camera) so that a run can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
