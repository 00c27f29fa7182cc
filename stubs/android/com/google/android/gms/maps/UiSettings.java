// Stand-in for Google Maps (a renderer and a Google service, not rebuilt): the map's controls.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean zoomControls, compass, myLocationButton;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
