// Part of the server stand-in: a dish for the cart screen (AddToCart), with its sizes or slices and
// its add-on groups, and the prices of a group's add-ons (FixedAddonPrice, SliceAddonPrice,
// SizeAddonPrice). The dishes are the seed's "menus"; their options are the seed's "dishoptions",
// keyed by dish id (a dish without an entry is Fixed, with no add-ons). An add-on of a sized or
// sliced dish has one price per size or slice ("prices"), a Fixed dish's add-on one "price".
package calvodor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class CartActions implements StubServer.Actions {
    static final String[] SIZES = {"small", "medium", "large"};
    final Store store;

    CartActions(Store store) {
        this.store = store;
    }

    @Override
    public Object answer(String path, String action, Map<String, String> params) throws Exception {
        if (!path.equals("/addtocart")) return null;
        switch (action) {
            case "AddToCart":
                return dish(params.getOrDefault("menuid", ""));
            case "FixedAddonPrice":
            case "SliceAddonPrice":
            case "SizeAddonPrice":
                return addons(action, params);
        }
        return null;
    }

    /** The dish with this id and its restaurant's id, or null. */
    JSONObject[] find(String id) throws Exception {
        JSONObject menus = store.seed.optJSONObject("menus");
        for (String resid : menus.keySet())
            for (JSONObject category : Store.list(menus.optJSONArray(resid)))
                for (JSONObject dish : Store.list(category.optJSONArray("menu")))
                    if (dish.optString("id").equals(id))
                        return new JSONObject[]{dish, new JSONObject().put("restaurant_id", resid)};
        return null;
    }

    JSONObject options(String id) throws Exception {
        JSONObject all = store.seed.optJSONObject("dishoptions");
        JSONObject options = all == null ? null : all.optJSONObject(id);
        return options == null ? new JSONObject() : options;
    }

    Object dish(String id) throws Exception {
        JSONObject[] found = find(id);
        if (found == null) return Store.fail("No such dish");
        JSONObject options = options(id);
        String sizeoption = options.optString("sizeoption", "Fixed");
        JSONArray choices = options.optJSONArray("options");
        JSONArray groups = options.optJSONArray("addons");
        JSONObject menu = new JSONObject().put("restaurant_id", found[1].getString("restaurant_id"))
                .put("menu_name", found[0].getString("menu_name")).put("menu_type", found[0].optString("menu_type"))
                .put("menu_price", found[0].getString("menu_price"))
                .put("menu_addons", groups != null && groups.length() > 0 ? "Yes" : "No")
                .put("menu_spl_instruction", options.optString("instruction", "Yes")).put("sizeoption", sizeoption);
        if (sizeoption.equals("Size")) {
            for (int i = 0; i < SIZES.length; i++) {
                JSONObject choice = choices.optJSONObject(i);
                menu.put("pizza_size_" + SIZES[i], choice == null ? "" : choice.getString("name"))
                        .put("pizza_" + SIZES[i] + "_value", choice == null ? "" : choice.getString("price"));
            }
        } else if (sizeoption.equals("Slice")) {
            JSONArray slices = new JSONArray();
            for (JSONObject choice : Store.list(choices))
                slices.put(new JSONObject().put("pizza_slice_name", choice.getString("name"))
                        .put("pizza_slice_price", choice.getString("price")));
            menu.put("Slice", slices);
        }
        JSONArray mainAddons = new JSONArray();
        for (JSONObject group : Store.list(groups))
            mainAddons.put(new JSONObject().put("addonparentid", group.getString("id"))
                    .put("mainaddonsname", group.getString("name"))
                    .put("mainaddonsnamecnt", String.valueOf(group.getInt("max")))
                    .put("addonscountexist", group.getString("required"))
                    .put("minaddonsnamecnt", group.getInt("min")).put("maxaddonsnamecnt", group.getInt("max")));
        menu.put("MainAddon", mainAddons);
        return Store.ok().put("Menu", new JSONArray().put(menu));
    }

    /** A group's add-ons with their prices for the chosen size or slice ("size", "menu_pos"). */
    Object addons(String action, Map<String, String> params) throws Exception {
        String id = params.getOrDefault("menu_id", "");
        if (find(id) == null) return Store.fail("No such dish");
        JSONObject options = options(id);
        JSONObject group = null;
        for (JSONObject candidate : Store.list(options.optJSONArray("addons")))
            if (candidate.getString("id").equals(params.get("main_addon_id"))) group = candidate;
        if (group == null) return Store.fail("No such add-on group");
        int position = 0;
        if (action.equals("SliceAddonPrice")) {
            position = Integer.parseInt(params.getOrDefault("menu_pos", "-1"));
        } else if (action.equals("SizeAddonPrice")) {
            position = -1;
            JSONArray choices = options.optJSONArray("options");
            for (int i = 0; choices != null && i < choices.length(); i++)
                if (choices.getJSONObject(i).getString("name").equalsIgnoreCase(params.getOrDefault("size", ""))) position = i;
        }
        JSONArray addons = new JSONArray();
        for (JSONObject item : Store.list(group.optJSONArray("items"))) {
            JSONArray prices = item.optJSONArray("prices");
            if (prices != null && (position < 0 || position >= prices.length())) return Store.fail("No such size");
            addons.put(new JSONObject().put("addonname", item.getString("name"))
                    .put("addonprice", prices != null ? prices.getString(position) : item.optString("price", "0")));
        }
        return Store.ok().put("addons", addons);
    }
}
