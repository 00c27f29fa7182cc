// Stand-in for Google Maps (a renderer and a Google service, not rebuilt). It draws no map: each
// marker is a plain tappable row with its icon and title (its position when it has none). A tap runs the app's marker listener
// and then, unless that listener returns true, shows the view that the app's info-window adapter
// builds; a tap on that view runs the app's info-window listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub, moveCamera and animateCamera only store the target and zoom, and
 * setMyLocationEnabled only stores its flag, skipping the location-permission check that makes the
 * Google Maps method throw a SecurityException.
 */
public class GoogleMap implements Marker.Host {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Context context;
    private final LinearLayout layout;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;
    private LatLng cameraTarget;
    private float cameraZoom;
    private boolean myLocationEnabled;

    GoogleMap(Context context) {
        this.context = context;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
    }

    void attach(ViewGroup parent) {
        if (layout.getParent() != null) ((ViewGroup) layout.getParent()).removeView(layout);
        parent.addView(layout);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options, this);
        markers.add(marker);
        TextView pin = new TextView(context);
        pin.setText(marker.getTitle() != null ? marker.getTitle() : String.valueOf(marker.getPosition()));
        if (marker.getIcon() != null)
            pin.setCompoundDrawablesWithIntrinsicBounds(marker.getIcon().resourceId, 0, 0, 0);
        pin.setPadding(16, 16, 16, 16);
        pin.setTag(marker);
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the marker listener returns false or is unset, this stub shows the info
                // window but leaves the camera where it is, unlike Google Maps, which also moves
                // the camera to the marker.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
                    showInfoWindow(marker);
            }
        });
        layout.addView(pin);
        return marker;
    }

    @Override
    public void showInfoWindow(final Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null) {
            TextView text = new TextView(context);
            text.setText(marker.getTitle());
            view = text;
        }
        if (infoWindow != null) layout.removeView(infoWindow);
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        infoWindow = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        layout.addView(view, 0);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }
}
