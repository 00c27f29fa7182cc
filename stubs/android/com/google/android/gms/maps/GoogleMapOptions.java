// Stand-in for Google Maps (a renderer and a Google service, not rebuilt): map options.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    int mapType;
    boolean compass, rotate, tilt;

    public GoogleMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        compass = enabled;
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        tilt = enabled;
        return this;
    }
}
