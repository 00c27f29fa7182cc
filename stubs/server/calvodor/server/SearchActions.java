// Part of the server stand-in: cities, areas, cuisines and the restaurant list that Home shows.
package calvodor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class SearchActions implements StubServer.Actions {
    final Store store;

    SearchActions(Store store) {
        this.store = store;
    }

    @Override
    public Object answer(String path, String action, Map<String, String> params) throws Exception {
        if (!path.equals("/common")) return null;
        JSONObject seed = store.seed;
        switch (action) {
            case "citylist":
                return Store.ok().put("topcity", seed.getJSONArray("topcity")).put("morecity", seed.getJSONArray("morecity"));
            case "arealist": {
                JSONArray areas = new JSONArray();
                for (JSONObject area : Store.list(seed.getJSONArray("areas")))
                    if (area.getString("city_id").equals(params.get("city_id"))) areas.put(area);
                return areas.length() == 0 ? Store.fail("No area found") : Store.ok().put("arealist", areas);
            }
            case "cuisinelist":
                return Store.ok().put("popularcuisine", seed.getJSONArray("popularcuisine"))
                        .put("othercuisine", seed.getJSONArray("othercuisine"));
            case "restaurantlist":
                return Store.ok().put("restaurants", restaurants(params));
            default:
                return null;
        }
    }

    /** The restaurants of the city and area (any area when none is given), of the cuisine, refined. */
    JSONArray restaurants(Map<String, String> params) throws Exception {
        String area = params.getOrDefault("area", ""), cuisine = params.getOrDefault("cuisine", "");
        String refine = params.getOrDefault("refine", "All").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : Store.list(store.seed.getJSONArray("restaurants"))) {
            if (!r.getString("cityname").equalsIgnoreCase(params.getOrDefault("city", ""))) continue;
            if (!area.isEmpty() && !r.getString("areaname").equalsIgnoreCase(area)) continue;
            if (!cuisine.isEmpty() && !Arrays.asList(r.getString("cuisine_ids").split(",")).contains(cuisine)) continue;
            boolean keep;
            switch (refine) {
                case "delivery": keep = r.getString("restaurant_delivery").equalsIgnoreCase("Yes"); break;
                case "pickup": keep = r.getString("restaurant_pickup").equalsIgnoreCase("Yes"); break;
                case "opennow": keep = r.getString("status").equalsIgnoreCase("Open"); break;
                case "offer": keep = !r.getString("offer_percentage").isEmpty(); break;
                case "bookatable": keep = r.getString("restaurant_booktable").equalsIgnoreCase("Yes"); break;
                default: keep = true;
            }
            if (keep) found.add(store.withLogo(r));
        }
        if (refine.equals("toprated"))
            found.sort((a, b) -> Double.compare(b.optDouble("total_rating"), a.optDouble("total_rating")));
        return new JSONArray(found);
    }
}
