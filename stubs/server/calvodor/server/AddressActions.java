// Part of the server stand-in: the user's saved delivery addresses.
package calvodor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class AddressActions implements StubServer.Actions {
    final Store store;

    AddressActions(Store store) {
        this.store = store;
    }

    @Override
    public Object answer(String path, String action, Map<String, String> params) throws Exception {
        if (path.equals("/user_address") && action.equals("checkout_customer")) return customer(params.get("cusid"));
        if (path.equals("/common") && action.equals("CityList")) return cityAreas();
        if (!path.equals("/address_list")) return null;
        switch (action) {
            case "addressadd": {
                if (store.account(params.get("cusid")) == null) return Store.fail("No customer found");
                add(store, params.get("cusid"), params);
                return Store.ok().put("message", "Address added");
            }
            case "EditAddress": {
                JSONObject address = address(params.get("add_id"));
                if (address == null) return Store.fail("Address not found");
                JSONObject line = new JSONObject(address, new String[]{"customer_apartment_name", "customer_landmark",
                        "customer_street", "customer_address_title", "areaname"});
                line.put("city", address.getString("cityname")).put("status", "1");
                return Store.ok().put("Address", new JSONArray().put(line));
            }
            case "addressupdate": {
                JSONObject address = address(params.get("addressid"));
                if (address == null || !address.getString("userid").equals(params.get("cusid")))
                    return Store.fail("Address not found");
                fill(address, params);
                return Store.ok().put("message", "Address updated");
            }
            default:
                return null;
        }
    }

    /** Puts the form fields that Add_address and Change_address send into an address record. */
    static JSONObject fill(JSONObject address, Map<String, String> params) throws Exception {
        return address.put("customer_address_title", params.getOrDefault("address_title", ""))
                .put("customer_apartment_name", params.getOrDefault("building", ""))
                .put("customer_street", params.getOrDefault("street", ""))
                .put("customer_landmark", params.getOrDefault("landmark", ""))
                .put("cityname", params.getOrDefault("city", ""))
                .put("areaname", params.getOrDefault("areaname", ""));
    }

    JSONObject address(String id) {
        for (JSONObject address : store.addresses) if (address.optString("id").equals(id)) return address;
        return null;
    }

    /** Stores the form's address for the user, under the next id; sign-up stores its address here too. */
    static void add(Store store, String userid, Map<String, String> params) throws Exception {
        store.addresses.add(fill(new JSONObject().put("id", nextId(store)).put("userid", userid), params));
    }

    /** One more than the highest numeric id in use. */
    static String nextId(Store store) {
        int max = 0;
        for (JSONObject address : store.addresses) {
            try {
                max = Math.max(max, Integer.parseInt(address.optString("id")));
            } catch (NumberFormatException e) {
                // not a number: it cannot clash with a numeric one
            }
        }
        return String.valueOf(max + 1);
    }

    /** Every city with its areas, in the keys Add_address.Get_CityArea reads. */
    JSONObject cityAreas() throws Exception {
        JSONArray cities = new JSONArray();
        for (String group : new String[]{"topcity", "morecity"}) {
            for (JSONObject city : Store.list(store.seed.getJSONArray(group))) {
                JSONArray areas = new JSONArray();
                for (JSONObject area : Store.list(store.seed.getJSONArray("areas")))
                    if (area.getString("city_id").equals(city.getString("city_id")))
                        areas.put(new JSONObject().put("areaName", area.getString("areaname")));
                cities.put(new JSONObject().put("cityName", city.getString("cityname")).put("AREA_SPINNER", areas));
            }
        }
        return Store.ok().put("AREA_SPINNER_SPINNERAREA_SPINNER", cities);
    }

    /** The customer's contact details and addresses, one "Address" entry per address. */
    JSONObject customer(String userid) throws Exception {
        JSONObject account = store.account(userid);
        if (account == null) return Store.fail("No customer found");
        JSONObject customer = new JSONObject(account, new String[]{"customer_name", "customer_lastname",
                "customer_email", "customer_phone", "customer_phonecode"});
        JSONArray titled = new JSONArray();
        for (JSONObject address : store.addresses) {
            if (!address.getString("userid").equals(userid)) continue;
            JSONObject line = new JSONObject(address, new String[]{"customer_apartment_name",
                    "customer_landmark", "customer_street", "areaname", "cityname"});
            titled.put(new JSONObject().put("id", address.getString("id"))
                    .put("customer_address_title", address.getString("customer_address_title"))
                    .put("customer_address", new JSONArray().put(line)));
        }
        return Store.ok().put("Customer", new JSONArray().put(customer.put("Address", titled)));
    }
}
