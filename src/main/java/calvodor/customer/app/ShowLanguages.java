/*
 * Lets the user pick English or Bahasa Indonesia with two radio buttons. A click saves "en" or
 * "in" through Language_Preference and closes the screen. Each time the screen comes to the front,
 * onResume reads the saved value back, ticks the matching button and makes that language the app's
 * locale through changeLang.
 */
package calvodor.customer.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Locale;

import calvodor.customer.base.CalvoDorActivity;

/**
 * The language choice, English ("en") or Bahasa Indonesia ("in"): saved through
 * Language_Preference, and applied by each screen's changeLang when it comes to the front.
 */
public class ShowLanguages extends CalvoDorActivity implements View.OnClickListener {
    Toolbar toolbar;
    ImageView backArrow;
    TextView title_language;
    RadioButton English, Bahasa;
    Language_Preference language_Preference;
    private Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entering slides in from the right; every way out (back arrow, a choice, the back key)
        // plays the reverse pair, so the motion stays symmetric.
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.show_languages);
        hideActionBar();

        toolbar = (Toolbar) findViewById(R.id.headerToolBar);
        backArrow = (ImageView) toolbar.findViewById(R.id.Back);
        title_language = (TextView) findViewById(R.id.title_language);
        English = (RadioButton) findViewById(R.id.English);
        Bahasa = (RadioButton) findViewById(R.id.Bahasa);

        language_Preference = new Language_Preference(this);

        English.setOnClickListener(this);
        Bahasa.setOnClickListener(this);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on Bahasa saves "en". The preference is committed synchronously
        // before finish, so the screen underneath reads the new value in its own onResume.
        language_Preference.save_language(v.getId() == R.id.Bahasa ? "in" : "en");
        finish();
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String language = language_Preference.get_language();
        // When nothing is saved, the device language is used. If that is neither "en" nor "in"
        // (for example "fr"), neither button is ticked.
        English.setChecked(language.equalsIgnoreCase("en"));
        Bahasa.setChecked(language.equalsIgnoreCase("in"));
        changeLang(language);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    public void changeLang(String lang) {
        // An empty code leaves the current locale as it is.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Only the title is reloaded from resources in the new locale. Other text already on
        // screen keeps the language it was inflated with.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        title_language.setText(R.string.Language);
    }
}
