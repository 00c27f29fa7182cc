/*
 * Stores the user's chosen city, area and cuisine in the private "CityArea" SharedPreferences
 * file. Each save method writes its keys and commits at once through one shared editor.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class CityAreaPreference {

    /** The preferences. */
    SharedPreferences preferences;

    /** The editor. */
    SharedPreferences.Editor editor;

    /** The activity. */
    Activity activity;

    /**
     * Instantiates a new city area preference.
     *
     * @param activity the activity
     */
    public CityAreaPreference(Activity activity) {
        this.activity = activity;
        // The activity's context opens the file in private mode, and one editor is reused for
        // every later write.
        preferences = activity.getSharedPreferences("CityArea", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void SaveCity(String City, String City_id) {
        editor.putString("City", City);
        editor.putString("City_id", City_id);
        editor.commit();
    }

    public void SaveArea(String area) {
        editor.putString("Area", area);
        editor.commit();
    }

    public void SaveCuisine(String cuisineid, String cuisine) {
        editor.putString("CuisineID", cuisineid);
        editor.putString("Cuisine", cuisine);
        editor.commit();
    }

    public List<String> getSelectValues() {
        List<String> values = new ArrayList<>();
        // Returns exactly four values in a fixed order: City, Area, CuisineID, Cuisine. Each
        // missing key gives "", and City_id is read only through get_cityid.
        values.add(preferences.getString("City", ""));
        values.add(preferences.getString("Area", ""));
        values.add(preferences.getString("CuisineID", ""));
        values.add(preferences.getString("Cuisine", ""));
        return values;
    }

    public void Clearpreference() {
        // Removes every key in the file, including City_id, and commits synchronously.
        editor.clear();
        editor.commit();
    }

    public String get_cityid() {
        return preferences.getString("City_id", "");
    }
}
