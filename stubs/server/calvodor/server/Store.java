// Part of the server stand-in: the seed data, and what the app has sent, kept in memory.
package calvodor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Store {
    public final JSONObject seed;
    /** The stand-in's own address, for the logo URLs it hands out. */
    public final String base;
    /** Each: userid, customer_name, customer_lastname, customer_email, password, customer_phone, customer_phonecode. */
    public final List<JSONObject> accounts = new ArrayList<>();
    /** Each: id, userid, customer_address_title, customer_apartment_name, customer_street, customer_landmark,
     *  cityname, areaname. */
    public final List<JSONObject> addresses = new ArrayList<>();
    public final List<JSONObject> favourites = new ArrayList<>();
    public final List<JSONObject> orders = new ArrayList<>();
    public final List<JSONObject> bookings = new ArrayList<>();
    /** Each: orderid (an order's or a booking's id), customerid, rating, message. */
    public final List<JSONObject> reviews = new ArrayList<>();

    Store(JSONObject seed, String base) {
        this.seed = seed;
        this.base = base;
    }

    /** A copy of the restaurant whose logo is a full URL on this server. */
    public JSONObject withLogo(JSONObject restaurant) throws Exception {
        return new JSONObject(restaurant.toString()).put("restaurant_logo", base + "logos/" + restaurant.getString("restaurant_logo"));
    }

    public static JSONObject ok() throws Exception {
        return new JSONObject().put("success", 1);
    }

    public static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("success", 0).put("message", message);
    }

    /** The objects of a JSON array, to loop over. */
    public static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

    /** The half hours from the restaurant's opening until its closing ("10:00 - 22:00", or "Closed") on that day. */
    public static List<String> openingTimes(JSONObject restaurant, java.time.LocalDate date) {
        List<String> times = new ArrayList<>();
        String day = date.getDayOfWeek().name().toLowerCase(java.util.Locale.ROOT);
        String[] hours = restaurant.optString(day + "OpenCloseTime", "Closed").split("-");
        if (hours.length != 2) return times;
        java.time.LocalTime close = java.time.LocalTime.parse(hours[1].trim());
        for (java.time.LocalTime t = java.time.LocalTime.parse(hours[0].trim()); t.isBefore(close); t = t.plusMinutes(30)) {
            times.add(t.toString());
            if (t.plusMinutes(30).isBefore(t)) break;
        }
        return times;
    }

    /** The account with this user id, or null. */
    public JSONObject account(String userid) {
        for (JSONObject account : accounts) if (account.optString("userid").equals(userid)) return account;
        return null;
    }

    /** The seed's restaurant with this id, or null. */
    public JSONObject restaurant(String id) {
        for (JSONObject restaurant : list(seed.optJSONArray("restaurants")))
            if (restaurant.optString("restaurant_id").equals(id)) return restaurant;
        return null;
    }
}
