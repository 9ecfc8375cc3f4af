/*
 * Stand-in for the Google Maps Android API (not served by any registry here): a map renderer that
 * draws nothing. It keeps what the app tells it (markers, camera) so that a run can read it.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    /** A renderer would open the marker's info window; this map draws nothing. */
    public void showInfoWindow() {
    }
}
