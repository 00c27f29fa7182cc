/*
 * Builds the customer sign-up screen: it collects name, phone, email, address and password fields,
 * checks them in a fixed order, and posts them to the server in a background task. On creation,
 * GetCountryCode fills two parallel lists from the server and binds the labels to the phone-code
 * spinner. The register click handler copies every field into the activity's string fields, and
 * Registerserver's background thread then reads those fields to build the request. City and area
 * are not typed on this screen: they come back from City_Select through CityAreaPreference, which
 * onCreate clears and onResume reads.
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
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Each progress dialog is shown in onPreExecute and dismissed in onPostExecute. Success closes the
 * screen from the background task.
 */
public class Register extends CalvoDorActivity{
    ImageView backArrow;
    EditText firstname1, lastname1, mobilenumber1, email1, streetEt, cityEt, password1, confirmpass1;

    Spinner Address_title_Spinner;
    EditText address_titleEt, buildingEt, AreaEt;
    String[] Address_title_spinner;

    /**
     * These are snapshots of the form, written on the UI thread by the register click handler and
     * read later by Registerserver.doInBackground. address_tile starts as "Home" so it is
     * non-empty before the spinner reports any selection.
     */
    String firstname, lastname, countryCode, mobilenumber, email, address_tile = "Home", builting, street, city, area, password, confirmpassword;
    Button register;
    ProgressDialog progressDialog;
    Utility utility;
    Json_parser json_parser;

    CheckBox TermsandConditions;

    TextView termsandcondition;
    Language_Preference language_Preference;

    /**
     * CountryCode and Country_Code_Name are filled together only by GetCountryCode, so index i in
     * each refers to the same country. The spinner shows Country_Code_Name and the click handler
     * reads CountryCode at the same position.
     */
    ArrayList<String> CountryCode = new ArrayList<String>();
    ArrayList<String> Country_Code_Name = new ArrayList<String>();
    Spinner PhoneCodespinner;

    /* CityArea Preference*/
    CityAreaPreference cityAreaPreference;

    ArrayList<String> AddressTitle=new ArrayList<String>();

    /**
     * Holds the locale last applied by changeLang.
     */
    private Locale myLocale;
    Toolbar toolbar;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          /* Flipoveranim*/
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.signup);
        hideActionBar();

        toolbar= (Toolbar) findViewById(R.id.headerToolBar);
        backArrow= (ImageView) toolbar.findViewById(R.id.Back);


        firstname1 = (EditText) findViewById(R.id.firstname);
        lastname1 = (EditText) findViewById(R.id.lastname);

        PhoneCodespinner= (Spinner) findViewById(R.id.CountryCode);
        mobilenumber1 = (EditText) findViewById(R.id.MobileNumber);
        email1 = (EditText) findViewById(R.id.Email);

        backArrow = (ImageView) findViewById(R.id.Back);

        address_titleEt= (EditText) findViewById(R.id.AddressTitle);
        Address_title_Spinner= (Spinner) findViewById(R.id.Address_title_spinner);
        buildingEt = (EditText) findViewById(R.id.building);
        streetEt = (EditText) findViewById(R.id.street);
        cityEt = (EditText) findViewById(R.id.City);
        AreaEt = (EditText) findViewById(R.id.Area);

        password1 = (EditText) findViewById(R.id.password);
        confirmpass1 = (EditText) findViewById(R.id.confirmpassword);
        TermsandConditions= (CheckBox) findViewById(R.id.AcceptPolicy);
        termsandcondition= (TextView) findViewById(R.id.TermsandConditions);

        register = (Button) findViewById(R.id.register);

        utility = new Utility(Register.this);
        json_parser = new Json_parser();

        // Clearing here drops any city and area chosen on an earlier visit, so onResume fills the
        // fields only from a choice made after this screen opened.
        cityAreaPreference = new CityAreaPreference(this);
        cityAreaPreference.Clearpreference();

        /* Get Country Code*/
        new GetCountryCode().execute();

        //Company Address
        Log.e("AddressTitle",address_tile);
        // The address title choices come from a resource array. The chosen label text, not its
        // position, is what gets sent as address_title.
        Address_title_spinner = getResources().getStringArray(R.array.AddressTitleSpinner);
        ArrayAdapter<String> addresstitle_adapter = new ArrayAdapter<String>(Register.this, android.R.layout.simple_spinner_dropdown_item, Address_title_spinner);
        Address_title_Spinner.setAdapter(addresstitle_adapter);
        Address_title_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Takes the label at the selected position, so address_tile always holds one of
                // the resource array's strings after a selection.
                address_tile = Address_title_Spinner.getItemAtPosition(pos).toString();
                Log.e("AddressTitle", address_tile);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Register.this.finish();
            }
        });

        cityEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the city picker. This screen learns the result only in onResume, through
                // CityAreaPreference.
                Intent intent=new Intent(getApplicationContext(),City_Select.class);
                startActivity(intent);
            }
        });

        termsandcondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getApplicationContext(),Site_Content.class);
                // Site_Content receives the page heading as the "Heading" extra.
                intent.putExtra("Heading","Terms And Conditions");
                startActivity(intent);


            }
        });


        register.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                // Values are captured at click time. Later edits to the form do not change a
                // request that has already started.
                firstname = firstname1.getText().toString();
                lastname = lastname1.getText().toString();
                // No selection when the country codes could not be loaded. CountryCode keeps the
                // bare phone code at each label's position.
                Object selectedCode = PhoneCodespinner.getSelectedItem();
                countryCode = selectedCode == null ? "" : CountryCode.get(PhoneCodespinner.getSelectedItemPosition());
                mobilenumber = mobilenumber1.getText().toString();
                email = email1.getText().toString();

                builting = buildingEt.getText().toString();
                street = streetEt.getText().toString();
                city = cityEt.getText().toString();
                area = AreaEt.getText().toString();

                password = password1.getText().toString();
                confirmpassword = confirmpass1.getText().toString();

                // The checks run top to bottom and stop at the first failure, which shows one
                // toast. For example, an empty surname together with a malformed email reports
                // only the surname. The building field is never checked, so an empty building is
                // still sent.
                if (!firstname.equals("")) {
                    if (!lastname.equals("")) {
                        if (!countryCode.equals("")) {
                            if (!mobilenumber.equals("")) {
                                if (!email.equals("")) {
                                    // Reached only for a non-empty email, so an empty email gets
                                    // its own message rather than the invalid-email one.
                                    if (validEmail(email)) {
                                        if (!address_tile.equals("")) {
                                            if (!street.equals("")) {
                                                if (!city.equals("")) {
                                                    if (!area.equals("")) {
                                                        if (!password.equals("")) {
                                                            if (!confirmpassword.equals("")) {
                                                                // The comparison is exact and case-sensitive. "Abc"
                                                                // and "abc" fail with the reconfirm message.
                                                                if (password.equals(confirmpassword)) {

                                                                    //check TermsandConditions
                                                                    if (TermsandConditions.isChecked()){
                                                                        // Every check above passed and the terms box is
                                                                        // ticked. This is the only path that contacts the
                                                                        // registration endpoint.
                                                                        new Registerserver().execute();
                                                                    }else {
                                                                        utility.toast(getResources().getString(R.string.PleaseacceptTermsandConditions));
                                                                    }



                                                                } else {
                                                                    utility.toast(getResources().getString(R.string.PleaseReconfirmPassword));
                                                                }
                                                            } else {
                                                                utility.toast(getResources().getString(R.string.PleaseConfirmPassword));
                                                            }
                                                        } else {
                                                            utility.toast(getResources().getString(R.string.PleaseenterPassword));
                                                        }
                                                    } else {
                                                        utility.toast(getResources().getString(R.string.PleaseSelectArea));
                                                    }
                                                } else {
                                                    utility.toast(getResources().getString(R.string.PleaseSelectCity));
                                                }
                                            } else {
                                                utility.toast(getResources().getString(R.string.PleaseenterStreetAddress));
                                            }
                                        }
                                        else{
                                            utility.toast(getResources().getString(R.string.PleaseenterAddressTitle));
                                        }
                                    }
                                    else {
                                        utility.toast(getResources().getString(R.string.PleaseentervalidEmail));
                                    }
                                }else {
                                    utility.toast(getResources().getString(R.string.PleaseenteryourEmail));
                                }
                            }else {
                                utility.toast(getResources().getString(R.string.PleaseenterMobileNumber));
                            }
                        }else {
                            utility.toast(getResources().getString(R.string.PleaseenterCountryCode));
                        }
                    }else {
                        utility.toast(getResources().getString(R.string.PleaseenterSurname));
                    }
                }else {
                    utility.toast(getResources().getString(R.string.PleaseenterFirstName));
                }





            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // The language is read again on every resume, so a change made on another screen applies
        // when the user returns here.
        language_Preference=new Language_Preference(this);
        changeLang(language_Preference.get_language());

        // The list is expected to hold the city at index 0 and the area at index 1. An empty list
        // leaves both fields as they are, including any text already in them.
        List<String> SelectValues= cityAreaPreference.getSelectValues();

        if (!SelectValues.isEmpty()){
            cityEt.setText(SelectValues.get(0));
            AreaEt.setText(SelectValues.get(1));
        }
    }

    //Email
    private boolean validEmail(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    /**
     * Posts to the UI thread, so it can be called from a background thread as well as from the
     * main one.
     */
    public void Toast(final String message) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * onPreExecute blocks the screen with a non-cancellable dialog, doInBackground sends the form
     * and reports the outcome by toast, and onPostExecute removes the dialog. The result passed
     * along is always null.
     */
    public class Registerserver extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog is stored in the activity field, which onPostExecute dismisses.
            progressDialog = new ProgressDialog(Register.this);
            progressDialog.setMessage("please wait");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                String server_url = utility.Register_url;
                // Each form value goes out as a name/value pair. The server names, such as
                // "mobile" and "areaname", differ from the field names.
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("firstname", firstname));
                param.add(new BasicNameValuePair("lastname", lastname));
                param.add(new BasicNameValuePair("countrycode", countryCode));
                param.add(new BasicNameValuePair("mobile", mobilenumber));
                param.add(new BasicNameValuePair("email", email));

                param.add(new BasicNameValuePair("address_title", address_tile));
                param.add(new BasicNameValuePair("building", builting));
                param.add(new BasicNameValuePair("street", street));
                param.add(new BasicNameValuePair("city",city));
                param.add(new BasicNameValuePair("areaname", area));
                param.add(new BasicNameValuePair("password", password));

                // The stored language code is uppercased, so "en" is sent as "EN".
                param.add(new BasicNameValuePair("language", language_Preference.get_language().toUpperCase()));

                // This blocking network call is why the request runs in doInBackground and not on
                // the UI thread.
                String responsedata = json_parser.servicecall(server_url, "post", param);
                Log.e("Register response", responsedata);
                JSONObject jsonObject;
                try {
                    // A reply that is not valid JSON, or lacks "success" or "message", shows the
                    // generic error, and the dialog still closes in onPostExecute.
                    jsonObject = new JSONObject(responsedata);
                    int success = jsonObject.getInt("success");
                    // On success the localized success text is shown instead of the server's
                    // message, and the activity finishes. onPostExecute still runs and dismisses
                    // the dialog.
                    if (success == 1) {
                        String message = jsonObject.getString("message");
                        utility.ToastUI(getResources().getString(R.string.RegistrationsuccessfulpleasecheckyourEmail));

                        finish();
                    } else {
                        // Any other success value shows the server's own message and leaves the
                        // form open for correction.
                        String error = jsonObject.getString("message");
                        utility.ToastUI(error);
                    }

                } catch (JSONException e2) {
                    e2.printStackTrace();
                    utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
                }
            }

            catch (Exception e)
            {
                // Catches failures outside JSON parsing, such as an exception from the network
                // call. The user sees the same generic message as for a bad reply.
                e.printStackTrace();

                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));

            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs after every outcome of doInBackground, so the non-cancellable dialog never
            // stays on screen.
            progressDialog.dismiss();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
         /* Flipoveranim*/
        overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
    }

    /*Get Country Code*/
    public  class GetCountryCode extends AsyncTask<String,String,String>
    {
        /**
         * This dialog is separate from the activity's progressDialog, so the country-code load and
         * a registration each dismiss only their own dialog.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(Register.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try
            {

                String url=utility.Common_url;
                List<NameValuePair> list=new ArrayList<NameValuePair>();

                // Add various requests action
                list.add(new BasicNameValuePair("action", "countrycode"));

                //Getting responce data
                String response = json_parser.servicecall(url, "post", list);
                Log.e("Response data", response);
                JSONObject jsonObject;
                try
                {
                    jsonObject = new JSONObject(response);
                    int success = jsonObject.getInt("success");
                    if(success==1)
                    {

                        // Each entry must have both "phonecode" and "countryname". A missing key
                        // throws JSONException partway through, and entries added before it stay
                        // in both lists.
                        JSONArray jsonArray=jsonObject.getJSONArray("countrycode");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonobj=jsonArray.getJSONObject(i);
                            String Countryphonecode=jsonobj.getString("phonecode");
                            String Countname=jsonobj.getString("countryname");
                           // The spinner label joins name and code, e.g. "Name" and "62" give
                           // "Name(62)". The register button sends the bare phone code as
                           // countrycode.
                           String country_name_code=Countname+"("+Countryphonecode+")";
                            Log.e("Country_namecode",country_name_code);
                            Country_Code_Name.add(country_name_code);
                            // Appending to both lists in the same step keeps their positions
                            // aligned for the click handler's lookup.
                            CountryCode.add(Countryphonecode);

                        }

                    }
                    else
                    {
                        String message=jsonObject.getString("message");
                        utility.ToastUI(message);
                    }

                }
                catch (JSONException e1)
                {
                    // A malformed reply is only logged, with no toast. The spinner is still built
                    // from whatever was parsed.
                    e1.printStackTrace();

                }

            }
            catch (Exception E) {
                E.printStackTrace();

                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            // Creating adapter for spinner
            ArrayAdapter<String> CountryCodes = new ArrayAdapter<String>(Register.this, R.layout.spinner_country_code_text, Country_Code_Name);
            CountryCodes.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

            // attaching data adapter to spinner
            PhoneCodespinner.setAdapter(CountryCodes);


            progressDialog.dismiss();
        }
    }

    public void changeLang(String lang){
        // An empty language code leaves the current locale unchanged.
        if (lang.equalsIgnoreCase(""))
            return;
        // This sets the process default locale and updates the base context's resources. Strings
        // looked up afterwards, such as the toast texts, use the new language, while views already
        // inflated keep their text.
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

}
