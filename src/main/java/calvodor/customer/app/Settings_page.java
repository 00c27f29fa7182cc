/*
 * Settings screen with three buttons and a bottom tab bar. Each button opens Site_Content and
 * passes only a localized "Heading" extra. The Home tab returns to Home and closes this screen.
 * The Favourites tab goes to the favourites list when a session is logged in, and to Login
 * otherwise. The Book a Table tab opens the table search. onResume reapplies the saved language
 * through changeLang, which switches the locale and then relabels the views with updateviews.
 */
package calvodor.customer.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Locale;

import calvodor.customer.base.CalvoDorActivity;

public class Settings_page extends CalvoDorActivity implements View.OnClickListener {
	Toolbar toolbar;
	ImageView backArrow;
	Button TermsAndCondition, PrivacyPolicy, FoodAllergy;
	RadioButton HomeButton, FavButton, BookATableButton, MoreButton;
	LinearLayout Tab_group;
	TextView title_settings;
	Language_Preference language_Preference;
	Login_session login_session;
	private Locale myLocale;
	
	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The slide animation is set before the layout, so the screen enters from the right.
		// Leaving by back arrow or back key uses the reverse slide.
		overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
		setContentView(R.layout.settings);
		hideActionBar();
		toolbar = (Toolbar) findViewById(R.id.headerToolBar);
		backArrow = (ImageView) toolbar.findViewById(R.id.Back);

		TermsAndCondition = (Button) findViewById(R.id.TermsNConditionButton);
		PrivacyPolicy = (Button) findViewById(R.id.PrivacyPolicyButton);
		FoodAllergy = (Button) findViewById(R.id.FoodAllergyButton);
		title_settings=(TextView)findViewById(R.id.title_settingpage);
		
		Tab_group = (LinearLayout) findViewById(R.id.Tabgroup);
		HomeButton = (RadioButton) findViewById(R.id.Home);
		FavButton = (RadioButton) findViewById(R.id.Favoritites);
		BookATableButton = (RadioButton) findViewById(R.id.BookATable);
		MoreButton = (RadioButton) findViewById(R.id.more);

		// This second lookup replaces the toolbar lookup above. The click listener is attached to
		// the view found here.
		backArrow = (ImageView) findViewById(R.id.Back);

		HomeButton.setOnClickListener(this);
		FavButton.setOnClickListener(this);
		BookATableButton.setOnClickListener(this);
		// onClick has no case for R.id.more, so tapping More does nothing on this screen.
		MoreButton.setOnClickListener(this);

		login_session = new Login_session(this);
		// Both helpers are created in onCreate, which always runs before onResume reads
		// language_Preference.
		language_Preference = new Language_Preference(this);
		
		backArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				// The transition override comes right after finish so the screen slides out to the
				// right.
				overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
			}
		});

		TermsAndCondition.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(getApplicationContext(), Site_Content.class);
				// The heading is read from resources at click time, so it follows whichever locale
				// changeLang last applied.
				intent.putExtra("Heading", getResources().getString(R.string.TermsAndCondition));
				startActivity(intent);
			}
		});
		PrivacyPolicy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), Site_Content.class);
				intent.putExtra("Heading", getResources().getString(R.string.PrivaryPolicy));
				startActivity(intent);
			}
		});
		
		FoodAllergy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(), Site_Content.class);
				intent.putExtra("Heading", getResources().getString(R.string.FoodAllergys));
				startActivity(intent);
			}
		});


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.Home:
			Intent intenthome=new Intent(getApplicationContext(),Home.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if Home is already in the task, the activities above
			// it are closed. finish also removes this screen.
			intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intenthome);
			finish();
			break;
			
		case R.id.Favoritites:
			
			// If the user is not logged in, only Login is started. This screen stays underneath,
			// and favourites are not opened afterwards.
			if (login_session.isLoggedin()) {
				
				Intent intentf=new Intent(getApplicationContext(),Favorite_Restaurants.class);
				startActivity(intentf);
				
			} else {
				
				Intent intent=new Intent(getApplicationContext(),Login.class);
				startActivity(intent);
				
			}
						
			break;
			
			case R.id.BookATable:
			Intent intent=new Intent(getApplicationContext(),BookATableSearch.class);
			startActivity(intent);
			break;			
			
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so a language changed on another screen takes effect when the
		// user returns here.
		changeLang(language_Preference.get_language());
		
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();	
		// The reverse slide matches the back-arrow exit.
		overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
	}
	
	
	/**
	 * Labels are re-read from resource ids, so they pick up the configuration set in changeLang.
	 * This must run after the views are bound in onCreate.
	 */
	public void updateviews() {
		title_settings.setText(R.string.Settings);
		TermsAndCondition.setText(R.string.TermsAndConditions);
		PrivacyPolicy.setText(R.string.PrivacyPolicy);
		FoodAllergy.setText(R.string.FoodAllergy);
		HomeButton.setText(R.string.Home);
		FavButton.setText(R.string.Favorities);
		BookATableButton.setText(R.string.BookATable);
		MoreButton.setText(R.string.More);
	}

	public void changeLang(String lang) {
		// An empty language code keeps the current locale and skips relabelling.
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		// The new Configuration carries only the locale. Applying it to the base context's
		// resources makes later resource lookups, such as those in updateviews, resolve in that
		// language.
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		updateviews();
	}
}
