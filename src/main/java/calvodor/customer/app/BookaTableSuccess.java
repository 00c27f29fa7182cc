/*
 * Shows one table booking loaded from the server by the booking id in the launching intent, and
 * lets the user cancel that booking with a reason or rate it with a 1 to 5 score and a message.
 * onCreate binds the views, reads the "bookingid" and "TextView" extras and sets which header
 * shows, then starts GetBookIngDetails, whose onPostExecute turns the numeric status into a label
 * and fills the text views. The cancel dialog and the submit button start BookATableCancel and
 * AddReview, which read fields set on the UI thread: BookingID, Cancel_Resaon, Rating and
 * RatingMessage. onResume applies the stored language and then relabels the static views through
 * updateviews.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookaTableSuccess extends Activity implements OnClickListener {
    // Intnet Connection
    Utility utility;
    // Json parser Class
    Json_parser json_parser;
    // Login session CLass
    Login_session login_session;

    int Review;
    TextView Booking_title;
    // Hide Showing Booking cancel text view and booking cancel button
    String Hide;
    // Booking id
    String BookingID;
    // Pop up Dialog
    Dialog dialog;
    // Rating variables
    EditText Rating_message;
    RadioGroup Ratinggroup;
    /**
     * Rating is null until a radio button in Ratinggroup is checked, and the submit handler relies
     * on that to refuse a review with no score; RatingMessage and Cancel_Resaon are written just
     * before their tasks start, so the background thread reads the values the user entered.
     */
    String Rating, RatingMessage, Cancel_Resaon;
    TextView yourBooking, NoOfGuest_tv, BookingInstructions_tv;
    LinearLayout RatingLayout, Tab_group;
    Button submitButton;
    /**
     * The four tab buttons share this activity's onClick, which tells them apart by view id.
     */
    RadioButton HomeButton, FavButton, BookATableButton, MoreButton;
    // Booking details intialization
    String NoOfGuest, BookingDate, BookingTime,
            CustomerName, Mobile, Email, BookingInstructions, Resname, BookingNo, BookingStatus, res_address;
    // Booking information
    TextView Resnametv, BookingNotv, BookingDatetv, BookingTimetv, BookingStatustv, resaddress;
    // Customer information
    TextView CustomerNametv, Addresstv, Citytv, Areatv, Mobiletv, Emailtv, NoOfGuesttv, BookingInstructionstv;
    ImageView backArrow;
    Button BookingCancel;
    // Language Preference var
    Language_Preference language_Preference;
    // For translations
    TextView Rest_nametv, Booking_Notv, Booking_Datetv, Booking_Timetv, Booking_Statustv, Customer_Nametv, Mobile_tv,
            Email_tv, Address_tv, Booking_info, customer_info;

    /**
     * Address, City, Area and the matching text views are never set from the booking response, so
     * their layout text stays as it is.
     */
    String Address, City, Area;
    private Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the entry slide plays as this screen opens; the exit
        // animations at finish and back use the reverse pair.
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.bookatable_success_page);

        Resnametv = (TextView) findViewById(R.id.Resname);
        BookingNotv = (TextView) findViewById(R.id.BookingNo);
        BookingDatetv = (TextView) findViewById(R.id.BookingDate);
        BookingTimetv = (TextView) findViewById(R.id.BookingTime);
        BookingStatustv = (TextView) findViewById(R.id.BookingStatus);
        BookingCancel = (Button) findViewById(R.id.BookingCancel);

        backArrow = (ImageView) findViewById(R.id.Back);

        CustomerNametv = (TextView) findViewById(R.id.CustomerName);
        Addresstv = (TextView) findViewById(R.id.Address);
        Citytv = (TextView) findViewById(R.id.City);
        Areatv = (TextView) findViewById(R.id.Area);
        Mobiletv = (TextView) findViewById(R.id.Mobile);
        Emailtv = (TextView) findViewById(R.id.Email);
        resaddress = (TextView) findViewById(R.id.ResAddress);

        NoOfGuesttv = (TextView) findViewById(R.id.NoofBooking);
        BookingInstructionstv = (TextView) findViewById(R.id.BookingInstructions);

        Booking_title = (TextView) findViewById(R.id.bookatablesuccess_title);
        Booking_info = (TextView) findViewById(R.id.BookingInformation);
        Rest_nametv = (TextView) findViewById(R.id.RestaurantName);
        Booking_Notv = (TextView) findViewById(R.id.BookingNumber);
        Booking_Datetv = (TextView) findViewById(R.id.BookingDates);
        Booking_Timetv = (TextView) findViewById(R.id.BookingTimes);
        Booking_Statustv = (TextView) findViewById(R.id.Status);
        customer_info = (TextView) findViewById(R.id.CustomerInformation);
        Customer_Nametv = (TextView) findViewById(R.id.CustomerNames);
        Mobile_tv = (TextView) findViewById(R.id.Mobiles);
        Email_tv = (TextView) findViewById(R.id.Emails);
        yourBooking = (TextView) findViewById(R.id.YourBooking);
        NoOfGuest_tv = (TextView) findViewById(R.id.NoOfGuest);
        BookingInstructions_tv = (TextView) findViewById(R.id.YourInstruction);

        // Rating intalization
        RatingLayout = (LinearLayout) findViewById(R.id.RatingLayout);
        Rating_message = (EditText) findViewById(R.id.RatingMessage);
        Ratinggroup = (RadioGroup) findViewById(R.id.RatingGroup);
        submitButton = (Button) findViewById(R.id.SubmitButton);
        // Tab Group id
        Tab_group = (LinearLayout) findViewById(R.id.Tabgroup);
        // Tab button id
        HomeButton = (RadioButton) findViewById(R.id.Home);
        FavButton = (RadioButton) findViewById(R.id.Favoritites);
        BookATableButton = (RadioButton) findViewById(R.id.BookATable);
        MoreButton = (RadioButton) findViewById(R.id.more);

        // All four tabs route to onClick below, which works only because the class implements
        // OnClickListener and switches on each button's id.
        HomeButton.setOnClickListener(this);
        FavButton.setOnClickListener(this);
        BookATableButton.setOnClickListener(this);
        MoreButton.setOnClickListener(this);

        // Share Login session
        login_session = new Login_session(BookaTableSuccess.this);
        // intialization Class
        utility = new Utility(BookaTableSuccess.this);
        language_Preference = new Language_Preference(BookaTableSuccess.this);
        // intialization Json_Parser Class
        json_parser = new Json_parser();
        // Get intent Data
        Intent intent = getIntent();
        // The caller passes the booking id under "bookingid" and the header mode under "TextView";
        // Hide must not be null, because equalsIgnoreCase is called on it here and again in
        // onBackPressed.
        BookingID = intent.getStringExtra("bookingid");
        Hide = intent.getStringExtra("TextView");
        Log.e("Booking id", BookingID);

        // Check the Current activity for Hide or Show Booking cancel text view and button
        if (Hide.equalsIgnoreCase("Hide")) {
            Booking_title.setVisibility(View.GONE);
            BookingCancel.setVisibility(View.VISIBLE);
        } else if (Hide.equalsIgnoreCase("Show")) {
            Booking_title.setVisibility(View.VISIBLE);
            BookingCancel.setVisibility(View.GONE);
        }

        // intialization Internet Connection
        if (utility.isConnectingToInternet()) {
            // The details load only when a connection is found; otherwise the labels stay empty
            // and no retry is made.
            new GetBookIngDetails().execute();
        } else {
            utility.toast("No internet connection");
        }

        backArrow.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // finish comes before overridePendingTransition so the slide applies to this
                // activity's exit.
                finish();
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });
        // Booking cancel button
        BookingCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Show_BookingCancel();

            }
        });
        // Rating tittle click listener from Radio group
        Ratinggroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to the score sent to the server, for example checking
                // R.id.three stores "3"; an unknown id leaves the previous score in place.
                switch (checkedId) {
                    case R.id.one:
                        Rating = "1";
                        break;
                    case R.id.two:
                        Rating = "2";

                        break;
                    case R.id.three:
                        Rating = "3";
                        break;
                    case R.id.four:
                        Rating = "4";
                        break;
                    case R.id.five:
                        Rating = "5";
                        break;

                    default:
                        break;
                }
            }
        });
        // Submit button on Click listener for add message and rating
        submitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The message is trimmed, so a message of only spaces counts as empty and is
                // refused.
                RatingMessage = Rating_message.getText().toString().trim();
                // The score is checked before the message, so with neither given the user sees
                // only the rating prompt.
                if (Rating != null && !Rating.isEmpty()) {
                    if (!RatingMessage.equals("")) {
                        new AddReview().execute();
                    } else {
                        utility.toast(getResources().getString(R.string.Pleaseentermessage));
                    }
                } else {
                    utility.toast(getResources().getString(R.string.Pleaseclickrating));
                }

            }
        });
    }

    // Dialog for booking cancel action
    public void Show_BookingCancel() {
        // A new Dialog is built on each press and stored in the field, so the listeners below
        // always close the dialog that is showing.
        dialog = new Dialog(BookaTableSuccess.this);
        // requestWindowFeature has to run before setContentView, since Android refuses window
        // features once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.cancel_booking);
        dialog.show();

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button submit = (Button) dialog.findViewById(R.id.submit);

        final EditText reason = (EditText) dialog.findViewById(R.id.reason);
        // Pop up for canceling Restaurant Reservation
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                dialog.cancel();
            }
        });
        // this button used for send the reservation cancel reason along with
        // reservation details
        submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Cancel_Resaon = reason.getText().toString().trim();
                if (!Cancel_Resaon.equals("")) {
                    // With no connection the dialog stays open, keeping the typed reason so the
                    // user can submit again.
                    if (utility.isConnectingToInternet()) {
                        // The dialog is closed first so the task's progress dialog is the only one
                        // on screen while the request runs.
                        dialog.cancel();
                        new BookATableCancel().execute();
                    } else {
                        utility.showAlertDialog("No internet connection!!!");
                    }
                } else {
                    utility.toast("Please enter your cancel reason");
                }

            }
        });

    }

    // Booking cancel task
    public class BookATableCancel extends AsyncTask<String, String, String> {
        // progress Dialog
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress Dialog Intialization
            progressDialog = new ProgressDialog(BookaTableSuccess.this);
            progressDialog.setMessage("Please wait");
            // Not cancelable, so the user cannot tap the page again until onPostExecute dismisses
            // it.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                //  Url Intialization
                String cancel_booking = utility.Bookatable;
                ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
                // Action based operation
                list.add(new BasicNameValuePair("action", "cancelBooking"));
                list.add(new BasicNameValuePair("booking_id", BookingID));
                // A changestatus of "0" is the same code that GetBookIngDetails shows as
                // Cancelled, so a reload after success would show that label.
                list.add(new BasicNameValuePair("changestatus", "0"));
                list.add(new BasicNameValuePair("bookRejectReason", Cancel_Resaon));
                Log.e("Server data", "" + list);
                // Post request call
                String response = json_parser.servicecall(cancel_booking, "post", list);
                Log.e("Response", response);
                try {
                    // Json object Intialization
                    JSONObject jsonObject = new JSONObject(response);
                    // Success Message
                    int success = jsonObject.getInt("success");
                    // Only success equal to 1 ends the activity; any other value shows the server
                    // message and leaves the page open for another try.
                    if (success == 1) {
                        // fatching Json value
                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);
                        // finish is called from the background thread; the activity still ends,
                        // and onPostExecute still dismisses the progress dialog afterwards.
                        finish();
                    } else {
                        // fatching Json value
                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Progress dialog dismiss
            progressDialog.dismiss();

        }

    }

    /**
     * Handles the four tabs: Home clears the stack above it and closes this page; Favorites and
     * More open the Login screen when no session exists; Book a Table opens the search screen and
     * leaves this page on the back stack.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Tab home activity intent call
            case R.id.Home:
                Intent intenthome = new Intent(getApplicationContext(), Home.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing Home instance forward and removes the
                // activities above it, instead of stacking a new Home on top.
                intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intenthome);
                finish();
                break;
            // Tab Favorites activity intent call
            case R.id.Favoritites:
                if (login_session.isLoggedin()) {
                    Intent intentf = new Intent(getApplicationContext(), Favorite_Restaurants.class);
                    startActivity(intentf);
                } else {
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                }
                break;
            // Tab Book a Table activity intent call
            case R.id.BookATable: {

                Intent intent = new Intent(getApplicationContext(), BookATableSearch.class);
                startActivity(intent);

                break;
            }
            // Tab More option activity intent call
            case R.id.more:
                if (login_session.isLoggedin()) {
                    Intent intent = new Intent(getApplicationContext(), More_OptionPage.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    // Getting the Booking Details
    public class GetBookIngDetails extends AsyncTask<String, String, String> {
        // Progress dialog Intialization
        ProgressDialog progressDialog;
        /**
         * success and status are task fields so that doInBackground can pass them to
         * onPostExecute; status is read there to pick the label.
         */
        int success;
        int status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress dialog Intialization
            progressDialog = new ProgressDialog(BookaTableSuccess.this);
            progressDialog.setMessage("please wait");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // URl Intialization
                String server_url = utility.Bookatable;
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // Action based Operation
                param.add(new BasicNameValuePair("action", "bookingView"));
                param.add(new BasicNameValuePair("booking_id", BookingID));
                // Post Request call
                String response = json_parser.servicecall(server_url, "post", param);
                Log.e("Booking success", response);
                try {
                    // Json OBject Intialization
                    JSONObject jsonObject = new JSONObject(response);
                    // Success Message
                    success = jsonObject.getInt("success");
                    if (success == 1) {
                        // Json Array Intialization
                        JSONArray jsonArray = jsonObject.getJSONArray("bookingDetails");
                        // Each element overwrites the same fields, so when the array has several
                        // bookings the last one is shown; an empty array leaves every field unset.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            NoOfGuest = jsonObject2.getString("num_guests");
                            BookingDate = jsonObject2.getString("booking_date");
                            BookingTime = jsonObject2.getString("booking_time");
                            CustomerName = jsonObject2.getString("booking_name");
                            Email = jsonObject2.getString("booking_email");
                            Mobile = jsonObject2.getString("booking_mobileno");
                            BookingInstructions = jsonObject2.getString("booking_instruction");
                            String RestMan = jsonObject2.getString("restaurant_name");
                            // Removes every backslash from the name, so a value such as Joe\'s
                            // becomes Joe's before it is shown.
                            Resname = RestMan.replace("\\", "");
                            BookingNo = jsonObject2.getString("orderbookingid");
                            // getInt throws JSONException if status is missing or not numeric; the
                            // inner catch only logs it, and any fields read before that point keep
                            // their values.
                            status = jsonObject2.getInt("status");
                            res_address = jsonObject2.getString("res_address");

                        }
                    } else {
                        // fatching json
                        String error = jsonObject.getString("message");
                        // A failed lookup shows the server's message, and the fields keep their
                        // earlier values, null on first load.
                        utility.ToastUI(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                utility.ToastUI("Un Expected error please try again");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Progress dialog dismiss
            progressDialog.dismiss();
            // Checking the Booking status
            if (status == 0) {
                BookingStatus = "Cancelled";
                BookingCancel.setVisibility(View.GONE);
            } else if (status == 2) {
                BookingStatus = "Accepted";
            } else if (status == 3) {
                BookingStatus = "Success";
                BookingCancel.setVisibility(View.GONE);
            } else if (status == 1) {
                BookingStatus = "Pending";
            }
            // Showing the field details to respected Text view
            resaddress.setText(res_address);
            // Resname stays null when the booking could not be loaded
            Resnametv.setText(Resname == null ? "" : Html.fromHtml(Resname));
            // setText on a null String shows an empty view, so these lines need no null check when
            // loading failed.
            BookingNotv.setText(BookingNo);
            BookingDatetv.setText(BookingDate);
            BookingTimetv.setText(BookingTime);
            BookingStatustv.setText(BookingStatus);
            CustomerNametv.setText(CustomerName);
            Mobiletv.setText(Mobile);
            Emailtv.setText(Email);
            NoOfGuesttv.setText(NoOfGuest);
            BookingInstructionstv.setText(BookingInstructions);


        }

    }

    // Add review task send the message and rating value
    public class AddReview extends AsyncTask<String, String, String> {
        // Progress Dialog intalization
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress DIalog Intialization
            progressDialog = new ProgressDialog(BookaTableSuccess.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String url = utility.Order_history_url;
                String userid = login_session.getuserid();
                List<NameValuePair> param = new ArrayList<>();
                // Action based operation
                param.add(new BasicNameValuePair("action", "reviewadd"));
                // The booking id is sent as "orderid", so the review is tied to the booking shown
                // on this screen.
                param.add(new BasicNameValuePair("orderid", BookingID));
                // The user id comes from the saved login session.
                param.add(new BasicNameValuePair("customerid", userid));
                param.add(new BasicNameValuePair("rating", Rating));
                param.add(new BasicNameValuePair("message", RatingMessage));
                // Post request call
                String res = json_parser.servicecall(url, "post", param);
                Log.e("Add review", res);
                try {
                    // Json object Intialization
                    JSONObject jsonObject = new JSONObject(res);
                    int success = jsonObject.getInt("success");
                    if (success == 1) {
                        // fatching json value
                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);
                        // As in the cancel task, finish runs on the background thread, and the
                        // progress dialog is still dismissed afterwards in onPostExecute.
                        finish();
                    } else {
                        // fatching json value
                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
                }

            } catch (Exception e) {
                e.printStackTrace();
                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Progress dialog dismiss
            progressDialog.dismiss();
        }

    }

    /**
     * Runs on every return to the screen, so a language picked elsewhere is applied when the user
     * comes back.
     */
    protected void onResume() {
        super.onResume();
        // Calling the Change lang task if the selected language is  not equal none
        changeLang(language_Preference.get_language());

    }

    /**
     * super.onBackPressed finishes this activity first; in "Show" mode Home is then brought
     * forward with the stack above it cleared, so back does not return to the booking form that
     * led here.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (Hide.equalsIgnoreCase("Show")) {

            Intent intent = new Intent(BookaTableSuccess.this, Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // Applied in both modes so the exit always slides the reverse way of the entry.
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    /**
     * Resets every static label and tab caption from string resources; it must run after the
     * locale update in changeLang so the new language's strings are loaded.
     */
    public void updateviews() {
        Booking_title.setText(R.string.BookingTableSuccessHeading);
        Booking_info.setText(R.string.BookingInformation);
        Rest_nametv.setText(R.string.RestaurantName);
        Booking_Notv.setText(R.string.BookingNumber);
        Booking_Datetv.setText(R.string.BookingDate);
        Booking_Timetv.setText(R.string.BookingTime);
        Booking_Statustv.setText(R.string.Status);
        customer_info.setText(R.string.CustomerInformation);
        Customer_Nametv.setText(R.string.CustomerName);
        Mobile_tv.setText(R.string.Mobile);
        Email_tv.setText(R.string.Email);
        yourBooking.setText(R.string.YourBooking);
        NoOfGuest_tv.setText(R.string.NoofGuest);
        BookingInstructions_tv.setText(R.string.YourInstruction);
        HomeButton.setText(R.string.Home);
        FavButton.setText(R.string.Favorities);
        BookATableButton.setText(R.string.BookATable);
        MoreButton.setText(R.string.More);


    }

    /**
     * Sets the process default locale and the resources' configuration to the given language code,
     * then relabels the views; for example "ar" makes updateviews pick up the Arabic strings if
     * they exist.
     */
    public void changeLang(String lang) {
        // An empty code means no language was chosen, so the configuration and the labels from the
        // layout are left alone.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // updateConfiguration changes the base context's resources in place, so the later getText
        // calls in updateviews read the new locale without restarting the activity.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        updateviews();
    }
}
