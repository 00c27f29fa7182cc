/*
 * Lets the user choose a city and an optional area, then opens BookATableList with them as the
 * "City" and "Area" extras. The city field does not take typed input here: tapping it opens
 * City_Select when online. On each resume, the fields are filled from whatever CityAreaPreference
 * holds. onCreate clears that preference, so a new instance of this screen starts empty. The
 * bottom tab bar sends logged-out users to Login for favourites and more. The stored language is
 * applied on every resume, which also relabels the views.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class BookATableSearch extends Activity implements View.OnClickListener {

	EditText CityET, AreaET;
	Button SearchButton;
	Utility utility;
	LinearLayout Tab_group;
	RadioButton HomeButton, FavButton, BookATableButton, MoreButton;
	Login_session login_session;
	ImageView backArrow;
	TextView title, yourcity, yourarea;
	Locale myLocale;
	CityAreaPreference cityAreaPreference;
	Language_Preference language_Preference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.animator.slide_in_right,
				R.animator.slide_out_left);
		setContentView(R.layout.bookatable);
		
		CityET = (EditText) findViewById(R.id.CityET);
		AreaET = (EditText) findViewById(R.id.AreaET);
		title = (TextView) findViewById(R.id.bookatableSearch_title);
		yourcity = (TextView) findViewById(R.id.yourcity);
		yourarea = (TextView) findViewById(R.id.yourarea);
		SearchButton = (Button) findViewById(R.id.SearchButton);
		Tab_group = (LinearLayout) findViewById(R.id.Tabgroup);
		HomeButton = (RadioButton) findViewById(R.id.Home);
		FavButton = (RadioButton) findViewById(R.id.Favoritites);
		BookATableButton = (RadioButton) findViewById(R.id.BookATable);
		MoreButton = (RadioButton) findViewById(R.id.more);
		backArrow = (ImageView) findViewById(R.id.Back);
		
		HomeButton.setOnClickListener(this);
		FavButton.setOnClickListener(this);
		BookATableButton.setOnClickListener(this);
		MoreButton.setOnClickListener(this);
		login_session = new Login_session(this);
		utility = new Utility(this);
		cityAreaPreference = new CityAreaPreference(this);
		language_Preference = new Language_Preference(this);
		// Without this clear, the onResume that follows creation would refill both fields from an
		// earlier search.
		cityAreaPreference.Clearpreference();
		backArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.animator.slide_in_left,
						R.animator.slide_out_right);
			}
		});

		CityET.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (utility.isConnectingToInternet()) {
					Intent intent = new Intent(getApplicationContext(),
							City_Select.class);
					// The chosen values are not read from a result here; onResume reads them from
					// cityAreaPreference when this screen comes back to the front.
					startActivityForResult(intent, 3);

				} else {
					utility.toast(getResources().getString(
							R.string.NoInternetConnection));

				}
			}
		});

		SearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (utility.isConnectingToInternet()) {
					String cityname = CityET.getText().toString();
					String areaname = AreaET.getText().toString();

					// Only the city is required; an empty area is still sent, as an empty string.
					if (!cityname.equals("")) {
						Intent intent = new Intent(getApplicationContext(),
								BookATableList.class);
						intent.putExtra("City", cityname);
						intent.putExtra("Area", areaname);
						startActivity(intent);
					} else {
						utility.toast(getResources().getString(
								R.string.PleaseselectaCityandArea));
					}
				} else {
					utility.showAlertDialog(getResources().getString(
							R.string.NoInternetConnection));
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.Home:
			Intent intenthome = new Intent(getApplicationContext(),
					Home.class);
			// With CLEAR_TOP, an existing Home instance in the task has the activities above it
			// finished, and finish() also closes this screen.
			intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intenthome);
			finish();

			break;

		case R.id.Favoritites:

			if (login_session.isLoggedin()) {
				Intent intentf = new Intent(getApplicationContext(),
						Favorite_Restaurants.class);
				startActivity(intentf);
			} else {
				Intent intent = new Intent(getApplicationContext(), Login.class);
				startActivity(intent);
			}

			break;

		// This starts a fresh instance of this same screen on top, and its onCreate clears the
		// saved city and area.
		case R.id.BookATable:
			Intent intent = new Intent(getApplicationContext(),
					BookATableSearch.class);
			startActivity(intent);
			break;

		case R.id.more:

			if (login_session.isLoggedin()) {
				Intent intent1 = new Intent(getApplicationContext(),
						More_OptionPage.class);
				startActivity(intent1);
			} else {
				Intent intent1 = new Intent(getApplicationContext(),
						Login.class);
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		changeLang(language_Preference.get_language());
		// Any non-empty list is read as the city at index 0 and the area at index 1.
		List<String> selectedValues=cityAreaPreference.getSelectValues();
		if(!selectedValues.isEmpty())
		{
			CityET.setText(selectedValues.get(0));
			AreaET.setText(selectedValues.get(1));
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.animator.slide_in_left,
				R.animator.slide_out_right);

	}

	/**
	 * Re-reads each label's string resource so already inflated views pick up the newly applied
	 * locale.
	 */
	public void updateviews() {
		title.setText(R.string.BOOKATABLE);
		yourcity.setText(R.string.YourCity);
		yourarea.setText(R.string.YourArea);
		SearchButton.setText(R.string.SEARCH);
		HomeButton.setText(R.string.Home);
		FavButton.setText(R.string.Favorities);
		BookATableButton.setText(R.string.BookATable);
		MoreButton.setText(R.string.More);
	}

	public void changeLang(String lang) {
		// An empty language code leaves the current locale and labels as they are.
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		// Sets the process-wide default locale as well as this activity's resource configuration.
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getResources().updateConfiguration(config,
				getResources().getDisplayMetrics());
		updateviews();
		
	}

}
