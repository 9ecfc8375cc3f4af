/*
 * Stand-in for the Google Maps Android API (not served by any registry here): a map renderer that
 * draws nothing. It keeps what the app tells it (markers, camera) so that a run can read it.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
