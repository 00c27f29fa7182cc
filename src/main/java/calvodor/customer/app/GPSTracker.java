/*
 * Reads the last known device position once, at construction, and exposes it through two getters;
 * no location updates are requested afterwards.
 */
package calvodor.customer.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from the GPS or else the network provider; 0,0 when none.
 */
public class GPSTracker {
    double latitude, longitude;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // GPS is tried first; the network provider is asked only when GPS is disabled or
                // has no fix.
                if (location == null && manager.isProviderEnabled(provider))
                    location = manager.getLastKnownLocation(provider);
            }
        } catch (SecurityException e) {
            // Without location permission the exception is caught and both coordinates stay 0.
            e.printStackTrace();
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
