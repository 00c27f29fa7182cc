/*
 * Collects a new delivery address on a single screen and posts it to the server, closing with
 * result code 1 when the server accepts it. The address title comes from a spinner that offers
 * only titles the caller has not used yet. City and area are picked on City_Select and read back
 * from CityAreaPreference in onResume, not through an activity result. The Add button's handler
 * copies every input into fields, and the Add_addres task then reads those fields on its
 * background thread. The bottom radio buttons act as tabs to other screens, and the chosen
 * language is applied to the visible labels on every resume.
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

/**
 * Activity that also serves as the click listener for the four bottom tab buttons, dispatched by
 * view id in onClick.
 */
public class Add_address extends CalvoDorActivity implements View.OnClickListener {

    Toolbar toolbar;
    ImageView backArrow;
    Spinner  Address_title_spinner;
    EditText eaddress_title,estreet_address,
            ebuilting,eland_mark,CITY,AREA;
    Json_parser json_parser;
    Login_session login_session;
    CityAreaPreference cityAreaPreference;
    /**
     * Snapshot of the form taken when Add is pressed and sent as POST parameters by Add_addres;
     * Get_CityArea also overwrites CITYNAME and AREANAME while it parses.
     */
    String street_address,builting,address_title,
            land_mark,CITYNAME,AREANAME,Get_CityName,GetAreaName;
    ArrayAdapter<String> AreaAdapter;
    RadioButton  HomeButton,FavButton,BookATableButton,MoreButton;
    LinearLayout  Tab_group;
    List<String> Get_cities = new ArrayList<String>();
    /**
     * Starts with a "Select City" placeholder added in Get_CityArea.onPreExecute, followed by one
     * name per city in server order; it is appended to and never cleared.
     */
    List<String> List_of_cities = new ArrayList<String>();
    /**
     * Maps each city name to its areas: "Select Area" followed by the area names, or the single
     * entry "No cities" when the server lists no areas.
     */
    HashMap<String, List<String>> City_Areas = new HashMap<String, List<String>>();

    String[] address_title_spinner;
    /**
     * AddressTitle holds the titles passed in by the caller, and AddressTitleAll holds the
     * resource titles minus those, which back the spinner.
     */
    ArrayList<String> AddressTitle,AddressTitleAll;
    ArrayAdapter<String> AddressTitleAdapter;
    Locale myLocale;
    TextView Address,Area,City;
    Button Add_Button;
    Utility utility;
    Language_Preference language_Preference;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.add_address);
        hideActionBar();
        toolbar=(Toolbar)findViewById(R.id.headerToolBar);
        backArrow=(ImageView)toolbar.findViewById(R.id.Back);
        Address_title_spinner =(Spinner)findViewById(R.id.Address_title_spinner);
        eaddress_title=(EditText)findViewById(R.id.addresstitle);
        estreet_address=(EditText)findViewById(R.id.street);
        ebuilting=(EditText)findViewById(R.id.building);
        CITY=(EditText)findViewById(R.id.CITY_SPINNER);
        AREA=(EditText)findViewById(R.id.AREA_SPINNER);
        eland_mark=(EditText)findViewById(R.id.lanmark);
        Address=(TextView)findViewById(R.id.address);
        Area=(TextView)findViewById(R.id.Area);
        City=(TextView)findViewById(R.id.City);
        Add_Button=(Button)findViewById(R.id.ADD_ADDRESS_BUTTON);

        Tab_group=(LinearLayout)findViewById(R.id.Tabgroup);
        HomeButton=(RadioButton)findViewById(R.id.Home);
        FavButton=(RadioButton)findViewById(R.id.Favoritites);
        BookATableButton=(RadioButton)findViewById(R.id.BookATable);
        MoreButton=(RadioButton)findViewById(R.id.more);


        HomeButton.setOnClickListener(this);
        FavButton.setOnClickListener(this);
        BookATableButton.setOnClickListener(this);
        MoreButton.setOnClickListener(this);
        utility=new Utility(this);
        json_parser=new Json_parser();
        login_session=new Login_session(this);
        cityAreaPreference=new CityAreaPreference(this);
        language_Preference=new Language_Preference(this);
        // Clearing runs before onResume reads the preference, so a city and area chosen on an
        // earlier visit are not shown again.
        cityAreaPreference.Clearpreference();
        address_title_spinner =getResources().getStringArray(R.array.AddressTitleSpinner);
        AddressTitleAll =new ArrayList<String>(Arrays.asList(address_title_spinner));
        // The caller must put the "Addresstitle" extra in the intent, because the loop below
        // iterates over this list directly.
        AddressTitle=getIntent().getStringArrayListExtra("Addresstitle");
        Log.e("Intent Values", "" + AddressTitle);
        // Offer only the address titles that are not used yet
        for(String titles: AddressTitle)
        {
            // remove(Object) drops only the first match; for example, resources A, B, C with extra
            // [A] leave the spinner showing B and C.
            if(AddressTitleAll.contains(titles)){
                AddressTitleAll.remove(titles);
            }
        }
        // The adapter is backed by AddressTitleAll, so the spinner lists exactly the remaining
        // titles.
        AddressTitleAdapter=new ArrayAdapter<String>(this, R.layout.checkout_spinner_textview,  AddressTitleAll);
        AddressTitleAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        Address_title_spinner.setAdapter(AddressTitleAdapter);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });

        // address_title changes only here; Android reports the initial selection of a non-empty
        // spinner, so it becomes the first remaining title, and it stays null when every title is
        // already used.
        Address_title_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                address_title = Address_title_spinner.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The city field opens the picker instead of taking typed input; the result arrives later
        // through the preference read in onResume.
        CITY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), City_Select.class);
                startActivity(intent);
            }
        });





        /**ADD New ADDRESS**/
        Add_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are copied into fields because the background task reads fields, not
                // the views.
                street_address = estreet_address.getText().toString();
                builting = ebuilting.getText().toString();
                CITYNAME = CITY.getText().toString();
                AREANAME= AREA.getText().toString();
                land_mark = eland_mark.getText().toString();
                // Checks run in the order title, street, city, area, and only the first failing
                // one shows its toast; building and landmark may be empty.
                if(address_title != null && !address_title.equals("")) {
                    if (!street_address.equals("")) {
                        if (!CITYNAME.equalsIgnoreCase("")) {
                            if (!AREANAME.equalsIgnoreCase("")) {
                                // Disabling the button stops a second submission;
                                // Add_addres.onPostExecute enables it again.
                                Add_Button.setEnabled(false);
                                new Add_addres().execute();
                            }else {
                                utility.toast(getResources().getString(R.string.PleaseSelectArea));
                            }
                        }else {
                            utility.toast(getResources().getString(R.string.PleaseSelectCity));
                        }
                    }else {
                        utility.toast(getResources().getString(R.string.PleaseenterStreetAddress));
                    }
                }else {
                    utility.toast(getResources().getString(R.string.PleaseEnterAddressTitle));

                }

            }
        });
    }

    /**
     * Tab click operations
     */
    @Override
    public void onClick(View view) {
        // Home clears the activities above an existing Home and closes this screen; Favorites and
        // More open the Login screen when no user is logged in, and BookATable opens with no
        // check.
        switch (view.getId()) {
            case R.id.Home:
                Intent intenthome = new Intent(getApplicationContext(), Home.class);
                intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intenthome);
                finish();
                break;
            case R.id.Favoritites:
                if(login_session.isLoggedin()){
                    Intent intentf = new Intent(getApplicationContext(), Favorite_Restaurants.class);
                    startActivity(intentf);

                }else {
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                }
                break;

            case R.id.BookATable: {
                Intent intent = new Intent(getApplicationContext(), BookATableSearch.class);
                startActivity(intent);
                break;
            }
            case R.id.more:
                if(login_session.isLoggedin()){
                    Intent intent = new Intent(getApplicationContext(), More_OptionPage.class);
                    startActivity(intent);

                }else {
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                }

                break;

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        changeLang(language_Preference.get_language());

        // Index 0 is the city and index 1 the area; a non-empty city is taken to imply that a
        // second entry exists.
        List<String> selectedValues=cityAreaPreference.getSelectValues();
        if(selectedValues.size()>0) {
            if (selectedValues.get(0).length() > 0) {
                CITY.setText(selectedValues.get(0));
                AREA.setText(selectedValues.get(1));
            }
        }


        // The preference object is rebuilt and the language is applied a second time before the
        // screen is shown.
        language_Preference=new Language_Preference(this);
        changeLang(language_Preference.get_language());

    }

    @Override
    public void onBackPressed() {
        // Uses the same reverse slide animation as the toolbar back arrow.
        super.onBackPressed();
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    /**
     * Add New Address IN TO SERVER
     */
    public class Add_addres extends AsyncTask<String, String, String> {
        ProgressDialog progressDialogs;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogs = new ProgressDialog(Add_address.this);
            progressDialogs.setMessage("please wait");
            progressDialogs.setIndeterminate(false);
            progressDialogs.setCancelable(false);
            progressDialogs.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String cusid = login_session.getuserid();
                String server_url = utility.Address_list_url;
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("action", "addressadd"));
                param.add(new BasicNameValuePair("cusid", cusid));
                param.add(new BasicNameValuePair("address_title", address_title));
                param.add(new BasicNameValuePair("building", builting));
                param.add(new BasicNameValuePair("street", street_address));
                param.add(new BasicNameValuePair("city", CITYNAME));
                param.add(new BasicNameValuePair("areaname", AREANAME));
                param.add(new BasicNameValuePair("landmark", land_mark));
                // servicecall sends the parameters as a POST; its reply is parsed as a JSON object
                // below.
                String responsedata = json_parser.servicecall(server_url, "post", param);
                Log.e("response", "response is : " + responsedata);
                try {
                    JSONObject jsonObject = new JSONObject(responsedata);
                    int success = jsonObject.getInt("success");
                    // A success value of 1 returns result code 1 with the extra "success" and
                    // closes the screen. Any other value shows the server's message. A reply that
                    // is not JSON, or lacks "success", shows the generic error.
                    if (success==1) {
                        // The value is discarded, but getString throws when "message" is missing,
                        // so a success reply without a message shows the generic error instead of
                        // closing.
                        jsonObject.getString("message");
                        utility.ToastUI(getResources().getString(R.string.AddressSuccessfullyAdded));
                        Intent intent = new Intent();
                        intent.putExtra("success","success");
                        // The result is set before finish so the caller receives code 1 together
                        // with the "success" extra.
                        setResult(1,intent);
                        finish();
                    }else{
                        String error = jsonObject.getString("message");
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
            // The return value is unused; onPostExecute runs on every path, including failures.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The button is enabled again and the dialog dismissed whether or not the address was
            // added.
            Add_Button.setEnabled(true);
            progressDialogs.dismiss();

        }
    }


    /**
     * Loads the cities and the areas of each city from the server
     */

    public class Get_CityArea extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Add_address.this);
            progressDialog.setMessage("please wait");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Added in onPreExecute on the UI thread, so the placeholder always comes before any
            // city names added in the background.
            List_of_cities.add("Select City");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String getcityareas = utility.Common_url;
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("action", "CityList"));
                String responsedata = json_parser.servicecall(getcityareas, "post", param);
                try {
                    JSONObject jsonObject = new JSONObject(responsedata);
                    // Only a success value of 1 is parsed; any other value shows the server's
                    // message, and a reply lacking "message" falls through to the JSON catch.
                    if (jsonObject.getInt("success") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("AREA_SPINNER_SPINNERAREA_SPINNER");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            List<String> areas = new ArrayList<String>();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            // The shared CITYNAME field is reused as the loop variable, so it ends
                            // up holding the last city parsed.
                            CITYNAME = jsonObject2.getString("cityName");
                            List_of_cities.add(CITYNAME);
                            JSONArray jsonArray2 = jsonObject2.optJSONArray("AREA_SPINNER");
                            // For example, a city entry with "cityName" X and one area "Y" maps X
                            // to [Select Area, Y], while a missing or empty area array maps X to
                            // [No cities].
                            if (jsonArray2 != null && jsonArray2.length() != 0) {
                                areas.add("Select Area");
                                for (int c = 0; c < jsonArray2.length(); c++) {
                                    JSONObject jsonObject3 = jsonArray2.getJSONObject(c);
                                    AREANAME = jsonObject3.getString("areaName");
                                    areas.add(AREANAME);
                                }
                                // A repeated city name replaces the earlier area list in the map,
                                // while List_of_cities keeps both entries.
                                City_Areas.put(CITYNAME, areas);
                            } else {
                                areas.add("No cities");
                                City_Areas.put(CITYNAME, areas);

                            }


                        }

                    } else {
                        String error = jsonObject.getString("message");
                        utility.ToastUI(error);

                    }

                } catch (JSONException e) {

                    // Malformed JSON is only logged here, so the user sees no toast, unlike
                    // Add_addres.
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
            progressDialog.dismiss();

        }

    }
    /**
     * The views are inflated before the locale is changed, so their texts are set again here from
     * the resources of the new locale.
     */
    public void updateviews()
    {
        HomeButton.setText(R.string.Home);
        FavButton.setText(R.string.Favorities);
        BookATableButton.setText(R.string.BookATable);
        MoreButton.setText(R.string.More);
        Address.setText(R.string.Address);
        Area.setText(R.string.Area);
        City.setText(R.string.City);
        Add_Button.setText(R.string.ADDADDRESS);
    }
    /**
     * Sets the default locale and updates the base context configuration, then refreshes the
     * labels; an empty code leaves the current locale untouched.
     */
    public void changeLang(String lang)
    {


        // The code must not be null, since it is compared before any check.
        if(!lang.equalsIgnoreCase("")) {
            myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            updateviews();

        }

    }


}
