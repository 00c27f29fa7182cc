// Stand-in for Google Maps (a renderer and a Google service, not rebuilt): a pin shown as a
// plain tappable view by the GoogleMap stand-in.
package com.google.android.gms.maps.model;

public final class Marker {
    public interface Host {
        void showInfoWindow(Marker marker);
    }

    private final MarkerOptions options;
    private final Host host;

    public Marker(MarkerOptions options, Host host) {
        this.options = options;
        this.host = host;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }
}
