/*
 * Collects a customer's contact and delivery details for an order and passes them, with the order
 * amounts received from the previous screen, on to DeliveryType. onCreate reads the amounts from
 * the launching intent and starts GetCountryCode to fill the phone-code spinner. For a logged-in
 * user, Chek_login starts Get_user_address to prefill the name, contact fields and saved
 * addresses, keyed by title; choosing a title in the spinner then copies that address into the
 * form. City and area come back from City_Select through CityAreaPreference, read in onResume.
 * Login_checkout checks the fields in a fixed order before building the bundle, and Sendtocart
 * posts the cart rows gathered by Convert_json as an order registration.
 */
package calvodor.customer.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calvodor.customer.database.DB_Handle;

/**
 * Fields here are shared between the UI thread and the background tasks below: the tasks fill
 * lists and profile strings in doInBackground, and only their onPostExecute methods push those
 * values into views.
 */
public class Checkout extends Activity {
    /**
     * CITY opens City_Select when tapped. CITY and AREA are also filled from a saved address or
     * from the CityAreaPreference values read in onResume.
     */
    EditText first_nameET, last_nameET, mobileET, emailET, address_titleET, streetET, buildingET, CITY, AREA, landmark;
    Spinner address_title_spinner, PhoneCodespinner, City, State, Time_spinner;
    ImageView backArrow;
    Button Date_button, Time_button, checkout_button;
    RadioButton CreditCardButton, radioButton;
    CheckBox assoonas;
    RadioGroup radioGroup;
    String[] AddressTitles;
    ArrayAdapter<String> districAdapter, stateadapder, addtess_title_adapter, AddressTitleAdapter;
    LinearLayout password_layout, date_time_layout;
    DB_Handle db_Handle;
    Cursor cursor;
    /**
     * Cart rows collected by Convert_json and sent whole as the cartdetails parameter by
     * Sendtocart; Convert_json only appends to it, and nothing in this class clears it.
     */
    JSONArray jsonArray = new JSONArray();
    SharedPreferences preferences;
    Json_parser json_parser;
    Login_session login_session;
    Utility utility;
    /**
     * CountryCode holds the bare phone codes and Country_Code_Name holds the matching "name(code)"
     * labels shown in PhoneCodespinner; GetCountryCode adds to both in the same loop step, so
     * equal indexes describe the same country.
     */
    ArrayList<String> CountryCode = new ArrayList<>();
    ArrayList<String> Country_Code_Name = new ArrayList<>();
    SharedPreferences.Editor editor;
    CityAreaPreference cityAreaPreference;
    /**
     * Get_Res_id is the "resid" extra from the launching intent and is forwarded unchanged to
     * DeliveryType and to the order registration.
     */
    String Get_Res_id,  saved_city, saved_state, City_Name, State_Name;
    /**
     * The contact and address values are captured from the form by Login_checkout; the amounts and
     * order type come from the intent in onCreate. Sendtocart reads all of them, so they must be
     * set before it runs.
     */
    String get_password, get_firstname, get_lastname, get_email, get_mobile, get_CountryCode, get_addresstitle, get_street, get_building, get_city, get_area, get_landmark, get_paymentinfo, get_food_asoonas,
            get_order_type, get_subtotal, get_delivery_charge, get_tax, get_order_total_price, get_transactionID, get_time, get_date, get_instruction, get_offerpercentage, get_offeramount;
    /**
     * Profile values written by Get_user_address in the background and copied into the edit texts
     * in its onPostExecute; when several customers are returned, the last one wins.
     */
    String Emailid, Mobile_number, First_name, Last_name, countrycode;
    TextView City_tv, Area_tv, title_checkout, first_nametv, last_nametv, mobile_tv, email_tv, address_tv;
    /**
     * Snapshot of the current date and time taken once in onCreate from Calendar.getInstance();
     * MONTH is zero-based, as Calendar defines it.
     */
    int date, month, year, hour, minute;
    Calendar calendar;
    List<String> List_of_Address_title = new ArrayList<>();
    /**
     * Maps a canonical address title ("Home", "Work", "Other", as stored by the server) to five
     * strings per address entry in the order apartment, street, city, area, landmark. The title
     * spinner listener reads indexes 0 to 4 in that same order.
     */
    HashMap<String, List<String>> Title_adress = new HashMap<String, List<String>>();
    List<String> Get_address_details = new ArrayList<String>();
    /**
     * Starts as an empty string rather than null so that the isEmpty and equalsIgnoreCase calls in
     * Get_user_address.onPostExecute work even when no address was returned; after parsing, it
     * holds the last title seen.
     */
    String addresstitle = "";
    DatePicker datePicker;
    Boolean Date_Time_check = false;
    private Locale myLocale;
    Language_Preference language_Preference;

    /**
     * Builds the form, reads the order amounts, starts the country-code download and then decides
     * between the logged-in and guest layouts.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides in from the right; the back arrow and onBackPressed use the opposite pair of
        // animations, so leaving mirrors entering.
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.checkout);

        first_nameET = (EditText) findViewById(R.id.firstname);
        last_nameET = (EditText) findViewById(R.id.secondname);
        PhoneCodespinner = (Spinner) findViewById(R.id.CountryCode);
        mobileET = (EditText) findViewById(R.id.mobile);
        emailET = (EditText) findViewById(R.id.email);
        address_title_spinner = (Spinner) findViewById(R.id.address_title);
        address_titleET = (EditText) findViewById(R.id.Address_Title);
        streetET = (EditText) findViewById(R.id.street);
        buildingET = (EditText) findViewById(R.id.apt);
        CITY = (EditText) findViewById(R.id.CityName);
        AREA = (EditText) findViewById(R.id.AreaName);
        landmark = (EditText) findViewById(R.id.Landmark);
        password_layout = (LinearLayout) findViewById(R.id.password_layout);

        // Creating an adapter for the spinner
        AddressTitles = getResources().getStringArray(R.array.AddressTitleSpinner);
        // The spinner shows the resource array's texts, which may be English or Indonesian; the
        // selection listener below maps both forms to one English key before looking up saved
        // addresses.
        AddressTitleAdapter = new ArrayAdapter<>(this, R.layout.checkout_spinner_textview, AddressTitles);
        AddressTitleAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        address_title_spinner.setAdapter(AddressTitleAdapter);

        title_checkout = (TextView) findViewById(R.id.title_checkout);
        first_nametv = (TextView) findViewById(R.id.FirstName_checkout);
        last_nametv = (TextView) findViewById(R.id.LastName_checkout);
        mobile_tv = (TextView) findViewById(R.id.Mobilephone_checkout);
        email_tv = (TextView) findViewById(R.id.Email_checkout);
        address_tv = (TextView) findViewById(R.id.Address_checkout);
        City_tv = (TextView) findViewById(R.id.City_checkout);
        Area_tv = (TextView) findViewById(R.id.Area_checkout);


        backArrow = (ImageView) findViewById(R.id.Back);
        checkout_button = (Button) findViewById(R.id.checkout);
        // current date

        calendar = Calendar.getInstance();
        date = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        cityAreaPreference = new CityAreaPreference(this);
        login_session = new Login_session(this);
        json_parser = new Json_parser();
        utility = new Utility(this);
        db_Handle = new DB_Handle(this);

        // Clear shared preferences for city and area
        cityAreaPreference.Clearpreference();

        // The amount extras are passed through as strings and are never parsed or recalculated
        // here, so DeliveryType receives exactly what the previous screen computed.
        Intent intent = getIntent();
        get_order_type = intent.getStringExtra("ordertype");
        Log.e("OrderTYpe", get_order_type);
        get_subtotal = intent.getStringExtra("subtotal");
        get_delivery_charge = intent.getStringExtra("deliverycharge");
        get_tax = intent.getStringExtra("tax");
        get_order_total_price = intent.getStringExtra("grandtotal");
        get_offerpercentage=intent.getStringExtra("Offer_percentage");
        get_offeramount=intent.getStringExtra("Offer_amount");
        Get_Res_id = intent.getStringExtra("resid");

        // Started before Chek_login on purpose. With AsyncTask.execute's default serial executor,
        // the country list is loaded before Get_user_address runs, so the phone-code adapter
        // exists when that task selects the customer's saved code.
        new GetCountryCode().execute();


        // Must come after the helpers above are created, because it reads login_session and may
        // start Get_user_address, which uses utility and json_parser.
        Chek_login();
        // The back arrow finishes this screen with the reverse slide, matching onBackPressed.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });


        // City_Select is started without waiting for a result; its choice is read back from
        // CityAreaPreference in onResume when this screen returns to the front.
        CITY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), City_Select.class);
                startActivity(intent);
            }
        });
        // Android calls this listener for the first selection after the adapter is set and again
        // on every setSelection call. That is how Get_user_address's setSelection fills the
        // address fields once the saved data has arrived.
        address_title_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int postion, long id) {
                // Reads the displayed text, so the same title appears as either its English or its
                // Indonesian word depending on the loaded resources.
                get_addresstitle = address_title_spinner.getItemAtPosition(postion).toString();

                // Both language forms map to the English key used in Title_adress, because the
                // HashMap lookup is exact and case-sensitive. For example, choosing "Lainnya"
                // looks up "Other".
                if (get_addresstitle.equalsIgnoreCase("Other") || get_addresstitle.equalsIgnoreCase("Lainnya")) {
                    get_addresstitle = "Other";
                    Log.e("get_addresstitle", "" + get_addresstitle);
                    Get_address_details = Title_adress.get(get_addresstitle);
                    Log.e("Get_address_details", "" + Get_address_details);
                    // A title with a saved address copies its first entry (indexes 0 to 4) into
                    // the form. Any further entries stored under that title are ignored. A title
                    // without one clears the fields so the previous title's address does not stay
                    // visible.
                    if (Get_address_details != null) {
                        buildingET.setText(Get_address_details.get(0));
                        streetET.setText(Get_address_details.get(1));
                        CITY.setText(Get_address_details.get(2));
                        AREA.setText(Get_address_details.get(3));
                        landmark.setText(Get_address_details.get(4));
                    } else {
                        buildingET.setText("");
                        streetET.setText("");
                        CITY.setText("");
                        AREA.setText("");
                        landmark.setText("");
                    }
                } else if (get_addresstitle.equalsIgnoreCase("Work") || get_addresstitle.equalsIgnoreCase("Kantor")) {
                    // Same lookup as above for the work title; "Kantor" and "Work" both resolve to
                    // the key "Work".
                    get_addresstitle = "Work";
                    Log.e("get_addresstitle", "" + get_addresstitle);
                    Get_address_details = Title_adress.get(get_addresstitle);
                    Log.e("Get_address_details", "" + Get_address_details);
                    if (Get_address_details != null) {
                        buildingET.setText(Get_address_details.get(0));
                        streetET.setText(Get_address_details.get(1));
                        CITY.setText(Get_address_details.get(2));
                        AREA.setText(Get_address_details.get(3));
                        landmark.setText(Get_address_details.get(4));
                    } else {
                        buildingET.setText("");
                        streetET.setText("");
                        CITY.setText("");
                        AREA.setText("");
                        landmark.setText("");
                    }

                } else if (get_addresstitle.equalsIgnoreCase("Home") || get_addresstitle.equalsIgnoreCase("Rumah")) {
                    // Same lookup for the home title; "Rumah" and "Home" both resolve to "Home".
                    get_addresstitle = "Home";
                    Log.e("get_addresstitle", "" + get_addresstitle);
                    Get_address_details = Title_adress.get(get_addresstitle);
                    Log.e("Get_address_details", "" + Get_address_details);
                    if (Get_address_details != null) {
                        buildingET.setText(Get_address_details.get(0));
                        streetET.setText(Get_address_details.get(1));
                        CITY.setText(Get_address_details.get(2));
                        AREA.setText(Get_address_details.get(3));
                        landmark.setText(Get_address_details.get(4));
                    } else {
                        buildingET.setText("");
                        streetET.setText("");
                        CITY.setText("");
                        AREA.setText("");
                        landmark.setText("");
                    }


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                boolean status = (parent.equals(0));
            }
        });


        // Only Login_checkout runs here; it validates the form and moves on to DeliveryType
        // without posting anything to the server.
        checkout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login_checkout();
            }
        });


    }


    /**
     * Reapplies the stored language on every resume so the labels follow a change made elsewhere,
     * then picks up any city and area chosen on City_Select.
     */
    @Override
    protected void onResume() {
        super.onResume();
        language_Preference = new Language_Preference(Checkout.this);
        changeLang(language_Preference.get_language());

        List<String> citys_List = cityAreaPreference.getSelectValues();
        // The first entry is taken as the city and the second as the area, so when the first is
        // non-empty the list must hold at least two items. For example, ["C", "A"] sets CITY to
        // "C" and AREA to "A".
        if (citys_List.size() > 0)

        {
            if (citys_List.get(0).length() > 0) {
                CITY.setText(citys_List.get(0));
                AREA.setText(citys_List.get(1));
            }
        }

    }

    /**
     * Turns every row returned by DB_Handle.Get_All_item into one JSON object. Columns 1 to 11 map
     * to the keys in order, and column 0 is not sent. A row whose put fails is logged and skipped.
     * The cursor is closed even when it is empty.
     */
    public void Convert_json() {
        cursor = db_Handle.Get_All_item();
        if (cursor.moveToFirst()) {
            do {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("menu_id", cursor.getString(1));
                    jsonObject.put("res_id", cursor.getString(2));
                    jsonObject.put("menu_name", cursor.getString(3));
                    jsonObject.put("menu_type", cursor.getString(4));
                    jsonObject.put("menu_size", cursor.getString(5));
                    jsonObject.put("Menu_price", cursor.getString(6));
                    jsonObject.put("Addon_name", cursor.getString(7));
                    jsonObject.put("Addon_price", cursor.getString(8));
                    jsonObject.put("quantity", cursor.getString(9));
                    jsonObject.put("Total", cursor.getString(10));
                    jsonObject.put("instruction", cursor.getString(11));

                    // Appends to the field, not to a local array, so calling this twice sends
                    // every cart row twice in cartdetails.
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            while (cursor.moveToNext());
        }
        cursor.close();
        Log.w("Cart details", "Cart details : " + jsonArray);

    }

    // Validate the delivery details and continue to the delivery type screen

    public void Login_checkout() {

        // All inputs are read before any check, then checked in a fixed order: first name,
        // surname, email present, email valid, mobile, title, street, city, area. Only the first
        // failure is shown; for example, blank surname and blank email report only the surname.
        get_firstname = first_nameET.getText().toString();
        get_lastname = last_nameET.getText().toString();
        get_email = emailET.getText().toString();
        get_mobile = mobileET.getText().toString();
        // CountryCode and Country_Code_Name are filled together in GetCountryCode, so a spinner
        // position indexes the matching bare phone code. Both lists must keep the same order and
        // length. With no codes loaded nothing is selected, and no code is sent.
        get_CountryCode = PhoneCodespinner.getSelectedItemPosition() < 0 ? "" : CountryCode.get(PhoneCodespinner.getSelectedItemPosition());
        // Uses the spinner's displayed text, for example "Rumah", rather than the English key
        // built by the listener. It reads the spinner even for guests, where the spinner is hidden
        // and address_titleET is shown instead.
        get_addresstitle = address_title_spinner.getSelectedItem().toString();
        get_street = streetET.getText().toString();
        get_building = buildingET.getText().toString();
        get_city = CITY.getText().toString();
        get_area = AREA.getText().toString();
        get_landmark = landmark.getText().toString();


        // Building and landmark are optional; the mobile number is only required to be non-empty,
        // and only the email gets a format check, through utility.validEmail.
        if (!get_firstname.equals("")) {
            if (!get_lastname.equals("")) {
                if (!get_email.equals("")) {
                    //Check Valid Email
                    if (utility.validEmail(get_email)) {
                        if (!get_mobile.equals("")) {
                            if (!get_addresstitle.equals("")) {
                                if (!get_street.equals("")) {
                                    if (!get_city.equalsIgnoreCase("")) {
                                        if (!get_area.equalsIgnoreCase("")) {
                                            // Everything DeliveryType needs travels in this
                                            // bundle: the contact and address values just read,
                                            // plus the intent amounts passed along unchanged.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("resid", Get_Res_id);
                                            bundle.putString("contactname", get_firstname);
                                            bundle.putString("contactlastname", get_lastname);
                                            bundle.putString("contactemail", get_email);
                                            bundle.putString("customer_countrycode", get_CountryCode);
                                            bundle.putString("contactphone", get_mobile);
                                            bundle.putString("deliveryapt", get_building);
                                            bundle.putString("deliverystreet", get_street);
                                            bundle.putString("deliverycity", get_city);
                                            bundle.putString("deliveryarea", get_area);
                                            bundle.putString("landmark", get_landmark);
                                            bundle.putString("deliveryaddresstitle", get_addresstitle);
                                            bundle.putString("deliverypickup", get_order_type);
                                            bundle.putString("subtotal", get_subtotal);
                                            bundle.putString("deliveryamount", get_delivery_charge);
                                            bundle.putString("taxamount", get_tax);
                                            bundle.putString("ordertotalprice", get_order_total_price);
                                            bundle.putString("Offer_amount", get_offeramount);
                                            bundle.putString("Offer_percentage", get_offerpercentage);
                                            Intent intent = new Intent(Checkout.this, DeliveryType.class);
                                            intent.putExtras(bundle);
                                            startActivity(intent);


                                        } else {
                                            // The area check reports through utility.toast, while
                                            // every other check here uses utility.ToastUI.
                                            utility.toast(getResources().getString(R.string.PleaseSelectArea));
                                        }

                                    } else {

                                        utility.ToastUI(getResources().getString(R.string.PleaseSelectCity));
                                    }


                                } else {
                                    utility.ToastUI(getResources().getString(R.string.PleaseenterStreetAddress));
                                }

                            } else {
                                utility.ToastUI(getResources().getString(R.string.PleaseenterAddressTitle));
                            }
                        } else {
                            utility.ToastUI(getResources().getString(R.string.PleaseenterMobileNumber));
                        }
                    } else {
                        utility.ToastUI(getResources().getString(R.string.PleaseentervalidEmail));
                    }

                } else {
                    utility.ToastUI(getResources().getString(R.string.PleaseenteryourEmail));
                }

            } else {
                utility.ToastUI(getResources().getString(R.string.PleaseenterSurname));
            }
        } else {
            utility.ToastUI(getResources().getString(R.string.PleaseenterFirstName));
        }

    }


    /**
     * Logged-in users get the title spinner and a background fetch of their saved details; guests
     * get the free-text title field hidden by nothing but the spinner hidden, and the password
     * section shown.
     */
    public void Chek_login() {

        if (login_session.isLoggedin()) {

            address_titleET.setVisibility(View.GONE);
            new Get_user_address().execute();

        } else {
            address_title_spinner.setVisibility(View.GONE);

            password_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Linear scan using exact, case-sensitive equals. It returns the last matching position, or 0
     * when nothing matches or the spinner is empty. For example, items [A, B, A] and "A" give 2.
     * The address task uses utility.getIndex, not this method.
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
     * Uses the same reverse slide as the back arrow so both ways of leaving look alike.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    // Get country code
    public class GetCountryCode extends AsyncTask<String, String, String> {
        /**
         * Non-cancelable dialog shown for the whole download and dismissed in onPostExecute,
         * whatever the outcome.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Checkout.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        /**
         * Posts action=countrycode to Common_url. When success is 1, each entry is appended to
         * both lists with the label built as name followed by the code in brackets; for example,
         * countryname "A" and phonecode "1" give "A(1)" and "1". Any other success value shows the
         * server's message. A JSON error is only logged, and any other exception shows the
         * no-connection message. The return value is always null and unused.
         */
        @Override
        protected String doInBackground(String... params) {
            try {

                String url = utility.Common_url;
                List<NameValuePair> nameValuePair = new ArrayList<>();
                nameValuePair.add(new BasicNameValuePair("action", "countrycode"));

                String response = json_parser.servicecall(url, "post", nameValuePair);
                Log.e("Response data", response);

                try {

                    // Convert response to json object
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");
                    if (success == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("countrycode");
                        for (int a = 0; a < jsonArray.length(); a++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(a);
                            String Countryphonecode = jsonObject2.getString("phonecode");
                            String Countname = jsonObject2.getString("countryname");
                            String country_name_code = Countname + "(" + Countryphonecode + ")";

                            Log.e("Country_namecode", country_name_code);
                            Country_Code_Name.add(country_name_code);
                            CountryCode.add(Countryphonecode);

                        }
                    } else {
                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception E) {
                E.printStackTrace();
                utility.ToastUI(getResources().getString(R.string.NoInternetConnection));
            }
            return null;
        }

        /**
         * Runs on the UI thread, so the adapter is built here and not in doInBackground. It is set
         * even when the download failed, in which case the spinner may be empty and Login_checkout
         * sends an empty code.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            ArrayAdapter<String> CountryCodes = new ArrayAdapter<>(Checkout.this, R.layout.spinner_country_code_text, Country_Code_Name);
            CountryCodes.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            PhoneCodespinner.setAdapter(CountryCodes);

            progressDialog.dismiss();
        }

    }

    /**
     * Registers an order by posting action=OrderRegister with the contact, address, payment and
     * amount fields, the customer and GCM ids from login_session, and cartdetails as the string
     * form of jsonArray. Because every value is read from activity fields when doInBackground
     * runs, those fields and Convert_json's array must be ready before execute.
     */
    public class Sendtocart extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog1 = new ProgressDialog(Checkout.this);
            progressDialog1.setMessage("please wait");
            progressDialog1.setIndeterminate(false);
            progressDialog1.setCancelable(false);
            progressDialog1.show();


        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String gcm_id = login_session.get_gcm_id();
                String user_id = login_session.getuserid();
                String server_url = utility.Get_user_address_url;
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("action", "OrderRegister"));
                param.add(new BasicNameValuePair("resid", Get_Res_id));
                param.add(new BasicNameValuePair("customerid", user_id));
                param.add(new BasicNameValuePair("gcm_regid", gcm_id));
                param.add(new BasicNameValuePair("contactname", get_firstname));
                param.add(new BasicNameValuePair("contactlastname", get_lastname));
                param.add(new BasicNameValuePair("contactemail", get_email));
                param.add(new BasicNameValuePair("contactpassword", get_password));
                param.add(new BasicNameValuePair("contactphone", get_mobile));
                param.add(new BasicNameValuePair("deliveryapt", get_building));
                param.add(new BasicNameValuePair("deliverystreet", get_street));
                param.add(new BasicNameValuePair("deliverycity", get_city));
                param.add(new BasicNameValuePair("landmark", get_landmark));
                param.add(new BasicNameValuePair("paymentinfo", get_paymentinfo));
                param.add(new BasicNameValuePair("foodassoonas", get_food_asoonas));
                param.add(new BasicNameValuePair("instructions", get_instruction));
                param.add(new BasicNameValuePair("datedelivery", get_date));
                param.add(new BasicNameValuePair("time_delivery", get_time));
                param.add(new BasicNameValuePair("deliveryaddresstitle", get_addresstitle));
                param.add(new BasicNameValuePair("deliverypickup", get_order_type));
                param.add(new BasicNameValuePair("subtotal", get_subtotal));
                param.add(new BasicNameValuePair("deliveryamount", get_delivery_charge));
                param.add(new BasicNameValuePair("taxamount", get_tax));
                param.add(new BasicNameValuePair("ordertotalprice", get_order_total_price));
                param.add(new BasicNameValuePair("transaction_id", get_transactionID));
                param.add(new BasicNameValuePair("cartdetails", "" + jsonArray));

                String response = json_parser.servicecall(server_url, "post", param);
                Log.e("response", "response data is : " + response);

                try {

                    // Convert response to json object
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");

                    // When success is 1, the local cart table is emptied and this screen is
                    // finished before Checkout_success is opened with the returned order_id. Back
                    // navigation therefore does not return to the checkout form.
                    if (success == 1) {
                        db_Handle.clear_table();
                        utility.ToastUI("Order Success");
                        String orderid = jsonObject.getString("order_id");

                        Intent intent = new Intent(Checkout.this, Checkout_success.class);
                        intent.putExtra("orderid", orderid);
                        finish();
                        startActivity(intent);


                    } else {
                        String error = jsonObject.getString("message");
                        utility.ToastUI(error);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("json error", "" + e);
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

            // The dialog is dismissed on every path because doInBackground catches all of its
            // exceptions and always returns.
            progressDialog1.dismiss();
        }

    }


    /**
     * Loads the logged-in customer's profile and saved addresses so the form can be prefilled. The
     * background half only fills fields and maps; the UI half writes the views and spinner
     * selections.
     */
    public class Get_user_address extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog2 = new ProgressDialog(Checkout.this);
            progressDialog2.setMessage("please wait");
            progressDialog2.setIndeterminate(false);
            progressDialog2.setCancelable(false);
            progressDialog2.show();


        }

        @Override
        protected String doInBackground(String... params) {
            // Posts action=checkout_customer with the user id from login_session to the same URL
            // that Sendtocart uses.
            try {

                String server_url = utility.Get_user_address_url;
                String cusid = login_session.getuserid();

                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("action", "checkout_customer"));
                param.add(new BasicNameValuePair("cusid", cusid));


                String response = json_parser.servicecall(server_url, "post", param);
                Log.e("Customer address", response);

                try {

                    // Convert response to json object
                    JSONObject jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");

                    if (success == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Customer");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                            // Overwritten for each customer entry, so the views show the last
                            // customer in the array.
                            First_name = jsonObject2.getString("customer_name");
                            Last_name = jsonObject2.getString("customer_lastname");
                            Emailid = jsonObject2.getString("customer_email");
                            Mobile_number = jsonObject2.getString("customer_phone");
                            countrycode = jsonObject2.getString("customer_phonecode");

                            JSONArray jsonArray2 = jsonObject2.getJSONArray("Address");
                            for (int a = 0; a < jsonArray2.length(); a++) {
                                JSONObject jsonObject3 = jsonArray2.getJSONObject(a);

                                // Each title is also appended to List_of_Address_title, keeping
                                // duplicates and server order.
                                addresstitle = jsonObject3.getString("customer_address_title");

                                List_of_Address_title.add(addresstitle);

                                // Creating  List for address details
                                List<String> Address_details = new ArrayList<String>();
                                // Each customer_address entry appends five strings in the fixed
                                // order apartment, street, city, area, landmark, so n entries give
                                // 5·n items; the spinner listener reads only the first five.
                                JSONArray jsonArray3 = jsonObject3.getJSONArray("customer_address");

                                for (int c = 0; c < jsonArray3.length(); c++) {
                                    JSONObject jsonObject4 = jsonArray3.getJSONObject(c);
                                    String apartment = jsonObject4.getString("customer_apartment_name");
                                    String landmark = jsonObject4.getString("customer_landmark");
                                    String cusstreet = jsonObject4.getString("customer_street");
                                    String areaname = jsonObject4.getString("areaname");
                                    String cuscity = jsonObject4.getString("cityname");

                                    Address_details.add(apartment);
                                    Address_details.add(cusstreet);
                                    Address_details.add(cuscity);
                                    Address_details.add(areaname);
                                    Address_details.add(landmark);

                                }
                                // A later address with the same title replaces the earlier list
                                // under that key.
                                Title_adress.put(addresstitle, Address_details);

                            }

                        }
                    } else {
                        String error = jsonObject.getString("message");
                        utility.ToastUI(error);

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

        /**
         * Dismisses the dialog, writes the profile into the edit texts, then maps the last parsed
         * title to its resource text (R.string.O, Off or H) so it can be found among the spinner
         * items. Because && binds tighter than ||, each test reads as "non-empty and English word"
         * or "Indonesian word"; an Indonesian match already implies a non-empty title.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog2.dismiss();


            first_nameET.setText(First_name);
            last_nameET.setText(Last_name);
            emailET.setText(Emailid);
            mobileET.setText(Mobile_number);

            if (!addresstitle.isEmpty() && addresstitle.equalsIgnoreCase("Other") || addresstitle.equalsIgnoreCase("Lainnya")) {
                addresstitle = getResources().getString(R.string.O);
                Log.e("  addresstitle", "" + addresstitle);
                // The phone code is selected only inside these branches, so a customer whose last
                // title matches none of the three keeps the spinner's first entry.
                PhoneCodespinner.setSelection(utility.getIndex(PhoneCodespinner, countrycode));
                // This selection fires the spinner listener, which copies the saved address for
                // that title into the building, street, city, area and landmark fields.
                address_title_spinner.setSelection(utility.getIndex(address_title_spinner, addresstitle));
                AddressTitleAdapter.notifyDataSetChanged();
            } else if (!addresstitle.isEmpty() && addresstitle.equalsIgnoreCase("Work") || addresstitle.equalsIgnoreCase("Kantor")) {
                addresstitle = getResources().getString(R.string.Off);
                Log.e("  addresstitle", "" + addresstitle);
                PhoneCodespinner.setSelection(utility.getIndex(PhoneCodespinner, countrycode));
                address_title_spinner.setSelection(utility.getIndex(address_title_spinner, addresstitle));
                AddressTitleAdapter.notifyDataSetChanged();
            } else if (!addresstitle.isEmpty() && addresstitle.equalsIgnoreCase("Home") || addresstitle.equalsIgnoreCase("Rumah")) {
                addresstitle = getResources().getString(R.string.H);
                Log.e("  addresstitle", "" + addresstitle);
                PhoneCodespinner.setSelection(utility.getIndex(PhoneCodespinner, countrycode));
                address_title_spinner.setSelection(utility.getIndex(address_title_spinner, addresstitle));
                AddressTitleAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Views inflated before a locale change keep their old text, so each label is set again from
     * resources after changeLang updates the configuration.
     */
    public void updateviews() {
        title_checkout.setText(R.string.Confirmyourdeliverydetails);
        first_nametv.setText(R.string.FirstName);
        last_nametv.setText(R.string.LastName);
        mobile_tv.setText(R.string.Mobilephone);
        email_tv.setText(R.string.Email);
        address_tv.setText(R.string.Address);
        City_tv.setText(R.string.City);
        Area_tv.setText(R.string.Area);
    }

    /**
     * An empty language code leaves the current locale and labels untouched. Otherwise the code
     * becomes the default Locale, is written into the base context's resource configuration, and
     * the labels are refreshed. The address-title array read in onCreate is not reloaded here.
     */
    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateviews();

    }


}
