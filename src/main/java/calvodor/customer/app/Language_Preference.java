package calvodor.customer.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The language the user chose ("en" or "in"); when none is saved, the language the device shows.
 */
public class Language_Preference {
    SharedPreferences preferences;

    public Language_Preference(Activity activity) {
        preferences = activity.getSharedPreferences("Language", Context.MODE_PRIVATE);
    }

    public void save_language(String language) {
        preferences.edit().putString("language", language).commit();
    }

    public String get_language() {
        return preferences.getString("language", Locale.getDefault().getLanguage());
    }
}
