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
        return null;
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
