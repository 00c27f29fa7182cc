/*
 * Lets a customer edit one saved delivery address. onCreate reads the address id, the titles
 * already in use and the current title from the launching Intent. Get_address then posts an
 * EditAddress request and fills the form and the title spinner from the reply. City and area come
 * back through CityAreaPreference, which onCreate clears and onResume reads. The change button
 * checks connectivity and the required fields, then Update_address posts an addressupdate request
 * built from the same shared fields the fetch filled, sets result 1 on success and closes the
 * screen.
 */
package calvodor.customer.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calvodor.customer.base.CalvoDorActivity;

public class Change_address extends CalvoDorActivity implements View.OnClickListener {
    Button change_address;
    /**
     * Both come from the launching Intent: Add_id is sent in both the fetch and the update
     * request, and Curren_title becomes the first spinner entry.
     */
    String Add_id, Curren_title;
    /**
     * AddressTitle holds the titles taken by other addresses. AddressTitleAll starts as every
     * title in the AddressTitleSpinner resource and is trimmed to the ones still free.
     */
    ArrayList<String> AddressTitle, AddressTitleAll;
    String[] address_title_spinner;
    LinearLayout Tab_group;
    RadioButton HomeButton, FavButton, BookATableButton, MoreButton;
    Spinner Address_title_spinner;
    EditText Et_street, Et_building, Et_landmark;
    /**
     * Shared between the UI thread and both background tasks: Get_address writes the server values
     * here, the button handler overwrites them from the form, and Update_address sends them;
     * address_title is set only by the spinner listener.
     */
    String apartment_name, customer_street, Customer_Lanmark, address_title
            , Customer_addresstitle;
    Json_parser json_parser;
    Utility utility;
    Login_session login_session;
    String customer_city, customer_area;
    Spinner State_spinner, City_spinner;
    List<String> Get_cities = new ArrayList<String>();
    List<String> List_of_states = new ArrayList<String>();
    HashMap<String, List<String>> State_of_cities = new HashMap<String, List<String>>();
    EditText Et_Area, Et_City, Et_title;
    TextView Address, Area, City;
    CityAreaPreference cityAreaPreference;
    Language_Preference language_Preference;
    Locale myLocale;
    ImageView backArrow;
    Toolbar toolbar;
    ArrayAdapter<String> districAdapter, addtess_title_adapter;
    String Address_tilte;


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.change_address_book);
        hideActionBar();

        toolbar = findViewById(R.id.headerToolBar);
        backArrow = (ImageView) toolbar.findViewById(R.id.Back);
        Address_title_spinner = (Spinner) findViewById(R.id.Address_title_spinner);
        Et_title = (EditText) findViewById(R.id.addresstitle);
        Et_building = (EditText) findViewById(R.id.building);
        Et_street = (EditText) findViewById(R.id.street);
        Et_City = (EditText) findViewById(R.id.CITY_SPINNER);
        Et_Area = (EditText) findViewById(R.id.AREA_SPINNER);
        Et_landmark = (EditText) findViewById(R.id.lanmark);
        Address = (TextView) findViewById(R.id.address);
        Area = (TextView) findViewById(R.id.Area);
        City = (TextView) findViewById(R.id.City);
        change_address = (Button) findViewById(R.id.CHANGE_ADDRESS);
        Tab_group = (LinearLayout) findViewById(R.id.Tabgroup);
        HomeButton = (RadioButton) findViewById(R.id.Home);
        FavButton = (RadioButton) findViewById(R.id.Favoritites);
        BookATableButton = (RadioButton) findViewById(R.id.BookATable);
        MoreButton = (RadioButton) findViewById(R.id.more);

        HomeButton.setOnClickListener(this);
        FavButton.setOnClickListener(this);
        BookATableButton.setOnClickListener(this);
        MoreButton.setOnClickListener(this);

        json_parser = new Json_parser();
        utility = new Utility(this);
        login_session = new Login_session(this);
        cityAreaPreference = new CityAreaPreference(this);
        language_Preference = new Language_Preference(this);
        // Cleared before onResume first reads it, so a city and area stored by an earlier screen
        // are not copied into this form.
        cityAreaPreference.Clearpreference();


        Intent intent = getIntent();
        // Extras set by the caller; AddressTitle is iterated in Get_address.onPostExecute, so the
        // caller must supply that list.
        Add_id = intent.getStringExtra("addressid");
        AddressTitle = intent.getStringArrayListExtra("AddressTitle");
        Curren_title = intent.getStringExtra("Currentaddress");

        address_title_spinner = getResources().getStringArray(R.array.AddressTitleSpinner);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and
        // onPostExecute later removes and inserts entries.
        AddressTitleAll = new ArrayList<String>(Arrays.asList(address_title_spinner));


        Log.e("All Address Title", " " + AddressTitleAll);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });
        //getting address from server
        new Get_address().execute();


        //starting city activity
        Et_City.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onResume reads CityAreaPreference when this screen comes back to the foreground,
                // which is how a selection made there reaches Et_City and Et_Area.
                Intent intent = new Intent(getApplicationContext(), City_Select.class);
                startActivity(intent);
            }
        });


        //for setting address title get from spinner
        Address_title_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting the adapter in Get_address usually triggers a first callback for
                // position 0, so the default title is Curren_title, which sits at the head of the
                // list.
                address_title = Address_title_spinner.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order title, street, city, area, and only the first missing
                // one is toasted; building and landmark may be left empty.
                if (utility.isConnectingToInternet()) {
                    // These assignments replace the server values in the shared fields, so
                    // Update_address sends the trimmed on-screen text. The title sent comes from
                    // the spinner, not from Et_title.
                    customer_street = Et_street.getText().toString().trim();
                    apartment_name = Et_building.getText().toString().trim();
                    customer_city = Et_City.getText().toString().trim();
                    customer_area = Et_Area.getText().toString().trim();
                    Customer_Lanmark = Et_landmark.getText().toString().trim();
                    if (!address_title.equals("")) {
                        if (!customer_street.equals("")) {

                            if (!customer_city.equalsIgnoreCase("")) {
                                if (!customer_area.equalsIgnoreCase("")) {
                                    new Update_address().execute();
                                } else {
                                    utility.toast(getResources().getString(R.string.PleaseSelectArea));
                                }
                            } else {
                                utility.toast(getResources().getString(R.string.PleaseSelectCity));
                            }


                        } else {
                            utility.toast(getResources().getString(R.string.PleaseenterStreetAddress));
                        }

                    } else {
                        utility.toast(getResources().getString(R.string.PleaseenterAddressTitle));
                    }
                } else {
                    utility.showAlertDialog(getResources().getString(R.string.NoInternetConnection));
                }

            }
        });


    }


    @Override
    public void onClick(View v) {
        // Bottom tab bar: Home clears the activities above Home and closes this one, Favorites and
        // More open Login instead when no one is logged in, and Book a Table opens without a
        // check.
        switch (v.getId()) {
            case R.id.Home:
                Intent intenthome = new Intent(getApplicationContext(), Home.class);
                intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intenthome);
                finish();
                break;
            case R.id.Favoritites:
                if (login_session.isLoggedin()) {
                    Intent intentf = new Intent(getApplicationContext(), Favorite_Restaurants.class);
                    startActivity(intentf);

                } else {
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                }
                break;
            case R.id.BookATable:
                Intent intent = new Intent(getApplicationContext(), BookATableSearch.class);
                startActivity(intent);
                break;
            case R.id.more:
                if (login_session.isLoggedin()) {
                    Intent intent1 = new Intent(getApplicationContext(), More_OptionPage.class);
                    startActivity(intent1);

                } else {
                    Intent intent1 = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a language chosen on another screen is applied when the user
        // returns here.
        changeLang(language_Preference.get_language());
        List<String> selectedValues = cityAreaPreference.getSelectValues();

        // Reading index 1 assumes the list holds city then area whenever it is non-empty; an empty
        // city entry leaves both fields as they were.
        if (selectedValues.size() > 0) {
            if (selectedValues.get(0).length() > 0) {
                Et_City.setText(selectedValues.get(0));
                Et_Area.setText(selectedValues.get(1));
            }

        }


    }

    /**
     * Linear scan that keeps the last position whose item equals myString. It returns 0 when
     * nothing matches, so no match looks the same as a match at the first position; for example,
     * items [Home, Work, Home] and "Home" give 2.
     */
    public int getIndex(Spinner spinner, String myString) {

        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(myString)) {
                index = i;
            }
        }
        return index;
    }


    /**
     * doInBackground only stores values into the activity fields; the views are filled in
     * onPostExecute on the UI thread.
     */
    public class Get_address extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Change_address.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String server_url = utility.Address_list_url;
                Log.d("server url came", "server url came" + server_url);

                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // The same URL serves both this fetch and the update; the action parameter selects
                // the operation.
                param.add(new BasicNameValuePair("action", "EditAddress"));

                param.add(new BasicNameValuePair("add_id", Add_id));

                String res = json_parser.servicecall(server_url, "post", param);

                Log.d("response", "Response data : " + res);

                try {
                    JSONObject jsonObject = new JSONObject(res);

                    // Each element of the Address array overwrites the same fields, so with
                    // several entries the last one wins.
                    if (jsonObject.getInt("success") == 1) {
                        JSONArray address = jsonObject.getJSONArray("Address");
                        for (int i = 0; i < address.length(); i++) {
                            JSONObject jsonObject1 = address.getJSONObject(i);

                            apartment_name = jsonObject1.getString("customer_apartment_name");
                            Customer_Lanmark = jsonObject1.getString("customer_landmark");
                            customer_street = jsonObject1.getString("customer_street");
                            Customer_addresstitle = jsonObject1.getString("customer_address_title");
                            customer_area = jsonObject1.getString("areaname");
                            customer_city = jsonObject1.getString("city");
                            // The result is discarded, but getString throws JSONException when the
                            // key is missing, so a reply without status ends in the error toast.
                            jsonObject1.getString("status");


                        }


                    } else {


                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing key lands here, and the outer catch covers a
                    // failed request. In either case onPostExecute still runs and fills the form
                    // with whatever fields were set.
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
            // Removes titles taken by other addresses. For example, resource titles [Home, Work,
            // Other] with AddressTitle [Work] leave [Home, Other]; Curren_title is then put first,
            // giving [current, Home, Other], so this address can keep its own title.
            for (String titles : AddressTitle) {
                if (AddressTitleAll.contains(titles)) {
                    AddressTitleAll.remove(titles);
                }
            }

            AddressTitleAll.add(0, Curren_title);
            Et_title.setText(Customer_addresstitle);
            Et_building.setText(apartment_name);
            Et_street.setText(customer_street);
            Et_City.setText(customer_city);
            Et_Area.setText(customer_area);
            Et_landmark.setText(Customer_Lanmark);


            addtess_title_adapter = new ArrayAdapter<String>(Change_address.this,
                    R.layout.checkout_spinner_textview, AddressTitleAll);
            addtess_title_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            Address_title_spinner.setAdapter(addtess_title_adapter);


            // Dismissed last, so the dialog covers the form until it has been filled.
            progressDialog.dismiss();

        }
    }


    /**
     * Sends the edited address together with the logged-in user's id, read from Login_session on
     * the background thread.
     */
    public class Update_address extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Change_address.this);
            progressDialog.setMessage("please wait");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String uid = login_session.getuserid();
                String server_url = utility.Address_list_url;
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("action", "addressupdate"));

                param.add(new BasicNameValuePair("cusid", uid));
                param.add(new BasicNameValuePair("addressid", Add_id));
                param.add(new BasicNameValuePair("address_title", address_title));
                param.add(new BasicNameValuePair("building", apartment_name));
                param.add(new BasicNameValuePair("street", customer_street));
                param.add(new BasicNameValuePair("landmark", Customer_Lanmark));
                param.add(new BasicNameValuePair("city", customer_city));
                param.add(new BasicNameValuePair("areaname", customer_area));

                String responsedata = json_parser.servicecall(server_url, "post", param);

                Log.e("Address update ", "address update response is : " + responsedata);

                try {
                    JSONObject jsonObject = new JSONObject(responsedata);
                    int success = jsonObject.getInt("success");
                    // On success the caller receives result code 1 and the screen closes;
                    // onPostExecute still runs afterwards and dismisses the dialog.
                    if (success == 1) {
                        jsonObject.getString("message");
                        utility.ToastUI(getResources().getString(R.string.AddressSuccessfullyAdded));
                        Intent intent = new Intent();
                        intent.putExtra("success", "success");
                        setResult(1);
                        finish();
                    } else {

                        String error = jsonObject.getString("message");
                        // Any success value other than 1 shows the server's own message, and the
                        // screen stays open for another try.
                        utility.ToastUI(error);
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
            progressDialog.dismiss();

        }
    }

    /**
     * Re-reads every label after changeLang has swapped the resource configuration, because text
     * already on screen does not change by itself.
     */
    public void updateviews() {

        HomeButton.setText(R.string.Home);
        FavButton.setText(R.string.Favorities);
        BookATableButton.setText(R.string.BookATable);
        MoreButton.setText(R.string.More);
        Address.setText(R.string.Address);
        Area.setText(R.string.Area);
        City.setText(R.string.City);
        change_address.setText(R.string.CHANGEADDRESS);
    }

    public void changeLang(String lang) {
        // An empty language string leaves the current locale and labels untouched.
        // Locale.setDefault changes the process-wide default, and updateConfiguration rewrites the
        // base context's resources, so later getString calls return the new language.
        if (!lang.equalsIgnoreCase("")) {
            myLocale = new Locale(lang);//Set Selected Locale
            Locale.setDefault(myLocale);//set new locale as default
            Configuration config = new Configuration();
            config.locale = myLocale;//Update the config
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            updateviews();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide after the default back handling finishes the activity, matching
        // the back arrow.
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }
}
