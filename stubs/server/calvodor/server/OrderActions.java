// Part of the server stand-in: delivery times, orders with their lines, the card payment page
// (a billing stand-in that answers unpaid) and reviews.
package calvodor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class OrderActions implements StubServer.Actions {
    final Store store;

    OrderActions(Store store) {
        this.store = store;
    }

    @Override
    public Object answer(String path, String action, Map<String, String> params) throws Exception {
        if (path.equals("/user_address")) {
            switch (action) {
                case "checkout_deliverytime": return times(params.get("resid"), params.get("date"));
                case "OrderRegister": return register(params);
                case "ipay88": return paymentPage(params);
                default: return null;
            }
        }
        if (!path.equals("/order_history")) return null;
        switch (action) {
            case "OrderList": return list(params.get("cusid"));
            case "OrderView": return view(params.get("order_id"));
            case "reviewadd": return review(params);
            case "ordercomplete": return complete(params.get("order_id"));
            default: return null;
        }
    }

    /** The half hours of the restaurant's opening time ("10:00 - 22:00" or "Closed") on that day. */
    JSONObject times(String resid, String date) throws Exception {
        JSONObject restaurant = store.restaurant(resid);
        if (restaurant == null) return Store.fail("No restaurant found");
        java.util.List<String> times = Store.openingTimes(restaurant, LocalDate.parse(date));
        if (times.isEmpty()) return Store.fail("The restaurant is closed on this day");
        return Store.ok().put("res_opening_time", String.join(",", times));
    }

    /**
     * Stores an order with its lines from "cartdetails", in the form that OrderView answers with.
     * Each order: orderid, customerid, restaurant_id, ordergenerateid, Restaurantname, status ("Pending";
     * a completed order, which may be reviewed, has "Completed"), orderdate, payment_type ("cod" or
     * "creditcard"), deliverytype ("Delivery" or "Pickup"), the contact, address, time and amounts,
     * the card fee under both readers' keys, and MenuDetails.
     */
    JSONObject register(Map<String, String> params) throws Exception {
        JSONObject restaurant = store.restaurant(params.get("resid"));
        if (restaurant == null) return Store.fail("No restaurant found");
        JSONArray cart = new JSONArray(params.getOrDefault("cartdetails", "[]"));
        if (cart.length() == 0) return Store.fail("Your cart is empty");
        JSONArray lines = new JSONArray();
        for (JSONObject item : Store.list(cart))
            lines.put(new JSONObject().put("menuname", item.optString("menu_name"))
                    .put("pizza_size", item.optString("menu_size")).put("addonsname", item.optString("Addon_name"))
                    .put("menuprice", item.optString("Menu_price")).put("quantity", item.optString("quantity"))
                    .put("tot_menuprice", item.optString("Total")));
        boolean card = "Online Payment".equalsIgnoreCase(params.get("paymentinfo"));
        boolean pickup = "pickup".equalsIgnoreCase(params.get("deliverypickup"));
        boolean offer = number(params.get("offer_amount")) > 0;
        String fee = card ? params.getOrDefault("card_fee", "0") : "0";
        String percent = card ? params.getOrDefault("card_fee_percent", "0") : "0";
        String apt = params.getOrDefault("deliveryapt", ""), street = params.getOrDefault("deliverystreet", "");
        String id = "ORD" + (1001 + store.orders.size());
        JSONObject order = new JSONObject().put("orderid", id).put("ordergenerateid", id)
                .put("customerid", params.getOrDefault("customerid", ""))
                .put("restaurant_id", restaurant.getString("restaurant_id"))
                .put("Restaurantname", restaurant.getString("restaurant_name"))
                .put("status", "Pending")
                .put("orderdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                .put("payment_type", card ? "creditcard" : "cod")
                .put("deliverytype", pickup ? "Pickup" : "Delivery")
                .put("deliverydate", params.getOrDefault("datedelivery", ""))
                .put("deliverytime", params.getOrDefault("time_delivery", ""))
                .put("instructions", params.getOrDefault("instructions", ""))
                .put("customername", (params.getOrDefault("contactname", "") + " " + params.getOrDefault("contactlastname", "")).trim())
                .put("customeremail", params.getOrDefault("contactemail", ""))
                .put("customercellphone", params.getOrDefault("contactphone", ""))
                .put("deliverydoornumber", apt.isEmpty() ? "" : apt + ", ").put("deliverystreet", street)
                .put("deliverycity", params.getOrDefault("deliverycity", ""))
                .put("deliveryarea", params.getOrDefault("deliveryarea", ""))
                .put("cus_address", String.join(", ", apt, street, params.getOrDefault("landmark", "")))
                .put("SubTotal", params.getOrDefault("subtotal", "0"))
                .put("DeliveryCharge", pickup ? "0" : params.getOrDefault("deliveryamount", "0"))
                .put("taxvalue", restaurant.optString("restaurant_salestax"))
                .put("taxamount", params.getOrDefault("taxamount", "0"))
                .put("offer_percentage", offer ? params.getOrDefault("offer_percentage", "") : "")
                .put("offer_price", offer ? params.get("offer_amount") : "0")
                .put("cardpaymentper", percent).put("cardpaymentfees", fee)
                .put("credit_cardfees", percent).put("credit_cardFeeAmount", fee)
                .put("ordertotalprice", params.getOrDefault("ordertotalprice", "0"))
                .put("MenuDetails", lines);
        store.orders.add(order);
        return Store.ok().put("order_id", id).put("message", "Order placed");
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The customer's orders, newest first. */
    JSONObject list(String userid) throws Exception {
        JSONArray found = new JSONArray();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            JSONObject order = store.orders.get(i);
            if (order.getString("customerid").equals(userid))
                found.put(new JSONObject(order, new String[]{"orderid", "ordergenerateid", "ordertotalprice",
                        "payment_type", "deliverytime", "deliverydate", "status", "orderdate"}));
        }
        return found.length() == 0 ? Store.fail("No orders yet") : Store.ok().put("orders_List", found);
    }

    /** One order with its lines; "review" is 1 once the order has been reviewed. */
    JSONObject view(String orderid) throws Exception {
        for (JSONObject order : store.orders) {
            if (!order.getString("orderid").equals(orderid)) continue;
            int reviewed = 0;
            for (JSONObject review : store.reviews) if (orderid.equals(review.optString("orderid"))) reviewed = 1;
            return Store.ok().put("Order", new JSONArray().put(new JSONObject(order.toString()).put("review", reviewed)));
        }
        return Store.fail("No order found");
    }

    /** The restaurant's part, which no screen of the app plays: the order is delivered, and may be reviewed. */
    JSONObject complete(String orderid) throws Exception {
        for (JSONObject order : store.orders)
            if (order.getString("orderid").equals(orderid)) {
                order.put("status", "Completed");
                return Store.ok().put("message", "Order completed");
            }
        return Store.fail("No order found");
    }

    /** The card payment page: a billing stand-in that shows the amount and answers unpaid. */
    String paymentPage(Map<String, String> params) {
        return "<html><body><h3>Card payment</h3><p>Order " + html(params.get("orderid")) + "</p>"
                + "<p>Amount: Rp " + html(params.get("ordertotalprice")) + "</p>"
                + "<p>Status: unpaid</p><p>Card payments are not taken here.</p></body></html>";
    }

    static String html(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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
