// Part of the server stand-in: table booking. Each booking in store.bookings: id, orderbookingid, userid,
// resid, num_guests, booking_date, booking_time, booking_instruction, status (0 cancelled, 1 pending,
// 2 accepted, 3 success) and bookRejectReason.
package calvodor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BookingActions implements StubServer.Actions {
    final Store store;

    BookingActions(Store store) {
        this.store = store;
    }

    @Override
    public Object answer(String path, String action, Map<String, String> params) throws Exception {
        if (!path.equals("/bookatable")) return null;
        switch (action) {
            case "bookatableList": return restaurants(params.getOrDefault("city", ""), params.getOrDefault("area", ""));
            case "bookatable_deliverytime": {
                JSONObject restaurant = store.restaurant(params.get("resid"));
                if (restaurant == null) return Store.fail("Restaurant not found");
                List<String> times = times(restaurant, params.getOrDefault("date", ""));
                return times.isEmpty() ? Store.fail("The restaurant is closed on this day")
                        : Store.ok().put("res_opening_time", String.join(",", times));
            }
            case "tablebook": return book(params);
            case "bookingView": {
                JSONObject booking = booking(params.get("booking_id"));
                return booking == null ? Store.fail("Booking not found")
                        : Store.ok().put("bookingDetails", new JSONArray().put(view(booking)));
            }
            case "cancelBooking": {
                JSONObject booking = booking(params.get("booking_id"));
                if (booking == null) return Store.fail("Booking not found");
                if (params.getOrDefault("bookRejectReason", "").isEmpty()) return Store.fail("Please enter your cancel reason");
                booking.put("status", Integer.parseInt(params.getOrDefault("changestatus", "0")))
                        .put("bookRejectReason", params.get("bookRejectReason"));
                return Store.ok().put("message", "Your booking is cancelled");
            }
            case "BookingList": {
                JSONArray list = new JSONArray();
                for (JSONObject booking : store.bookings)
                    if (booking.getString("userid").equals(params.get("userid"))) list.put(view(booking));
                return list.length() == 0 ? Store.fail("No booking found") : Store.ok().put("BookingList", list);
            }
            default:
                return null;
        }
    }

    /** The restaurants of the city and area (any area when none is given) that take bookings. */
    JSONObject restaurants(String city, String area) throws Exception {
        JSONArray found = new JSONArray();
        for (JSONObject r : Store.list(store.seed.getJSONArray("restaurants")))
            if (r.getString("cityname").equalsIgnoreCase(city) && (area.isEmpty() || r.getString("areaname").equalsIgnoreCase(area))
                    && r.getString("restaurant_booktable").equalsIgnoreCase("Yes"))
                found.put(store.withLogo(r));
        return found.length() == 0 ? Store.fail("No restaurant found") : Store.ok().put("restaurants", found);
    }

    /** The half-hour times a table can be booked at on a date (d-M-yyyy): from opening until closing. */
    static List<String> times(JSONObject restaurant, String date) {
        try {
            return Store.openingTimes(restaurant, LocalDate.parse(date, DateTimeFormatter.ofPattern("d-M-uuuu")));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    JSONObject book(Map<String, String> params) throws Exception {
        JSONObject restaurant = store.restaurant(params.get("resid"));
        if (store.account(params.get("user_id")) == null) return Store.fail("Please login to book a table");
        if (restaurant == null || !restaurant.getString("restaurant_booktable").equalsIgnoreCase("Yes"))
            return Store.fail("This restaurant takes no bookings");
        if (!times(restaurant, params.getOrDefault("booking_date", "")).contains(params.getOrDefault("booking_time", "")))
            return Store.fail("The restaurant is closed at this time");
        String id = String.valueOf(store.bookings.size() + 1);
        store.bookings.add(new JSONObject().put("id", id).put("orderbookingid", String.format("BK%05d", Integer.parseInt(id)))
                .put("userid", params.get("user_id")).put("resid", params.get("resid"))
                .put("num_guests", params.getOrDefault("num_of_guest", "")).put("booking_date", params.get("booking_date"))
                .put("booking_time", params.get("booking_time"))
                .put("booking_instruction", params.getOrDefault("booking_instruction", "")).put("status", 1));
        return Store.ok().put("message", "Your table is booked").put("bookingid", id);
    }

    JSONObject booking(String id) {
        for (JSONObject booking : store.bookings) if (booking.optString("id").equals(id)) return booking;
        return null;
    }

    /** The booking as the app reads it: with its restaurant and the customer's name, email and phone. */
    JSONObject view(JSONObject booking) throws Exception {
        JSONObject restaurant = store.restaurant(booking.getString("resid")), account = store.account(booking.getString("userid"));
        if (account == null) account = new JSONObject();
        return new JSONObject(booking.toString())
                .put("restaurant_name", restaurant.getString("restaurant_name"))
                .put("res_address", restaurant.getString("areaname") + ", " + restaurant.getString("cityname"))
                .put("booking_name", account.optString("customer_name") + " " + account.optString("customer_lastname"))
                .put("booking_email", account.optString("customer_email"))
                .put("booking_mobileno", "+" + account.optString("customer_phonecode") + " " + account.optString("customer_phone"));
    }
}
