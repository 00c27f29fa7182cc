/*
 * Shows a searchable list of cities loaded from the server and lets the user pick one. If the
 * device is online, onCreate starts GetCityList, which posts the citylist action in the background
 * and fills CityArray with the top cities, a "more cities" header entry, and then the remaining
 * cities. onPostExecute wraps CityArray in a CustomCity adapter. Text typed in the filter box
 * narrows that adapter's list. Tapping a city saves it through CityAreaPreference, opens
 * Area_Select with its id and closes this screen.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City_Select extends Activity {
    EditText FilterCity;
    ListView CityList;
    /**
     * Filled on the background thread by GetCityList, then handed to CustomCity as its visible
     * list, so later filtering clears and refills this same list.
     */
    List<CityList> CityArray = new ArrayList<>();
    CustomCity customCity;
    ArrayAdapter<String> CityAdapter;
    CityList cityList;
    Language_Preference language_Preference;
    Locale myLocale;
    CityAreaPreference cityAreaPreference;
    Utility utility;
    Json_parser json_parser;
    ImageView backArrow, close;
    TextView city_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
        setContentView(R.layout.city_select);
        FilterCity = (EditText) findViewById(R.id.Filter);
        CityList = (ListView) findViewById(R.id.CityList);
        backArrow = (ImageView) findViewById(R.id.reftArrow);
        close = (ImageView) findViewById(R.id.Close);
        city_title = (TextView) findViewById(R.id.Title);
        cityAreaPreference = new CityAreaPreference(this);
        utility = new Utility(this);
        json_parser = new Json_parser();
        // The real selection state lives in each entry's checked flag, which getView copies onto
        // the row's radio button.
        CityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // When offline no task runs, customCity stays null and the list stays empty.
        if (utility.isConnectingToInternet()) new GetCityList().execute();
        else utility.toast(getResources().getString(R.string.NoInternetConnection));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
            }
        });
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
            }
        });
        CityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        FilterCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The text is trimmed here; filter lowercases it again with the same locale.
                    String filter_text = FilterCity.getText().toString().trim().toLowerCase(Locale.getDefault());
                    // customCity is null until the first load finishes, so typing earlier (or
                    // while offline) throws here and is only logged.
                    customCity.filter(filter_text);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Appends eight fixed unchecked entries, all with id "1", to CityArray, the same list
     * GetCityList fills.
     */
    public void CreateList() {
        cityList = new CityList("1", "Chennai", false);
        CityArray.add(cityList);
        cityList = new CityList("1", "Bangalore", false);
        CityArray.add(cityList);
        cityList = new CityList("1", "More cities", false);
        CityArray.add(cityList);
        cityList = new CityList("1", "Coimbatore", false);
        CityArray.add(cityList);
        cityList = new CityList("1", "Salem", false);
        CityArray.add(cityList);
        cityList = new CityList("1", "Thrichy", false);
        CityArray.add(cityList);
        cityList = new CityList("1", "Eroad", false);
        CityArray.add(cityList);
        cityList = new CityList("1", "Vellour", false);
        CityArray.add(cityList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        language_Preference = new Language_Preference(City_Select.this);
        // onResume runs on first display and again each time the screen returns, so the saved
        // language is applied both times.
        changeLang(language_Preference.get_language());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
    }

    public void updateviews() {
        city_title.setText(R.string.City);
        FilterCity.setHint(R.string.SearchSmall);
    }

    public void changeLang(String lang) {
        // An empty preference keeps the current locale; lang must not be null or this throws.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        // This changes the process-wide default, which filter's toLowerCase(Locale.getDefault())
        // also uses.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // Views already on screen keep their old text, so the title and hint are set again from
        // the new configuration.
        updateviews();


    }

    /**
     * Adapter whose Citylist is the caller's list itself, while NewCitiList is a copy taken at
     * construction and serves as the full source for filter.
     */
    public class CustomCity extends BaseAdapter {
        Activity activity;
        List<CityList> Citylist;
        List<CityList> NewCitiList;
        RadioButton CityButton;
        TextView MoreTextview;
        public CustomCity(Activity activity, List<CityList> Cities) {
            this.activity = activity;
            this.Citylist = Cities;
            this.NewCitiList = new ArrayList<>();
            this.NewCitiList.addAll(Cities);
        }

        @Override
        public int getCount() {
            return Citylist.size();
        }

        @Override
        public Object getItem(int i) {
            return Citylist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            if (convertView == null)
                convertView = inflater.inflate(R.layout.custom_citylist, null);
            // These fields are overwritten on each getView call and refer only to the row being
            // bound.
            CityButton = (RadioButton) convertView.findViewById(R.id.City);
            MoreTextview = (TextView) convertView.findViewById(R.id.MoreCityTextView);
            final String citytext = Citylist.get(position).getCityname();
            // The header row is recognised by its text matching the MoreCities string, ignoring
            // case, which is how GetCityList labels the entry it inserts; any city with that exact
            // name would render the same way.
            if (citytext.equalsIgnoreCase(getResources().getString(R.string.MoreCities))) {
                Log.e("Cityeees",citytext);
                convertView.findViewById(R.id.City).setVisibility(View.GONE);
                MoreTextview.setText(citytext);
                MoreTextview.setVisibility(View.VISIBLE);
            } else {
                // A recycled city row may have shown the header text, so it is hidden again here.
                convertView.findViewById(R.id.MoreCityTextView).setVisibility(View.GONE);
                // a recycled header row may have hidden the button
                CityButton.setVisibility(View.VISIBLE);
                CityButton.setText(citytext);
            }
            boolean checked = Citylist.get(position).isChecked();
            // Header rows also get this call, on their hidden button.
            if (checked) CityButton.setChecked(checked);
            else CityButton.setChecked(false);
            // Clicking keeps one selection in the model: for three rows and position 1 the flags
            // become false, true, false. The list is redrawn, the city's name and id are saved,
            // Area_Select starts with request code 3 and city_id, and this screen finishes.
            CityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < Citylist.size(); i++) {
                        if (i == position) {
                            Citylist.get(i).setChecked(true);
                        } else Citylist.get(i).setChecked(false);
                    }
                    notifyDataSetChanged();
                    Intent intent = new Intent(City_Select.this,Area_Select.class);
                    intent.putExtra("city_id",Citylist.get(position).getCityID());
                    cityAreaPreference.SaveCity(Citylist.get(position).getCityname(),Citylist.get(position).getCityID());
                    startActivityForResult(intent,3);
                    finish();
                }
            });
            return convertView;
        }

        /**
         * Case-insensitive substring match against NewCitiList: with Chennai, More cities and
         * Salem, "sa" leaves only Salem, and empty text restores all three. The header entry is
         * matched by its own text like any city.
         */
        public void filter(String searchtext) {
            String charText = searchtext.toLowerCase(Locale.getDefault());
            // Clearing this list also empties CityArray, since both are the same object;
            // NewCitiList is the only full copy.
            Citylist.clear();
            if (charText.length() == 0) Citylist.addAll(NewCitiList);
            else {
                for (CityList citi_list : NewCitiList) {
                    if (citi_list.getCityname().toLowerCase(Locale.getDefault()).contains(charText)) Citylist.add(citi_list);
                }
                // A toast is shown only for non-empty text that matches nothing.
                if (Citylist.size() == 0) utility.displayToast(getResources().getString(R.string.NoCityFound));
            }
            notifyDataSetChanged();
        }
    }

    public class GetCityList extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user and stays up until onPostExecute, on
            // success or failure.
            progressDialog = new ProgressDialog(City_Select.this);
            progressDialog.setMessage(getResources().getString(R.string.PleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String url = utility.Common_url;
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("action", "citylist"));
                // Posts action=citylist to the shared endpoint and gets the raw response text.
                String Response = json_parser.servicecall(url, "post", nameValuePairs);
                Log.e("Response", Response);
                try {
                    // A parse failure says no city was found. onPostExecute still runs and shows
                    // whatever was added before the failure, possibly nothing.
                    JSONObject object = new JSONObject(Response);
                    int Success = object.getInt("success");
                    // Only success == 1 is read as a list; any other value shows NoCityFound and
                    // adds nothing.
                    if (Success == 1) {
                        JSONArray topcity = object.getJSONArray("topcity");
                        for (int p = 0; p < topcity.length(); p++) {
                            JSONObject city = topcity.getJSONObject(p);
                            String CityID = city.getString("city_id");
                            String Cityname = city.getString("cityname");
                            // Entries with empty names are skipped; ids are not checked.
                            if (!Cityname.isEmpty()) {
                                cityList = new CityList(CityID, Cityname, false);
                                CityArray.add(cityList);
                            }
                        }
                        // The header entry has an empty id and sits between the top cities and the
                        // rest. If morecity is absent, getJSONArray throws, and the list keeps the
                        // top cities and the header.
                        cityList = new CityList("", getResources().getString(R.string.MoreCities), false);
                        CityArray.add(cityList);
                        JSONArray morecity = object.getJSONArray("morecity");
                        for (int j = 0; j < morecity.length(); j++) {
                            JSONObject morearea = morecity.getJSONObject(j);
                            String CityID = morearea.getString("city_id");
                            String Cityname = morearea.getString("cityname");
                            if (!Cityname.isEmpty()) {
                                cityList = new CityList(CityID, Cityname, false);
                                CityArray.add(cityList);
                            }
                        }
                    } else utility.ToastUI(getResources().getString(R.string.NoCityFound));
                } catch (JSONException e) {
                    e.printStackTrace();
                    utility.ToastUI(getResources().getString(R.string.NoCityFound));
                }
            } catch (Exception e) {
                e.printStackTrace();
                utility.ToastUI(getResources().getString(R.string.NoInternetConnection));
            }
            // The result is not used; onPostExecute reads CityArray directly.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // The adapter copies CityArray at construction, so the filter source is exactly what
            // was loaded.
            customCity = new CustomCity(City_Select.this, CityArray);
            CityList.setAdapter(customCity);
        }
    }
}
