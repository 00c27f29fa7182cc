/*
 * Shows the "More" menu screen: its rows open settings, profile, password change, address book,
 * order history, booking history and language pages. It also has a logout button and a bottom tab
 * bar. Logout clears the app's login session and the Facebook login, and the Favourites tab is
 * open only to a logged-in user. Each onResume reapplies the stored language: changeLang sets the
 * locale on the app resources and then calls updateviews, which reloads every visible label from
 * string resources so they appear in that language. onConfigurationChanged keeps the chosen locale
 * when the system reports a configuration change.
 */
package calvodor.customer.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.util.Locale;

import calvodor.customer.base.CalvoDorActivity;

public class More_OptionPage extends CalvoDorActivity implements View.OnClickListener {
    Toolbar                  toolbar;
    ImageView                backArrow;
    TextView                 SETTINGS, PROFILE, CHANGE_PASSWORD, ORDER_HISTORY, ADDRESS_BOOK, BOOKING_HISTORY, LANGUAGE_SELECT, MoreHeading;
    Language_Preference      language_Preference;
    /**
     * Set only by changeLang; while null, onConfigurationChanged leaves the incoming configuration
     * untouched.
     */
    Locale                   myLocale;
    String                   SelectedLanguage = "";
    ImageView                LanguageIcon;
    Button                   Logout;
    LinearLayout             Tab_group;
    RadioButton              HomeButton, FavButton, BookATableButton, MoreButton;
    /**
     * Read by the Favourites tab to decide between the favourites page and the login page, and
     * cleared by Logout.
     */
    Login_session            login_session;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Initialised before the layout so LoginManager can be used by the logout button later.
        FacebookSdk.sdkInitialize(getApplicationContext());
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.more_option);

        hideActionBar();

        toolbar = (Toolbar) findViewById(R.id.headerToolBar);
        backArrow = (ImageView) toolbar.findViewById(R.id.Back);
        SETTINGS = (TextView) findViewById(R.id.SETTINGS);
        PROFILE = (TextView) findViewById(R.id.PROFILE);
        CHANGE_PASSWORD = (TextView) findViewById(R.id.CHANGE_PASSWORD);
        ORDER_HISTORY = (TextView) findViewById(R.id.ORDER_HISTORY);
        BOOKING_HISTORY = (TextView) findViewById(R.id.BOOKING_HISTORY);
        ADDRESS_BOOK = (TextView) findViewById(R.id.ADDRESS_BOOK);
        LANGUAGE_SELECT = (TextView) findViewById(R.id.LANGUAGE_SELECT);
        MoreHeading = (TextView) findViewById(R.id.moreheading);
        Logout = (Button) findViewById(R.id.Logout);
        LanguageIcon = (ImageView) findViewById(R.id.LanguageIcon);

        Tab_group = (LinearLayout) findViewById(R.id.Tabgroup);

        HomeButton = (RadioButton) findViewById(R.id.Home);
        FavButton = (RadioButton) findViewById(R.id.Favoritites);
        BookATableButton = (RadioButton) findViewById(R.id.BookATable);
        MoreButton = (RadioButton) findViewById(R.id.more);

        // All four tabs share this activity's onClick, which dispatches on the view id.
        HomeButton.setOnClickListener(this);
        FavButton.setOnClickListener(this);
        BookATableButton.setOnClickListener(this);
        MoreButton.setOnClickListener(this);

        login_session = new Login_session(this);

        language_Preference = new Language_Preference(this);

        // Same reverse slide as onBackPressed, so leaving by either path looks alike.
        backArrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });

        SETTINGS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getApplicationContext(), Settings_page.class);
                startActivity(intent);

            }
        });

        PROFILE.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Profile.class);
                startActivity(intent);

            }
        });

        CHANGE_PASSWORD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Change_password.class);
                startActivity(intent);

            }
        });

        ADDRESS_BOOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getApplicationContext(), Address_book.class);
                startActivity(intent);

            }
        });

        ORDER_HISTORY.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Order_history.class);
                startActivity(intent);

            }
        });

        BOOKING_HISTORY.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TableBookList.class);
                startActivity(intent);

            }
        });

        LANGUAGE_SELECT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShowLanguages.class);
                startActivity(intent);

            }
        });

        Logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clears the app's own session first, then the Facebook login; the screen stays
                // open afterwards.
                login_session.logout();
                LoginManager.getInstance().logOut();
                FacebookSdk.sdkInitialize(getApplicationContext());

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
        case R.id.Home:
        {

            Intent intenthome = new Intent(getApplicationContext(), Home.class);
            // CLEAR_TOP returns to an existing Home instance and drops the screens above it;
            // finish also closes this one if Home was not on the stack.
            intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intenthome);
            finish();
        }
            break;

        case R.id.Favoritites:
        {

            // Favourites need a logged-in user; anyone else is sent to the login page instead.
            if (login_session.isLoggedin()) {
                Intent intentf = new Intent(getApplicationContext(), Favorite_Restaurants.class);
                startActivity(intentf);
            }
            else {
                Intent intent = new Intent(getApplicationContext(), Login.class);
                startActivity(intent);
            }
        }
            break;
        case R.id.BookATable:

        {

            Intent intent = new Intent(getApplicationContext(), BookATableSearch.class);
            startActivity(intent);

        }
            break;

        // The More tab lands here, so tapping it on this screen does nothing.
        default:
            break;

        }

    }

    @Override
    protected void onResume()
    {

        super.onResume();

        // Runs on every resume, so a language picked on the language page applies as soon as the
        // user returns here.
        changeLang(language_Preference.get_language());
        Log.e("Selected language", language_Preference.get_language());

        // Any stored value other than "EN" (case-insensitive) shows the Bahasa flag, including an
        // empty value.
        if (language_Preference.get_language().equalsIgnoreCase("EN")) {

            LanguageIcon.setImageResource(R.drawable.en_flag);
        }
        else {
            LanguageIcon.setImageResource(R.drawable.bahasa_flag);
        }

    }

    /**
     * Labels set from the layout keep their old language after a locale change; reloading each one
     * here picks up the newly applied locale.
     */
    public void updateviews()
    {
        SETTINGS.setText(R.string.Settings);
        PROFILE.setText(R.string.Profile);
        CHANGE_PASSWORD.setText(R.string.ChangePassword);
        ORDER_HISTORY.setText(R.string.OrderHistory);
        BOOKING_HISTORY.setText(R.string.BookingHistory);
        ADDRESS_BOOK.setText(R.string.AddressBook);
        LANGUAGE_SELECT.setText(R.string.Language);
        Logout.setText(R.string.LOGOUT);
        MoreHeading.setText(R.string.More);

        HomeButton.setText(R.string.Home);
        FavButton.setText(R.string.Favorities);
        BookATableButton.setText(R.string.BookATable);
        MoreButton.setText(R.string.More);

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);

    }

    public void changeLang(String lang)
    {

        // An empty value means no language was stored; the device locale and current labels are
        // kept.
        if (lang.equalsIgnoreCase("")) {
            return;
        }

        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Called directly so the override below also records the locale; it then writes the
        // configuration to the resources again.
        onConfigurationChanged(config);
        // Updating the base context's resources makes later string lookups, including those in
        // updateviews, use the new locale.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        updateviews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Reapplies the chosen language to any configuration change, so a system change such as
        // rotation keeps the picked locale.
        if (myLocale != null) {
            newConfig.locale = myLocale;
            Locale.setDefault(myLocale);
            getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        }

    }

}
