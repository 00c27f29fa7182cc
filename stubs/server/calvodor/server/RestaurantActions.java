// Part of the server stand-in: one restaurant's page (details, opening times, reviews, menu) and favourites.
package calvodor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class RestaurantActions implements StubServer.Actions {
    final Store store;

    RestaurantActions(Store store) {
        this.store = store;
    }

    @Override
    public Object answer(String path, String action, Map<String, String> params) throws Exception {
        if (path.equals("/restaurant_details")) return details(params.getOrDefault("resid", ""), params.getOrDefault("cusid", ""));
        if (!path.equals("/favourite")) return null;
        String cusid = params.getOrDefault("cusid", ""), resid = params.getOrDefault("resid", "");
        if (cusid.isEmpty() || store.account(cusid) == null) return Store.fail("Required fields are missing");
        switch (action) {
            case "favoriteList": {
                JSONArray list = new JSONArray();
                for (JSONObject favourite : store.favourites) {
                    JSONObject r = store.restaurant(favourite.getString("restaurant_id"));
                    if (favourite.getString("userid").equals(cusid) && r != null)
                        list.put(new JSONObject().put("restaurant_id", r.getString("restaurant_id"))
                                .put("restaurant_name", r.getString("restaurant_name"))
                                .put("address", r.getString("areaname") + ", " + r.getString("cityname")));
                }
                return list.length() == 0 ? Store.fail("No favourite restaurants yet") : Store.ok().put("favoriteList", list);
            }
            case "addFavorite":
                if (store.restaurant(resid) == null) return Store.fail("Required fields are missing");
                if (favourite(cusid, resid) == null)
                    store.favourites.add(new JSONObject().put("userid", cusid).put("restaurant_id", resid));
                return Store.ok().put("message", "Added to favourites");
            case "removeFavorite":
                if (!store.favourites.remove(favourite(cusid, resid))) return Store.fail("Not in your favourites");
                return Store.ok().put("message", "Removed from favourites");
            default:
                return Store.fail("Required fields are missing");
        }
    }

    /** The restaurant with its reviews, opening times and menu; success 0 and a message when it has no menu. */
    JSONObject details(String resid, String cusid) throws Exception {
        JSONObject seed = store.restaurant(resid);
        if (seed == null) return Store.fail("Restaurant not found");
        JSONObject restaurant = store.withLogo(seed)
                .put("favourites", favourite(cusid, resid) == null ? "no" : "yes");
        JSONArray reviews = new JSONArray();
        JSONObject seeded = store.seed.optJSONObject("reviews");
        for (JSONObject review : Store.list(seeded == null ? null : seeded.optJSONArray(resid))) reviews.put(review);
        for (JSONObject review : store.reviews) {
            if (!resid.equals(restaurantOf(review.optString("orderid")))) continue;
            JSONObject account = store.account(review.optString("customerid"));
            reviews.put(new JSONObject().put("message", review.getString("message")).put("rating", review.getString("rating"))
                    .put("customer_name", account == null ? JSONObject.NULL : account.getString("customer_name"))
                    .put("addeddate", review.optString("addeddate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()))));
        }
        restaurant.put("customerReview", reviews);
        JSONArray menu = store.seed.getJSONObject("menus").optJSONArray(resid);
        restaurant.put("category", menu == null ? new JSONArray() : menu);
        JSONObject reply = menu == null || menu.length() == 0 ? Store.fail("Menu not found") : Store.ok();
        return reply.put("restaurantdetails", new JSONArray().put(restaurant));
    }

    JSONObject favourite(String cusid, String resid) {
        for (JSONObject favourite : store.favourites)
            if (favourite.optString("userid").equals(cusid) && favourite.optString("restaurant_id").equals(resid)) return favourite;
        return null;
    }

    /** The restaurant of the order or booking that a review names by "orderid"; "" when none is known. */
    String restaurantOf(String orderid) {
        for (JSONObject order : store.orders)
            if (orderid.equals(order.optString("orderid"))) return order.optString("restaurant_id");
        for (JSONObject booking : store.bookings)
            if (orderid.equals(booking.optString("id"))) return booking.optString("resid");
        return "";
    }
}
