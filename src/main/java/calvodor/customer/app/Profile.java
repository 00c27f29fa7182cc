/*
 * Shows and edits the signed-in user's profile through two web calls that run one after the other.
 * onCreate starts GetCountryCode, which fills the parallel CountryCode and Country_Code_Name lists
 * and binds the labels to the spinner. Its onPostExecute then starts Getuser, which loads the
 * user's details into the form and picks the matching phone code. The update button checks the
 * typed values and runs Update_profile, which posts them back and closes the screen on success.
 * The tasks share state through the activity fields, chiefly userid, Countrycoderes and
 * progressDialog. The tab buttons route through onClick, and onResume reapplies the saved language
 * each time.
 */
package calvodor.customer.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calvodor.customer.base.CalvoDorActivity;

public class Profile extends CalvoDorActivity implements View.OnClickListener {
    EditText fname, lname, email, mobile;
    Spinner PhoneCodespinner;
    LinearLayout Tab_group;
    ImageView backArrow;
    Button update;
    TextView page_title, title, firstname_TV, lastname_Tv, mobile_Tv, Email_Tv;
    RadioButton HomeButton, FavButton, BookATableButton, MoreButton;

    Json_parser json_parser;
    Login_session login_session;
    Utility utility;
    Language_Preference language_Preference;
    ProgressDialog progressDialog;
    /**
     * The *res strings hold what the server returned and fill the form, while the plain ones hold
     * what the user typed when pressing update. userid is set only inside Getuser and read by
     * Update_profile. Countrycoderes is loaded by Getuser and then replaced by the spinner's code
     * on update.
     */
    String userid, firstname, firstnameres, lastname, lastnameres, Email, Emailres, mobilenumber, mobilenumberres, Countrycoderes;
    /**
     * Both lists are indexed in step. Entry i of CountryCode is the bare phone code for the label
     * at entry i of Country_Code_Name, so a spinner position can be turned back into a code.
     */
    ArrayList<String> CountryCode = new ArrayList<String>();
    ArrayList<String> Country_Code_Name = new ArrayList<String>();

    CustomCountryCode customCountryCode;
    Toolbar toolbar;
    private Locale myLocale;
    /**
     * Binds every view and sets the listeners. It builds the helper objects before the first web
     * task starts, because that task's background work uses utility and json_parser.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //add an animation for left to right
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.profile);
        hideActionBar();

        toolbar = (Toolbar) findViewById(R.id.headerToolBar);
        backArrow = (ImageView) toolbar.findViewById(R.id.Back);
        fname = (EditText) findViewById(R.id.firstname);
        lname = (EditText) findViewById(R.id.lastname);
        email = (EditText) findViewById(R.id.Email);
        PhoneCodespinner = (Spinner) findViewById(R.id.CountryCode);
        mobile = (EditText) findViewById(R.id.MobileNumber);
        backArrow = (ImageView) findViewById(R.id.Back);
        update = (Button) findViewById(R.id.update);
        page_title = (TextView) findViewById(R.id.title_profilepage);
        title = (TextView) findViewById(R.id.profile_title);
        firstname_TV = (TextView) findViewById(R.id.profile_FirstName);
        lastname_Tv = (TextView) findViewById(R.id.profile_LastName);
        mobile_Tv = (TextView) findViewById(R.id.profile_mobile);
        Email_Tv = (TextView) findViewById(R.id.profile_Email);

        //initialize tab button
        Tab_group = (LinearLayout) findViewById(R.id.Tabgroup);
        HomeButton = (RadioButton) findViewById(R.id.Home);
        FavButton = (RadioButton) findViewById(R.id.Favoritites);
        BookATableButton = (RadioButton) findViewById(R.id.BookATable);
        MoreButton = (RadioButton) findViewById(R.id.more);

        //set on click to tab buttons
        HomeButton.setOnClickListener(this);
        FavButton.setOnClickListener(this);
        BookATableButton.setOnClickListener(this);
        MoreButton.setOnClickListener(this);

        // These must exist before GetCountryCode is executed below, since its doInBackground reads
        // utility.Common_url and calls json_parser.servicecall.
        json_parser = new Json_parser();
        utility = new Utility(Profile.this);
        login_session = new Login_session(Profile.this);
        language_Preference = new Language_Preference(Profile.this);

        //get list of phone codes, then the user's profile
        new GetCountryCode().execute();


        // Closes the screen without saving and plays the reverse slide, matching the entry
        // animation set at the top of onCreate.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Profile.this.finish();
                //add an back transition for left to right
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);

            }
        });

        // Checks the fields in a fixed order: first name, surname, email present, email pattern,
        // then mobile. The first failure shows its toast and stops. Only when all pass does
        // Update_profile run. Values are not trimmed, so a single space counts as filled in.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstname = fname.getText().toString();
                lastname = lname.getText().toString();
                Email = email.getText().toString();
                mobilenumber = mobile.getText().toString();
                // This replaces the code Getuser loaded with the bare phone code that CountryCode
                // keeps at the selected label's position. With no codes loaded none is selected,
                // and the loaded code stays.
                Countrycoderes = PhoneCodespinner.getSelectedItem() == null ? Countrycoderes : CountryCode.get(PhoneCodespinner.getSelectedItemPosition());

                //check whether mobile,firstname,surname and email filed are not empty
                if (firstname.equals("")) {

                    utility.toast(getResources().getString(R.string.PleaseenterFirstName));
                } else {
                    if (lastname.equals("")) {
                        utility.toast(getResources().getString(R.string.PleaseenterSurname));
                    } else {
                        if (Email.equals("")) {
                            utility.toast(getResources().getString(R.string.PleaseenteryourEmail));
                        } else {
                            if (validEmail(Email) == true) {
                                if (mobilenumber.equals("")) {
                                    utility.toast(getResources().getString(R.string.PleaseenterMobileNumber));
                                } else {
                                    new Update_profile().execute();
                                }
                            } else {
                                utility.toast(getResources().getString(R.string.PleaseentervalidEmail));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * on tab button clicked
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Home clears the activities above Home and closes this screen. Favorites and More open
        // only for a logged-in session and otherwise send the user to Login. Book a table opens
        // its search page either way.
        switch (v.getId()) {
            case R.id.Home: {
                //view home page
                Intent intenthome = new Intent(getApplicationContext(), Home.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing Home instead of stacking a new
                // one, and finish() removes this screen as well.
                intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intenthome);
                finish();
                break;
            }
            case R.id.Favoritites: {
                //view favorite restaurant page
                if (login_session.isLoggedin()) {
                    Intent intentf = new Intent(getApplicationContext(), Favorite_Restaurants.class);
                    startActivity(intentf);
                } else {
                    //if not logged in directing them to login page
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.BookATable: {
                //view book a table search page
                Intent intent = new Intent(getApplicationContext(), BookATableSearch.class);
                startActivity(intent);
                break;
            }
            case R.id.more: {
                //view more page
                if (login_session.isLoggedin()) {
                    Intent intent = new Intent(getApplicationContext(), More_OptionPage.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Patters to validate Email address
     * @param email
     * @return whether the address is valid
     */
    private boolean validEmail(String email) {
        // matches() requires the whole string to be an address, so leading or trailing text, such
        // as a space after the domain, makes it fail.
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    //Add a selected language
    @Override
    protected void onResume() {
        // Runs on first show and again on every return. A language changed on another screen is
        // therefore applied here before the user sees the form.
        super.onResume();
        changeLang(language_Preference.get_language());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //add an back transition for left to right
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    //update a views controller to view based on selected language
    public void updateviews() {
        // Reloads each fixed label from resources after changeLang switches the locale. Without it
        // the labels keep the old language. The page header shows the More string because this
        // screen is reached from the More section.
        page_title.setText(R.string.More);
        title.setText(R.string.Profile);
        firstname_TV.setText(R.string.FirstName);
        lastname_Tv.setText(R.string.LastName);
        mobile_Tv.setText(R.string.Mobilephone);
        Email_Tv.setText(R.string.Email);
        update.setText(R.string.UpdateProfile);
        HomeButton.setText(R.string.Home);
        FavButton.setText(R.string.Favorities);
        BookATableButton.setText(R.string.BookATable);
        MoreButton.setText(R.string.More);

    }

    //change a controller to language selected
    public void changeLang(String lang) {

        // An empty preference means no language was chosen, so the current configuration and
        // labels are left as they are.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        // A fresh Configuration carries only the new locale. Passing it to updateConfiguration on
        // the base context's resources makes later getString calls in this activity return the
        // chosen language.
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources()
                .getDisplayMetrics());
        updateviews();

    }

    /**
     * Async task class to get a user information
     * Access through an web services
     */
    public class Getuser extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Writes the activity-wide progressDialog field, which Update_profile also uses.
            // GetCountryCode keeps its own dialog, so dismissing that one does not touch this one.
            progressDialog = new ProgressDialog(Profile.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Posts the userid with action getuser to the profile URL. On success equal to 1 it copies
         * the five values into the *res fields, which onPostExecute then shows. Any other success
         * value toasts the server's message. A JSON error is only printed, while any other
         * exception toasts the generic error. The return value is always null, because results
         * travel through the fields.
         */
        @Override
        protected String doInBackground(String... params) {
            String res;
            try {
                // Storing the id in the field is what lets Update_profile send it later. The
                // update therefore depends on this task having run first.
                userid = login_session.getuserid();
                //url connection
                /**
                 * Url connection for profile page
                 */
                String server_url = utility.profile_url;
                List<NameValuePair> param = new ArrayList<NameValuePair>();

                param.add(new BasicNameValuePair("userid", userid));
                param.add(new BasicNameValuePair("action", "getuser"));

                res = json_parser.servicecall(server_url, "post", param);
                Log.e("Response", res);

                try {
                    JSONObject jsonObject = new JSONObject(res);
                    int success = jsonObject.getInt("success");
                    if (success == 1) {
                        firstnameres = jsonObject.getString("firstname");
                        lastnameres = jsonObject.getString("lastname");
                        Emailres = jsonObject.getString("email");
                        mobilenumberres = jsonObject.getString("mobile");
                        Countrycoderes = jsonObject.getString("countrycode");

                    } else {
                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    //if exception occurs in successfull execution
                }
            } catch (Exception e) {
                e.printStackTrace();
                //if exception occurs connecting the web service
                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //Dismissing progress dialog
            progressDialog.dismiss();
            // If the call failed, these fields still hold whatever they held before, so the form
            // shows no loaded details.
            fname.setText(firstnameres);
            lname.setText(lastnameres);
            email.setText(Emailres);
            mobile.setText(mobilenumberres);
            // Moves the spinner to the position utility.getIndex gives for the loaded country
            // code. It relies on GetCountryCode having set the adapter before this task started.
            PhoneCodespinner.setSelection(utility.getIndex(PhoneCodespinner, Countrycoderes));
        }
    }

    /**
     * Async task class to update a user information
     * Access through an web services
     */
    public class Update_profile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Profile.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Sends the action, the stored userid, the typed names, email and mobile, and
         * Countrycoderes as form pairs. The reply's success flag picks one of two fixed toasts.
         * The server's own message is read but not shown.
         */
        @Override
        protected String doInBackground(String... params) {
            String res;
            try {
                //url connection
                /**
                 * Url connection for profile page
                 */
                String profile_url = utility.profile_url;
                List<NameValuePair> param = new ArrayList<NameValuePair>();

                param.add(new BasicNameValuePair("action", "updateuser"));
                param.add(new BasicNameValuePair("userid", userid));
                param.add(new BasicNameValuePair("firstname", firstname));
                param.add(new BasicNameValuePair("lastname", lastname));
                param.add(new BasicNameValuePair("email", Email));
                param.add(new BasicNameValuePair("mobile", mobilenumber));
                param.add(new BasicNameValuePair("countrycode", Countrycoderes));

                res = json_parser.servicecall(profile_url, "post", param);

                try {
                    JSONObject jsonObject = new JSONObject(res);
                    int success = jsonObject.getInt("success");
                    if (success == 1) {
                        String message = jsonObject.getString("message");
                        utility.ToastUI(getResources().getString(R.string.UpdatedSuccessfullyChanged));
                        // Closing on success returns the user to the previous screen. On any other
                        // outcome the screen stays open so the values can be edited and sent
                        // again.
                        Profile.this.finish();

                    } else {
                        String message = jsonObject.getString("message");
                        utility.ToastUI(getResources().getString(R.string.NochangestoyourProfile));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    //if exception occurs in successfull execution
                }
            } catch (Exception e) {
                e.printStackTrace();
                //if exception occurs connecting the web service
                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //Dismissing progress dialog
            progressDialog.dismiss();

        }
    }

    /**
     * Async task class to get a list of Phone codes
     * Access through an web services
     */
    public class GetCountryCode extends AsyncTask<String, String, String> {
        /**
         * This field shadows the activity's progressDialog. onPostExecute starts Getuser, which
         * replaces the outer field with its own dialog, before dismissing this one, so each dialog
         * is closed by its own task.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Profile.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Posts action countrycode to the common URL. On success it appends one label and one bare
         * code per array entry, so both lists grow at the same index. On failure the lists stay
         * empty and the spinner has no items.
         */
        @Override
        protected String doInBackground(String... params) {
            String res;

            try {

                /**
                 * Url connection for Common page
                 */
                String url = utility.Common_url;
                List<NameValuePair> list = new ArrayList<>();
                list.add(new BasicNameValuePair("action", "countrycode"));
                res = json_parser.servicecall(url, "post", list);
                Log.e("Response data", res);
                try {
                    //Json object for success or failure status,an values on success
                    JSONObject jsonObject = new JSONObject(res);
                    int success = jsonObject.getInt("success");
                    if (success == 1) {

                        JSONArray jsonArray = jsonObject.getJSONArray("countrycode");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String Countryphonecode = jsonObject1.getString("phonecode");
                            String Countname = jsonObject1.getString("countryname");
                            // For example, countryname France with phonecode 33 yields the label
                            // France(33), while 33 alone goes into CountryCode.
                            String country_name_code = Countname + "(" + Countryphonecode + ")";
                            Log.e("Country_namecode", country_name_code);
                            Country_Code_Name.add(country_name_code);
                            CountryCode.add(Countryphonecode);
                        }

                    } else {
                        //Json object for success or failure status messages
                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    //if exception occurs in successfull execution
                }
            } catch (Exception E) {
                E.printStackTrace();
                //if exception occurs connecting the web service
                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));

            }
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //bind values to spinner
            ArrayAdapter<String> CountryCodes = new ArrayAdapter<String>(Profile.this, R.layout.spinner_country_code_text, Country_Code_Name);
            CountryCodes.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            PhoneCodespinner.setAdapter(CountryCodes);
            new Getuser().execute();
            progressDialog.dismiss();
        }
    }

    /**
     * Adapter over a list of label strings. getView reuses a recycled row and inflates
     * custom_countrylist only when none is given. getItemId returns 0 for every row.
     * getDropDownView logs the label and then defers to BaseAdapter, which builds the dropdown row
     * through getView.
     */
    public class CustomCountryCode extends BaseAdapter {
        Activity activity;
        ArrayList<String> Countries;
        TextView CountryName;

        public CustomCountryCode(Activity activity, ArrayList<String> Countries) {
            this.activity = activity;
            this.Countries = Countries;
        }

        @Override
        public int getCount() {
            return Countries.size();
        }

        @Override
        public Object getItem(int position) {
            return Countries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_countrylist, null);
            }
            // CountryName is overwritten for every row drawn, so it only ever refers to the last
            // row's TextView.
            CountryName = (TextView) convertView.findViewById(R.id.CountryName);
            CountryName.setText(Countries.get(position));
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            String selected = Countries.get(position);
            Log.e("Selected country code", selected);
            return super.getDropDownView(position, convertView, parent);
        }
    }

}
