/*
 * Shows a searchable list of cuisines loaded from the server and returns the one the user picks.
 * onCreate always starts GetCouisineList, which posts the cuisinelist action and builds
 * AllCouisinelist: a "show everything" entry, a popular-cuisine header, the popular cuisines, an
 * other-cuisine header, and the remaining cuisines. CustomCouisine shows the two headers as plain
 * text rows and every other entry as a radio button. Choosing an entry saves it through
 * CityAreaPreference, sets result code 7 with its name and id, and finishes. Text in the filter
 * box narrows the adapter's list.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Cuisine_select extends Activity
{
    ListView couisinelist;EditText FilterCuisine;
    CustomCouisine customCouisine;
    ImageView closeImageView,backArrow;
    /**
     * Filled on the background thread, then used by CustomCouisine as its live list, so filtering
     * clears and refills this same list.
     */
    ArrayList<CouisineList> AllCouisinelist = new ArrayList<>();
    CouisineList couisineList2;
    Language_Preference language_Preference;
    private Locale myLocale;
    CityAreaPreference cityAreaPreference;
    Utility utility;
    Json_parser json_parser;
    TextView title_cuisine;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
        setContentView(R.layout.cuisine_select);
        couisinelist = (ListView)findViewById(R.id.couisneList);
        FilterCuisine = (EditText)findViewById(R.id.FilterCuisine);
        title_cuisine = (TextView)findViewById(R.id.Title);
        backArrow = (ImageView)findViewById(R.id.reftArrow);
        closeImageView = (ImageView)findViewById(R.id.Close);
        utility = new Utility(this);
        json_parser = new Json_parser();
        cityAreaPreference = new CityAreaPreference(this);
        // This is created here because onResume reads it right after onCreate.
        language_Preference = new Language_Preference(this);
        // Unlike the city screen, loading starts without checking connectivity first.
        new GetCouisineList().execute();

        closeImageView.setOnClickListener(new View.OnClickListener() {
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

        FilterCuisine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String filtertext = FilterCuisine.getText().toString().trim().toLowerCase(Locale.getDefault());
                    // customCouisine is null until the first load finishes; the resulting
                    // NullPointerException is ignored, so typing earlier does nothing.
                    customCouisine.filter(filtertext);
                }catch (NullPointerException e){}

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    /**
     * Appends nine fixed entries, all with id "1", to AllCouisinelist, with only the first
     * checked.
     */
    public void createlist()
    {
        couisineList2 =  new CouisineList("1",getResources().getString(R.string.ShowEverything),true);
        AllCouisinelist.add(couisineList2);
        couisineList2 =  new CouisineList("1",getResources().getString(R.string.MostPopularCuisine),false);
        AllCouisinelist.add(couisineList2);
        couisineList2 =  new CouisineList("1","Indonesian",false);
        AllCouisinelist.add(couisineList2);
        couisineList2 =  new CouisineList("1","Mexican",false);
        AllCouisinelist.add(couisineList2);
        couisineList2 =  new CouisineList("1","Chinesse",false);
        AllCouisinelist.add(couisineList2);
        couisineList2 =  new CouisineList("1",getResources().getString(R.string.OtherCuisine),false);
        AllCouisinelist.add(couisineList2);
        couisineList2 =  new CouisineList("1","Pizza",false);
        AllCouisinelist.add(couisineList2);
        couisineList2 =  new CouisineList("1","Burger",false);
        AllCouisinelist.add(couisineList2);
        couisineList2 =  new CouisineList("1","sandwidch",false);
        AllCouisinelist.add(couisineList2);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved language is applied on first display and again each time the screen returns.
        changeLang(language_Preference.get_language());
    }
    public void updateviews() {
        FilterCuisine.setHint(R.string.SearchSmall);
        title_cuisine.setText(R.string.Cuisine);
    }

    public void changeLang(String lang) {
        // An empty preference keeps the current locale; lang must not be null or this throws.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        // This changes the process-wide default, which the filter's lowercasing also uses.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // Views already on screen keep their old text, so the hint and title are set again from
        // the new configuration.
        updateviews();


    }



    /**
     * Holds one row: the id returned to the caller, the display text (also used to detect header
     * rows), and the selection flag that getView copies onto the radio button.
     */
    public class CouisineList
    {
        String CusineID,couisines;
        boolean checked;

        public CouisineList(String cuisineID, String couisines, boolean checked) {
            CusineID = cuisineID;
            this.couisines = couisines;
            this.checked = checked;
        }

        public String getCusineID() {
            return CusineID;
        }

        public void setCusineID(String cusineID) {
            CusineID = cusineID;
        }

        public String getCouisines() {
            return couisines;
        }

        public void setCouisines(String couisines) {
            this.couisines = couisines;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
    /**
     * couisineList is the caller's list itself and is what the rows show, while newCouisine is a
     * copy taken at construction and serves as the full source for filter.
     */
    public class CustomCouisine extends BaseAdapter{
        Activity activity;
        RadioButton cusineButton;
        TextView SectionTextview;
        List<CouisineList> couisineList,newCouisine;
        public CustomCouisine(Activity activity,List<CouisineList> Couisnes) {
            this.activity = activity;
            this.couisineList = Couisnes;
            this.newCouisine = new ArrayList<>();
            this.newCouisine.addAll(Couisnes);
        }

        @Override
        public int getCount() {
            return couisineList.size();
        }

        @Override
        public Object getItem(int i) {
            return couisineList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(final int i, View view, final ViewGroup viewGroup) {
            LayoutInflater inflater = activity.getLayoutInflater();
            if (view == null)view = inflater.inflate(R.layout.custom_citylist, null);
            cusineButton = (RadioButton) view.findViewById(R.id.City);
            SectionTextview = (TextView)view.findViewById(R.id.MoreCityTextView);
            String cuisinename = couisineList.get(i).getCouisines();
            // The two header rows are found by comparing their text, ignoring case, with the
            // MostPopularCuisine and OtherCuisine strings. The ShowEverything entry is not a
            // header, so it gets a radio button.
            if (cuisinename.equalsIgnoreCase(getResources().getString(R.string.MostPopularCuisine)))
            {
                view.findViewById(R.id.City).setVisibility(View.GONE);
                // Names are rendered as HTML, while filter matches on the raw text, markup
                // included.
                SectionTextview.setText(Html.fromHtml(cuisinename));
                SectionTextview.setVisibility(View.VISIBLE);
            }else if (cuisinename.equalsIgnoreCase(getResources().getString(R.string.OtherCuisine)))
            {
                view.findViewById(R.id.City).setVisibility(View.GONE);
                SectionTextview.setText(Html.fromHtml(cuisinename));
                SectionTextview.setVisibility(View.VISIBLE);
            }
            else
            {
                // A recycled cuisine row may have shown section text, so that text is hidden again
                // here.
                view.findViewById(R.id.MoreCityTextView).setVisibility(View.GONE);
                // a recycled section row may have hidden the button
                cusineButton.setVisibility(View.VISIBLE);
                cusineButton.setText(Html.fromHtml(cuisinename));

            }
            boolean checked = couisineList.get(i).isChecked();
            // The loaded ShowEverything entry starts checked, so its button shows selected until
            // another row is picked. The popular header is also flagged true, but its button is
            // hidden.
            if (checked)cusineButton.setChecked(checked);
            else cusineButton.setChecked(false);
            // Clicking keeps one selection in the model: every flag is cleared except this
            // position's. Picking ShowEverything returns its display text with an empty id.
            cusineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j=0; j<couisineList.size(); j++)
                    {
                        if (j == i)couisineList.get(j).setChecked(true);
                        else couisineList.get(j).setChecked(false);
                    }
                    notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("Selected Cuisine",couisineList.get(i).getCouisines());
                    intent.putExtra("Selected CuisineID",couisineList.get(i).getCusineID());
                    // The result is set before finish so the caller receives code 7 with both
                    // extras.
                    setResult(7,intent);
                    cityAreaPreference.SaveCuisine(couisineList.get(i).getCusineID(),couisineList.get(i).getCouisines());
                    finish();
                    overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
                }
            });
            return view;
        }
        /**
         * Case-insensitive substring match against newCouisine: with ShowEverything, Pizza and
         * Burger, "bur" leaves only Burger, and empty text restores all. Header and ShowEverything
         * rows are matched by their text like any cuisine.
         */
        public void filter(String searchtext) {
            String charText = searchtext.toLowerCase(Locale.getDefault());
            couisineList.clear();
            if (charText.length() == 0) couisineList.addAll(newCouisine);
            else {
                for (CouisineList couisineLists : newCouisine) {
                    if (couisineLists.getCouisines().toLowerCase(Locale.getDefault()).contains(charText)) couisineList.add(couisineLists);
                }
                // A toast is shown only for non-empty text that matches nothing.
                if (couisineList.size() == 0) utility.displayToast(getResources().getString(R.string.NoCuisineFound));
            }
            notifyDataSetChanged();
        }
    }
    public class GetCouisineList extends AsyncTask<String,String,String>
    {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user and stays up until onPostExecute, on
            // success or failure.
            progressDialog = new ProgressDialog(Cuisine_select.this);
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
                nameValuePairs.add(new BasicNameValuePair("action","cuisinelist"));
                // Posts action=cuisinelist to the shared endpoint and gets the raw response text.
                String Response = json_parser.servicecall(url,"post",nameValuePairs);
                Log.e("Response",Response);
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    int Success = jsonObject.getInt("success");
                    if (Success == 1)
                    {
                        // The two leading entries get empty ids and are added before either array
                        // is read, so they appear even if reading the arrays fails.
                        couisineList2 =  new CouisineList("",getResources().getString(R.string.ShowEverything),true);
                        AllCouisinelist.add(couisineList2);
                        couisineList2 =  new CouisineList("",getResources().getString(R.string.MostPopularCuisine),true);
                        AllCouisinelist.add(couisineList2);
                        JSONArray popularcuisine = jsonObject.getJSONArray("popularcuisine");
                        for (int i=0; i<popularcuisine.length(); i++)
                        {
                            JSONObject cuisine = popularcuisine.getJSONObject(i);
                            String CuisineID =cuisine.getString("cuisine_id");
                            String Cuisinename = cuisine.getString("cuisine_name");
                            couisineList2 = new CouisineList(CuisineID,Cuisinename,false);
                            AllCouisinelist.add(couisineList2);
                        }
                        couisineList2 =  new CouisineList("",getResources().getString(R.string.OtherCuisine),false);
                        AllCouisinelist.add(couisineList2);
                        JSONArray othercuisine = jsonObject.getJSONArray("othercuisine");
                        for (int j=0; j<othercuisine.length(); j++)
                        {
                            JSONObject cuisine = othercuisine.getJSONObject(j);
                            String CuisineID =cuisine.getString("cuisine_id");
                            String Cuisinename = cuisine.getString("cuisine_name");
                            couisineList2 = new CouisineList(CuisineID,Cuisinename,false);
                            AllCouisinelist.add(couisineList2);

                        }
                    }else {
                        // The value is read and discarded. If the key is missing, this throws
                        // before the toast, and the JSONException handler runs instead.
                        jsonObject.getString("message");
                        utility.ToastUI(getResources().getString(R.string.NoCuisineFound));
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged, with no toast, and onPostExecute still shows
                    // whatever was added before the failure.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Failures in the service call are also only logged, leaving the list empty.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The adapter copies AllCouisinelist at construction, so the filter source is exactly
            // what was loaded; the dialog closes only after the adapter is set.
            customCouisine = new CustomCouisine(Cuisine_select.this,AllCouisinelist);
            couisinelist.setAdapter(customCouisine);
            progressDialog.dismiss();
        }
    }
}
