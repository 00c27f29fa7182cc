/*
 * Lists restaurants for the chosen city, area, cuisine and refine option, and lets the user narrow
 * them by name, change the criteria or open a restaurant. On every onResume, the city, area and
 * cuisine are read from CityAreaPreference and the labels are refreshed. When a city is set,
 * GetRestaurants then starts. That task posts the restaurantlist request and builds parallel
 * display lists for the adapter plus Restaurant_list objects for the map. It binds a new
 * Custom_list_of_res on the UI thread. The refine option lives only in the refine field.
 */
package calvodor.customer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calvodor.customer.base.CalvoDorActivity;

/**
 * The launcher: the restaurants of the chosen city and area, for the chosen cuisine and refine
 * option, with a search box that filters them by name. The choices live in CityAreaPreference, so
 * a Home that the tab bar re-creates shows the same list.
 */
public class Home extends CalvoDorActivity implements View.OnClickListener {
    TextView city_tv, cuisine_tv;
    Button refine_button;
    ImageView map_button;
    EditText search;
    ListView restaurant_listview;
    RadioButton HomeButton, FavButton, BookATableButton, MoreButton;
    Utility utility;
    Json_parser json_parser;
    Login_session login_session;
    Language_Preference language_Preference;
    CityAreaPreference cityAreaPreference;
    /**
     * Null until the first load finishes; the search listener and item clicks go through it.
     */
    Custom_list_of_res custom_list_of_res;
    /**
     * Restaurant_list objects from the last load, sent whole to the map screen.
     */
    ArrayList<Restaurant_list> resList = new ArrayList<Restaurant_list>();
    /**
     * Empty strings mean nothing is chosen. refine starts as "Delivery" and keeps its value across
     * resumes, because onResume does not reset it.
     */
    String city = "", area = "", cuisineID = "", cuisine = "", refine = "Delivery";
    private Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        hideActionBar();
        city_tv = (TextView) findViewById(R.id.HomeCity);
        cuisine_tv = (TextView) findViewById(R.id.HomeCuisine);
        refine_button = (Button) findViewById(R.id.HomeRefine);
        map_button = (ImageView) findViewById(R.id.HomeMap);
        search = (EditText) findViewById(R.id.HomeSearch);
        restaurant_listview = (ListView) findViewById(R.id.HomeList);
        HomeButton = (RadioButton) findViewById(R.id.Home);
        FavButton = (RadioButton) findViewById(R.id.Favoritites);
        BookATableButton = (RadioButton) findViewById(R.id.BookATable);
        MoreButton = (RadioButton) findViewById(R.id.more);
        // One listener, this activity, serves the header controls and these tabs; onClick tells
        // them apart by view id.
        for (View view : new View[]{city_tv, cuisine_tv, refine_button, map_button, FavButton, BookATableButton, MoreButton})
            view.setOnClickListener(this);

        utility = new Utility(this);
        json_parser = new Json_parser();
        login_session = new Login_session(this);
        language_Preference = new Language_Preference(this);
        cityAreaPreference = new CityAreaPreference(this);

        restaurant_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's own resid follows its filter, so the row opens its own restaurant.
                Intent intent = new Intent(getApplicationContext(), Restaurant_details.class);
                intent.putExtra("resid", custom_list_of_res.resid.get(position));
                startActivity(intent);
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No adapter exists until a load finishes, for example while no city is chosen.
                // Text typed before then is applied in onPostExecute instead.
                if (custom_list_of_res != null) custom_list_of_res.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.HomeCity:
                startActivity(new Intent(getApplicationContext(), City_Select.class));
                break;
            case R.id.HomeCuisine:
                // Request code 7; onActivityResult tests only the result code.
                startActivityForResult(new Intent(getApplicationContext(), Cuisine_select.class), 7);
                break;
            case R.id.HomeRefine:
                intent = new Intent(getApplicationContext(), Refine_list.class);
                // The current option goes along as "SortBy".
                intent.putExtra("SortBy", refine);
                startActivityForResult(intent, 10);
                break;
            case R.id.HomeMap:
                intent = new Intent(getApplicationContext(), Map_Restaurants.class);
                // The whole unfiltered list from the last load goes as a Serializable extra; the
                // search filter does not affect it.
                intent.putExtra("ResList", resList);
                startActivity(intent);
                break;
            case R.id.Favoritites:
                // The Favorites and More tabs need a login. Without one they open Login instead.
                startActivity(new Intent(getApplicationContext(),
                        login_session.isLoggedin() ? Favorite_Restaurants.class : Login.class));
                break;
            case R.id.BookATable:
                startActivity(new Intent(getApplicationContext(), BookATableSearch.class));
                break;
            case R.id.more:
                startActivity(new Intent(getApplicationContext(),
                        login_session.isLoggedin() ? More_OptionPage.class : Login.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by result code: 7 carries a cuisine name and id, and 10 a refine
        // option. The request code is not consulted. The refine value is used by the reload that
        // the following onResume starts when a city is set.
        if (resultCode == 7) {
            cuisine = data.getStringExtra("Selected Cuisine");
            cuisineID = data.getStringExtra("Selected CuisineID");
        } else if (resultCode == 10) {
            refine = data.getStringExtra("SelectedRefine");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeLang(language_Preference.get_language());
        // City_Select and Area_Select finish without a result; their choice is in the preferences.
        // Area_Select also clears the cuisine there when a new area is picked.
        List<String> values = cityAreaPreference.getSelectValues();
        // Index order of getSelectValues: 0 city, 1 area, 2 cuisine id, 3 cuisine name.
        city = values.get(0);
        area = values.get(1);
        cuisineID = values.get(2);
        cuisine = values.get(3);
        updateviews();
        // Without a city, no request is made and any adapter already bound stays. With a city,
        // every resume reloads, including a return from a restaurant's details.
        if (!city.isEmpty()) new GetRestaurants().execute();
    }

    public void updateviews() {
        // Shows the YourCity text when there is no city, the city alone when there is no area, and
        // otherwise "city, area", e.g. "CityA, AreaB".
        city_tv.setText(city.isEmpty() ? getResources().getString(R.string.YourCity)
                : area.isEmpty() ? city : city + ", " + area);
        // The cuisine name passes through Html.fromHtml, so markup or entities in it show as plain
        // text.
        cuisine_tv.setText(cuisine.isEmpty() ? getResources().getString(R.string.Cuisine) : Html.fromHtml(cuisine).toString());
        refine_button.setText(R.string.Refine);
        search.setHint(R.string.SearchSmall);
        HomeButton.setText(R.string.Home);
        FavButton.setText(R.string.Favorities);
        BookATableButton.setText(R.string.BookATable);
        MoreButton.setText(R.string.More);
    }

    public void changeLang(String lang) {
        // An empty preference leaves the current locale unchanged.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Labels are not re-set here; onResume calls updateviews after reading the preferences.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Loads the restaurants of the chosen city, area, cuisine and refine option, and binds a new
     * adapter to them, even when nothing loaded.
     */
    public class GetRestaurants extends AsyncTask<String, String, String> {
        /**
         * Each run owns its dialog, so a run only dismisses the dialog it showed.
         */
        ProgressDialog progressDialog;
        /**
         * Parallel lists: index i of each belongs to the same restaurant, in server order, and the
         * adapter receives them as separate lists.
         */
        List<String> resid = new ArrayList<String>(), resname = new ArrayList<String>(),
                resaddress = new ArrayList<String>(), minorder = new ArrayList<String>(),
                res_cuisine = new ArrayList<String>(), processingfee = new ArrayList<String>(),
                resimage = new ArrayList<String>(), res_rating = new ArrayList<String>();
        /**
         * Full objects for the map screen, built alongside the display strings.
         */
        ArrayList<Restaurant_list> restaurants = new ArrayList<Restaurant_list>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setMessage(getResources().getString(R.string.PleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("action", "restaurantlist"));
                param.add(new BasicNameValuePair("city", city));
                param.add(new BasicNameValuePair("area", area));
                param.add(new BasicNameValuePair("cuisine", cuisineID));
                param.add(new BasicNameValuePair("refine", refine));
                // The stored language is sent upper-cased, e.g. "en" becomes "EN".
                param.add(new BasicNameValuePair("language", language_Preference.get_language().toUpperCase()));
                String res = json_parser.servicecall(utility.Common_url, "post", param);
                // The raw response is logged at error level.
                Log.e("Response", res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getInt("success") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("restaurants");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject restaurant = jsonArray.getJSONObject(i);
                            String id = restaurant.getString("restaurant_id");
                            // Backslashes are stripped from the name, e.g. "Cafe\'s" becomes
                            // "Cafe's".
                            String name = restaurant.getString("restaurant_name").replace("\\", "");
                            String logo = restaurant.getString("restaurant_logo");
                            // Html.fromHtml turns the served cuisine markup into plain text.
                            String cuisines = Html.fromHtml(restaurant.getString("restaurant_serving_cuisines")).toString();
                            // The row's address line is "city, area", not a street address.
                            String address = restaurant.getString("cityname") + ", " + restaurant.getString("areaname");
                            String min_order = restaurant.getString("restaurant_minorder_price");
                            String delivery_charge = restaurant.getString("restaurant_delivery_charge");
                            // A missing total_rating counts as "0.00", giving 0.0 stars; a rating
                            // of 80 gives 80 * 5 / 100 = 4.0.
                            String rating = restaurant.optString("total_rating", "0.00");
                            resid.add(id);
                            resname.add(name);
                            resaddress.add(address);
                            res_cuisine.add(cuisines);
                            resimage.add(logo);
                            // The display strings carry a localized label plus the
                            // utility.toRupiahFormat value, while the Restaurant_list below keeps
                            // the raw prices.
                            minorder.add(getResources().getString(R.string.minimorder) + utility.toRupiahFormat(min_order));
                            processingfee.add(getResources().getString(R.string.DeliveryFee) + " Rp." + utility.toRupiahFormat(delivery_charge));
                            // The server rates 0-100; the list shows 0-5 stars.
                            res_rating.add(String.valueOf(Float.parseFloat(rating) * 5 / 100));
                            // getString and getDouble throw on a missing field, which ends the
                            // loop; restaurants added before that are kept and still shown.
                            restaurants.add(new Restaurant_list(id, logo, name, min_order, delivery_charge,
                                    restaurant.getString("status"), address, cuisines, restaurant.getString("offer_percentage"),
                                    rating, restaurant.getString("restaurant_delivery"),
                                    restaurant.getString("restaurant_sponsored_status"), restaurant.getDouble("restaurant_lat"),
                                    restaurant.getDouble("restaurant_long"), "", ""));
                        }
                    } else {
                        utility.ToastUI(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Non-JSON failures, such as a network error, get a generic toast; the JSON errors
                // above are only printed.
                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // The map button now sends this load's objects; the old list is dropped, not merged.
            resList = restaurants;
            // A new adapter is bound on each load, even when every list is empty, so rows from an
            // earlier city or cuisine disappear.
            custom_list_of_res = new Custom_list_of_res(Home.this, resid, resname, resaddress, minorder,
                    res_cuisine, processingfee, resimage, res_rating);
            restaurant_listview.setAdapter(custom_list_of_res);
            // A search typed while the list loaded applies to the new rows too.
            if (search.getText().length() > 0) custom_list_of_res.getFilter().filter(search.getText());
        }
    }
}
