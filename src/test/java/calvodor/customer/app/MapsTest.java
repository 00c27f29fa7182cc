/*
 * Tests Map_Restaurants and the map tab of Restaurant_details from a fixed device position.
 * placeDevice runs before each test: it grants fine location, enables GPS and sets a last known
 * fix in central Jakarta. openMap builds the ResList extra from the first three seed restaurants,
 * as Home does. tapPin clicks a marker's view and waits for the progress dialog to close before
 * reading the info window. Pins are found by walking the view tree for views tagged with a Marker,
 * and the distance label is parsed into metres so two distances can be compared.
 */
package calvodor.customer.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapsTest extends ServerTest {
    Map_Restaurants map;

    /** The device stands in central Jakarta, near the seed's first restaurants. */
    @Before
    public void placeDevice() {
        // The permission is granted on the application before any map is built, so the map may
        // read the device's location.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2000);
        here.setLongitude(106.8300);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix is set as GPS's last known location, which is what the map reads as the device
        // position.
        Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Opens the map as Home does, with the seed's first three restaurants. */
    void openMap() throws Exception {
        ArrayList<Restaurant_list> list = new ArrayList<>();
        // Store.list turns the seed's restaurants array into a list, and only its first three
        // entries are put on the map.
        for (JSONObject r : calvodor.server.Store.list(server.store.seed.getJSONArray("restaurants")).subList(0, 3))
            list.add(new Restaurant_list(r.getString("restaurant_id"), "", r.getString("restaurant_name"),
                    r.getString("restaurant_minorder_price"), r.getString("restaurant_delivery_charge"), r.getString("status"),
                    r.getString("cityname") + ", " + r.getString("areaname"), r.getString("restaurant_serving_cuisines"),
                    r.getString("offer_percentage"), r.getString("total_rating"), r.getString("restaurant_delivery"),
                    r.getString("restaurant_sponsored_status"), r.getDouble("restaurant_lat"), r.getDouble("restaurant_long"), "", ""));
        map = Robolectric.buildActivity(Map_Restaurants.class,
                new Intent(RuntimeEnvironment.getApplication(), Map_Restaurants.class).putExtra("ResList", list)).setup().get();
    }

    /** Taps the pin of that name and waits for the route; returns the info window's texts. */
    List<String> tapPin(String name) {
        // findFirst().get() throws when no pin carries that name, so a missing restaurant fails
        // here.
        pins(map.getWindow().getDecorView()).stream()
                .filter(p -> ((TextView) p).getText().toString().equals(name)).findFirst().get().performClick();
        // The progress dialog is captured right after the tap, and the wait ends when it closes,
        // which is when the route reply has been handled.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the route to " + name, () -> !progress.isShowing());
        return texts(infoWindow());
    }

    String distance() {
        return ((TextView) map.findViewById(R.id.distance)).getText().toString();
    }

    View infoWindow() {
        // The info window is found as the parent of its ResImage view.
        return (View) map.findViewById(R.id.ResImage).getParent();
    }

    static List<View> pins(View view) {
        List<View> out = new ArrayList<>();
        // A view tagged with a Marker counts as a pin, and its children are still searched.
        if (view.getTag() instanceof Marker) out.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(pins(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    static double metres(String distance) {
        String[] parts = distance.split(" ");
        // Expects "number unit". For example, "3.4 km" gives 3400, and "850 m" gives 850; any unit
        // other than km is taken as metres.
        return Double.parseDouble(parts[0]) * (parts[1].equals("km") ? 1000 : 1);
    }

    @Test
    public void eachPinShowsItsRestaurantWithTheDrivingDistanceFromTheDevice() throws Exception {
        openMap();
        assertEquals(3, pins(map.getWindow().getDecorView()).size());

        List<String> near = tapPin("Warung Sate Menteng");
        String nearDistance = distance();
        // The info window shows raw prices, 50000 and 10000, and the same distance as the label.
        assertTrue(near.toString(), near.containsAll(List.of("Warung Sate Menteng", "Jakarta, Menteng", "50000", "10000", nearDistance)));
        List<String> far = tapPin("Golden Dragon");
        assertTrue(far.toString(), far.containsAll(List.of("Golden Dragon", "Jakarta, Kemang", "40000", "0", distance())));
        // Driven from the device's position: both are a town's drive away, the second farther.
        assertTrue(nearDistance + " / " + distance(), 0 < metres(nearDistance) && metres(nearDistance) < metres(distance())
                && metres(distance()) < 20000);
    }

    @Test
    public void tappingTheInfoWindowOpensThatRestaurantsPage() throws Exception {
        openMap();
        tapPin("Warung Sate Menteng");
        // After two taps, the info window belongs to the last pin, Pizza Roma, so its click must
        // pass resid "2".
        tapPin("Pizza Roma");
        infoWindow().performClick();
        Intent next = Shadows.shadowOf(map).getNextStartedActivity();
        assertEquals(Restaurant_details.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("resid"));
    }

    @Test
    public void theMapTabShowsOneMarkerAtTheRestaurant() {
        Restaurant_details page = RestaurantDetailsTest.open("2");
        page.findViewById(R.id.MAP).performClick();
        // The map tab fills in only after the main looper is idled.
        ShadowLooper.idleMainLooper();

        List<View> pins = pins(page.getWindow().getDecorView());
        assertEquals(1, pins.size());
        Marker marker = (Marker) pins.get(0).getTag();
        // The single marker must sit exactly at the restaurant's seed position, within 1e-9.
        assertEquals(-6.2, marker.getPosition().latitude, 1e-9);
        assertEquals(106.84, marker.getPosition().longitude, 1e-9);
        assertTrue(pins.get(0).isShown());
    }
}
