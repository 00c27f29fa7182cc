/*
 * Shows the saved addresses of the customer whose id comes from login_session, and lets the user
 * add or edit one. onCreate reads that id once, wires the tab bar and buttons, and starts
 * Get_address. That task posts the checkout_customer request on a worker thread and flattens each
 * address into an {id, title, address line} row. Back on the UI thread it swaps those rows into
 * Addresses and AddressTitle and binds a new Custom_address_book adapter. The add button and each
 * row pass the current title list to the next screen. onResume re-applies the stored language and
 * re-sets the fixed labels.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import calvodor.customer.base.CalvoDorActivity;

/**
 * Shows the saved addresses of the customer whose id login_session returns. Add opens
 * Add_address and a row opens Change_address; the list reloads when either returns result code 1.
 */
public class Address_book extends CalvoDorActivity implements View.OnClickListener {
    Toolbar toolbar;
    ImageView backArrow;
    ListView listView;
    TextView addressbook_Tv;
    Button Add_Button;
    LinearLayout Tab_group;
    RadioButton HomeButton, FavButton, MoreButton, BookATableButton;
    /** Each row: id, title, address line. Filled on the worker thread, shown in onPostExecute. */
    ArrayList<String[]> Addresses = new ArrayList<String[]>();
    /**
     * Titles of the loaded addresses, in the same order as Addresses. Each load replaces this with
     * a new list rather than clearing it. It is sent as an extra to Add_address and
     * Change_address.
     */
    ArrayList<String> AddressTitle = new ArrayList<String>();
    Login_session login_session;
    Json_parser json_parser;
    Utility utility;
    /**
     * One dialog field shared by every Get_address run: each onPreExecute replaces it, and each
     * onPostExecute dismisses whatever it holds at that moment.
     */
    ProgressDialog progressDialog;
    Language_Preference language_Preference;
    /**
     * Customer id read once in onCreate and sent as cusid with every load.
     */
    String cusid;
    private Locale myLocale;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides in from the right on entry; the back arrow and the back key play the reverse
        // slide.
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.address_book);
        hideActionBar();

        toolbar = (Toolbar) findViewById(R.id.headerToolBar);
        backArrow = (ImageView) toolbar.findViewById(R.id.Back);
        listView = (ListView) findViewById(R.id.listView1);
        addressbook_Tv = (TextView) findViewById(R.id.ADDRESS_BOOK);
        Add_Button = (Button) findViewById(R.id.ADD_ADDRESS_BUTTON);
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
        language_Preference = new Language_Preference(this);
        login_session = new Login_session(this);
        cusid = login_session.getuserid();

        // First load; after this, loads start only from onActivityResult.
        new Get_address().execute();

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });

        Add_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Add_address.class);
                // The add screen gets the titles loaded so far under the key "Addresstitle".
                // Before the first load finishes, this list is still empty.
                intent.putStringArrayListExtra("Addresstitle", AddressTitle);
                // Request code 1; onActivityResult looks only at the result code, so the request
                // code plays no part in the reload.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add_address and Change_address return 1 after saving; Change_address sends no data.
        if (resultCode == 1) new Get_address().execute();
    }

    @Override
    public void onClick(View v) {
        // Tab bar. Home clears the screens above Home and closes this one. Favorites and More open
        // Login when no one is logged in. Book a Table opens its search directly.
        switch (v.getId()) {
            case R.id.Home:
                Intent intenthome = new Intent(getApplicationContext(), Home.class);
                // With CLEAR_TOP, a Home already in the task is brought forward and the activities
                // above it are closed.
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
        // Re-applied on every resume, so a language changed on another screen shows here on
        // return.
        changeLang(language_Preference.get_language());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    public void updateviews() {
        addressbook_Tv.setText(R.string.AddressBook);
        Add_Button.setText(R.string.ADDADDRESS);
        HomeButton.setText(R.string.Home);
        FavButton.setText(R.string.Favorities);
        BookATableButton.setText(R.string.BookATable);
        MoreButton.setText(R.string.More);
    }

    public void changeLang(String lang) {
        // An empty stored language leaves the locale and the labels as they are.
        if (!lang.equalsIgnoreCase("")) {
            myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            android.content.res.Configuration config = new android.content.res.Configuration();
            config.locale = myLocale;
            // Updating the base context's resources makes later setText(resId) calls resolve in
            // the new locale; updateviews then re-sets each fixed label.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            updateviews();
        }
    }

    /**
     * Loads the customer's addresses with the checkout_customer action, whose "Address" entries
     * carry each address's id, title and address lines.
     */
    public class Get_address extends AsyncTask<String, String, String> {
        /**
         * Filled on the worker thread and only copied into the activity fields in onPostExecute,
         * so the shown list never changes while a load runs.
         */
        List<String[]> found = new ArrayList<String[]>();
        List<String> titles = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Address_book.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("action", "checkout_customer"));
                param.add(new BasicNameValuePair("cusid", cusid));
                // Posted as a form to Get_user_address_url; the raw response is logged.
                String res = json_parser.servicecall(utility.Get_user_address_url, "post", param);
                Log.d("Address book", "Response " + res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // Any success value other than 1 shows the server's message and leaves both
                    // lists empty.
                    if (jsonObject.getInt("success") == 1) {
                        JSONArray customers = jsonObject.getJSONArray("Customer");
                        // Every customer object's Address array is walked, so the addresses of all
                        // returned customers end up in one list.
                        for (int i = 0; i < customers.length(); i++) {
                            JSONArray address = customers.getJSONObject(i).getJSONArray("Address");
                            for (int a = 0; a < address.length(); a++) {
                                JSONObject jsonObject3 = address.getJSONObject(a);
                                String title = jsonObject3.getString("customer_address_title");
                                StringBuilder line = new StringBuilder();
                                JSONArray lines = jsonObject3.getJSONArray("customer_address");
                                // Every entry of customer_address is appended to the same line,
                                // with the same separator.
                                for (int c = 0; c < lines.length(); c++) {
                                    JSONObject jsonObject4 = lines.getJSONObject(c);
                                    // Parts are taken in this fixed order. Each key must exist, or
                                    // getString throws and ends the parse.
                                    for (String key : new String[]{"customer_apartment_name", "customer_street",
                                            "customer_landmark", "areaname", "cityname"}) {
                                        String part = jsonObject4.getString(key).trim();
                                        // Blank parts are skipped and the rest are joined with ",
                                        // ". For example, apartment "A", street "", landmark "B"
                                        // and an empty area and city give "A, B".
                                        if (part.length() > 0) line.append(line.length() > 0 ? ", " : "").append(part);
                                    }
                                }
                                titles.add(title);
                                // Row layout used by the adapter: [0] id, [1] title, [2] joined
                                // address line.
                                found.add(new String[]{jsonObject3.getString("id"), title, line.toString()});
                            }
                        }
                    } else {
                        utility.ToastUI(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A JSON error stops the parse, but rows found before it stay in found and are
                    // still shown.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute reads found and titles instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The copies replace the fields, so the adapter and later title extras see the
            // finished load.
            Addresses = new ArrayList<String[]>(found);
            AddressTitle = new ArrayList<String>(titles);
            // A new adapter is bound on every load, even an empty one, so rows from the previous
            // load disappear.
            listView.setAdapter(new Custom_address_book(Address_book.this, Addresses));
            progressDialog.dismiss();
        }
    }

    /**
     * List adapter over the {id, title, line} rows; each row opens Change_address for its own
     * address.
     */
    public class Custom_address_book extends BaseAdapter {
        Activity activity;
        ArrayList<String[]> addresses;

        public Custom_address_book(Activity activity, ArrayList<String[]> addresses) {
            this.activity = activity;
            this.addresses = addresses;
        }

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions; clicks are handled by each row's own listener, not by the
            // ListView.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only new ones are inflated.
            if (convertView == null)
                convertView = activity.getLayoutInflater().inflate(R.layout.custom_address_book, parent, false);
            final String[] address = addresses.get(position);
            ((TextView) convertView.findViewById(R.id.Address_Title)).setText(address[1]);
            ((TextView) convertView.findViewById(R.id.Address)).setText(address[2]);
            // The listener is set again on every bind, so a recycled row opens the address it now
            // shows, not the one it first held.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Change_address.class);
                    intent.putExtra("addressid", address[0]);
                    intent.putStringArrayListExtra("AddressTitle", AddressTitle);
                    intent.putExtra("Currentaddress", address[1]);
                    // Request code 2. As with the add screen, the reload depends only on a result
                    // code of 1.
                    startActivityForResult(intent, 2);
                }
            });
            return convertView;
        }
    }
}
