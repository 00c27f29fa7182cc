/*
 * Books a table at one restaurant, whose id arrives in the "resid" extra. Choosing a date runs
 * Get_Time, which posts that date and the id and turns the comma-separated opening times it gets
 * back into the time spinner's choices. The book button checks guests, date, time and login in
 * that order, copies the form into fields, then runs BookATable. BookATable posts the booking and,
 * on success, opens BookaTableSuccess with the returned booking id. Each task shows a
 * non-cancelable progress dialog until it finishes and works from state shared on the activity.
 * The footer tabs and language handling match the search screen.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Book_A_Table extends Activity implements View.OnClickListener {

	EditText DateEt, Instructions;
	Spinner TimeEt, GuestSpinner;
	Json_parser json_parser;
	Calendar calendar;
	/**
	 * Today's day, 0-based month and year, captured in onCreate and used only as the date picker's
	 * initial selection.
	 */
	int year, month, date;
	Button BookATable;
	Utility utility;
	/**
	 * Filled from the form in the book button's handler just before BookATable runs, and read by
	 * that task's background thread.
	 */
	String BookingDate, BookingTime;
	String NoOfGuest, BookingInstructions, resid;
	LinearLayout Tab_group;
	RadioButton HomeButton, FavButton, BookATableButton, MoreButton;
	Login_session login_session;
	/**
	 * Set by Get_Time's background work and handed to the time spinner's adapter in its
	 * onPostExecute.
	 */
	List<String> Res_opening_times;
	ArrayList<String> RestaurntTime = new ArrayList<String>();
	ImageView backArrow;
	TextView Time, Date, Noofguset, yourinstructions, bookatable_title;
	Language_Preference language_Preference;
	private Locale myLocale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.animator.slide_in_right,
				R.animator.slide_out_left);

		setContentView(R.layout.book_a_table);
		GuestSpinner = (Spinner) findViewById(R.id.NoOfGuest);
		DateEt = (EditText) findViewById(R.id.BookingDate);
		TimeEt = (Spinner) findViewById(R.id.BookingTime);
		bookatable_title = (TextView) findViewById(R.id.title_bookAtable);
		Date = (TextView) findViewById(R.id.date);
		Time = (TextView) findViewById(R.id.time);
		Noofguset = (TextView) findViewById(R.id.noofguest);
		yourinstructions = (TextView) findViewById(R.id.yourinstructions);
		Instructions = (EditText) findViewById(R.id.BookingInstructions);
		BookATable = (Button) findViewById(R.id.BookATableButton);

		// footer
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
		calendar = Calendar
				.getInstance();
		date = calendar.get(Calendar.DATE);
		month = calendar.get(Calendar.MONTH);
		year = calendar.get(Calendar.YEAR);
		utility = new Utility(this);
		json_parser = new Json_parser();
		login_session = new Login_session(this);
		language_Preference = new Language_Preference(this);
		// Sent as "resid" with both server requests, so the caller must supply it.
		resid = getIntent().getStringExtra("resid");
		Log.e("rest id", resid);
		backArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.animator.slide_in_left,
						R.animator.slide_out_right);
			}
		});
		// Entry 0 is the "Select" placeholder that the book button rejects.
		ArrayList<String> Guestlist = GenerateGuestList();
		ArrayAdapter<String> GuestAdapter = new ArrayAdapter<String>(this,
				R.layout.textview_spinner, Guestlist);
		GuestAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		GuestSpinner.setAdapter(GuestAdapter);

		DateEt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DatePickerDialog datePickerDialog = new DatePickerDialog(
						Book_A_Table.this, new datePickerDialog(), year, month,
						date);
				DatePicker datePicker = datePickerDialog.getDatePicker();
				Calendar calendar = Calendar.getInstance();
				// Subtracting one second keeps the minimum just before the current instant, so
				// today stays selectable while earlier days are disabled.
				datePicker.setMinDate(calendar.getTimeInMillis() - 1000);
				datePickerDialog.show();
			}
		});

		BookATable.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				NoOfGuest = GuestSpinner.getSelectedItem().toString();
				BookingDate = DateEt.getText().toString();
				BookingInstructions = Instructions.getText().toString();
				// Each check shows its own toast and stops there, so only the first missing value
				// is reported.
				if (!NoOfGuest.equalsIgnoreCase("Select")) {
					if (!BookingDate.equals("")) {
						// no time is selectable when the opening times could not be loaded
						Object selectedTime = TimeEt.getSelectedItem();
						BookingTime = selectedTime == null ? "" : selectedTime.toString();
						Log.e("Booking date", BookingDate);
						if (!BookingTime.equals("")) {
							if (login_session.isLoggedin()) {
								// A new task is created per tap because an AsyncTask instance can
								// be executed only once.
								new BookATable().execute();
							} else {
								Intent intent = new Intent(
										getApplicationContext(), Login.class);
								// A logged-out user is sent to Login and nothing is posted.
								startActivity(intent);
							}

						} else {

							utility.toast(getResources().getString(
									R.string.PleaseenterBookingtime));
						}
					} else {
						utility.toast(getResources().getString(
								R.string.PleaseenterBookingDate));
					}
				} else {
					utility.toast(getResources().getString(
							R.string.PleaseselectNoofGuests));

				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.Home:
			Intent intenthome = new Intent(getApplicationContext(), Home.class);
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
				Intent intent = new Intent(getApplicationContext(),
						Login.class);
				startActivity(intent);
			}
			break;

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

	/**
	 * Returns 16 entries: "Select" followed by "1" through "15" as strings, which the spinner
	 * shows and the booking sends as num_of_guest.
	 */
	public ArrayList<String> GenerateGuestList() {
		ArrayList<String> guestlist = new ArrayList<String>();
		guestlist.add("Select");
		guestlist.add("1");
		guestlist.add("2");
		guestlist.add("3");
		guestlist.add("4");
		guestlist.add("5");
		guestlist.add("6");
		guestlist.add("7");
		guestlist.add("8");
		guestlist.add("9");
		guestlist.add("10");
		guestlist.add("11");
		guestlist.add("12");
		guestlist.add("13");
		guestlist.add("14");
		guestlist.add("15");
		return guestlist;
	}

	@Override
	protected void onResume() {
		super.onResume();
		changeLang(language_Preference.get_language());

	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.animator.slide_in_left,
				R.animator.slide_out_right);

	}

	class datePickerDialog implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Month is 0-based from the picker, hence +1, and nothing is zero-padded: day 5 with
			// monthOfYear 2 gives "5-3-" followed by the year.
			DateEt.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
			// Every date choice fetches that day's times again, replacing or clearing the
			// spinner's adapter.
			new Get_Time().execute();
		}

	}

	/**
	 * Fetches the restaurant's opening times for the date in DateEt and fills TimeEt with them.
	 */
	public class Get_Time extends AsyncTask<String, String, String> {
		ProgressDialog Time_progress_dialog;
		/**
		 * This stays 0 when the request or the JSON parsing throws, so onPostExecute then empties
		 * the spinner as for a day without opening times.
		 */
		int success;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Time_progress_dialog = new ProgressDialog(Book_A_Table.this);
			Time_progress_dialog.setMessage("please wait");
			Time_progress_dialog.setIndeterminate(false);
			Time_progress_dialog.setCancelable(false);
			Time_progress_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The same endpoint serves both requests here; the "action" parameter selects what
				// the server does.
				String server_url = utility.Bookatable; // calling
																	// url
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action",
						"bookatable_deliverytime"));
				// Sends the day-month-year text that onDateSet wrote just before starting this
				// task.
				param.add(new BasicNameValuePair("date", DateEt.getText()
						.toString()));
				param.add(new BasicNameValuePair("resid", resid));

				String response = json_parser.servicecall(server_url,
						"post", param);

				try {
					JSONObject jsonObject = new JSONObject(response);
					success = jsonObject.getInt("success");
					if (success == 1) {
						String Res_time = jsonObject
								.getString("res_opening_time");
						// split drops trailing empty strings, so "12:00,12:30," gives two times;
						// the list is fixed-size and backed by the split array.
						Res_opening_times = Arrays.asList(Res_time.split(","));

					} else {
						String error = jsonObject.getString("message");
						utility.ToastUI(error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
				utility.ToastUI(getResources().getString(
						R.string.Unexpectederrorpleasetryagain));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Time_progress_dialog.dismiss();
			// Only a successful response gives the spinner times. Otherwise it drops an earlier
			// date's times, so no time is selectable for this date.
			if (success == 1) {
				ArrayAdapter<String> Res_timing_Adapter = new ArrayAdapter<String>(
						Book_A_Table.this, R.layout.textview_spinner,
						Res_opening_times);
				Res_timing_Adapter
						.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
				TimeEt.setAdapter(Res_timing_Adapter);
			} else {
				TimeEt.setAdapter(null);
			}

		}

	}

	/**
	 * Posts the booking built from the fields captured on the button tap, together with the
	 * session's user and push ids.
	 */
	public class BookATable extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;
		int success;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Book_A_Table.this);
			progressDialog.setMessage("please wait");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String server_url = utility.Bookatable; // calling
																	// url

				String userid = login_session.getuserid();
				String gcm_id = login_session.get_gcm_id();
				List<NameValuePair> param = new ArrayList<NameValuePair>();

				param.add(new BasicNameValuePair("action", "tablebook"));
				param.add(new BasicNameValuePair("resid", resid));
				param.add(new BasicNameValuePair("user_id", userid));
				param.add(new BasicNameValuePair("num_of_guest", NoOfGuest));
				param.add(new BasicNameValuePair("booking_date", BookingDate));
				param.add(new BasicNameValuePair("booking_time", BookingTime));
				param.add(new BasicNameValuePair("booking_instruction",
						BookingInstructions));
				param.add(new BasicNameValuePair("gcm_regid", gcm_id));
				param.add(new BasicNameValuePair("device_type", "android"));
				// Upper-cased in the default locale set by changeLang, e.g. "en" is sent as "EN".
				param.add(new BasicNameValuePair("language", language_Preference.get_language().toUpperCase()));
				
				String response = json_parser.servicecall(server_url,
						"post", param);
				Log.e("Book a table response", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					success = jsonObject.getInt("success");
					if (success == 1) {
						jsonObject.getString("message");
						String bookingid = jsonObject.getString("bookingid");
						utility.ToastUI(getResources().getString(
								R.string.TableBookingSuccessfully));
						// Only a success response opens the confirmation screen; this form stays
						// on the stack beneath it.
						Intent intent = new Intent(Book_A_Table.this,
								BookaTableSuccess.class);
						intent.putExtra("bookingid", bookingid);
						intent.putExtra("TextView", "Show");
						startActivity(intent);

					}

					else {
						String error = jsonObject.getString("message");
						utility.ToastUI(error);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
				utility.ToastUI(getResources().getString(
						R.string.Unexpectederrorpleasetryagain));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs after every outcome, because doInBackground catches all exceptions and always
			// returns null.
			progressDialog.dismiss();

		}

	}

	/**
	 * Re-reads each label's string resource so already inflated views pick up the newly applied
	 * locale.
	 */
	public void updateviews() {
		bookatable_title.setText(R.string.BookATableheading);
		Noofguset.setText(R.string.NoofGuest);
		Date.setText(R.string.Date);
		Time.setText(R.string.Time);
		yourinstructions.setText(R.string.YourInstruction);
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
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		// Updates the base context's resources, which this activity's getResources reads through,
		// then relabels the views.
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		updateviews();
	}

}
