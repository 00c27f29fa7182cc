// Part of the server stand-in.
package calvodor.server;

import org.json.JSONObject;

import java.util.Map;

class OrderActions implements StubServer.Actions {
    final Store store;
    final String base;

    OrderActions(Store store, String base) {
        this.store = store;
        this.base = base;
    }

    @Override
    public Object answer(String path, String action, Map<String, String> params) throws Exception {
        if (path.equals("/order_history") && action.equals("reviewadd")) return review(params);
        return null;
    }

    /** A review of an order or of a booking (its id comes as "orderid"). */
    JSONObject review(Map<String, String> params) throws Exception {
        if (params.getOrDefault("rating", "").isEmpty() || params.getOrDefault("message", "").isEmpty())
            return Store.fail("Required fields are missing");
        store.reviews.add(new JSONObject().put("orderid", params.get("orderid")).put("customerid", params.get("customerid"))
                .put("rating", params.get("rating")).put("message", params.get("message")));
        return Store.ok().put("message", "Thank you for your review");
    }
}
