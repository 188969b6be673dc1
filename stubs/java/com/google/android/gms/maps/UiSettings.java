/*
 * Stand-in for Google Maps' UiSettings (play-services-maps is not served): the stand-in map has
 * no compass or zoom controls to show, so the settings are only kept.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean compassEnabled;
    boolean zoomControlsEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
