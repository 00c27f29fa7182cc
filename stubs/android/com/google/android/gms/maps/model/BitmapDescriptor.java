// Stand-in for Google Maps (a renderer and a Google service, not rebuilt): a marker's image.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
