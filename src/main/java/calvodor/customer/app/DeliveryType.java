/*
 * Collects the delivery time, a note and the payment method for the cart, then submits the order.
 * onCreate reads the order amounts from the intent extras and the card settings from the
 * "restaurant" preferences. It also turns the local cart rows into jsonArray through Convert_json.
 * The time field opens a bottom dialog whose arrows move a shared calendar one day at a time, and
 * each move runs Get_Time to load that day's opening times into the list. Checkout runs
 * SendToCart, which posts an OrderRegister request; on success it clears the local cart and opens
 * Payment for card orders, or Checkout_success or Login otherwise.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.DataFormatException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calvodor.customer.database.DB_Handle;

/**
 * One screen that handles tab navigation, the time dialog, payment switching and order submission.
 * Fields hold state shared between the UI thread and the two background tasks.
 */
public class DeliveryType extends Activity implements OnClickListener {

    Login_session login_session;

    Utility utility;
    private Locale myLocale;
    ListView TimeList;
    LinearLayout deliveylayout, Tab_group;
    Json_parser json_parser;
    Bundle bundle;
    ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
    /**
     * Card_fee is the card fee percentage as text from preferences. Currentdate is today formatted
     * by utility.Dateformat. ResDate is the day whose times the dialog is fetching. get_time,
     * get_food_asoonas and get_instruction are captured only when Checkout is clicked.
     */
    String Card_fee, Currentdate, ResDate, get_time, get_food_asoonas,
            get_instruction,PreviousDate,NextDate;
    /**
     * The day of the time in TimeEt, sent as the delivery date; ResDate is only the day the dialog
     * shows, and it returns to today when the dialog is opened again.
     */
    String TimeDate;
    RadioButton CashButton, CardButton, HomeButton, FavButton, BookATableButton,
            MoreButton;
    TextView title, delivery_timeTV, leavenote_TV, DohaveAllergy_TV,
            cardPercentTextView;
    TextView cardFeeTextView, grandTotalTextView;
    EditText TimeEt, InstructionEt;
    Button Checkout;
    Dialog dialog;
    ImageView backArrow;
    Cursor cursor;
    DB_Handle db_Handle;
    SharedPreferences preferences;
    Language_Preference language_Preference;
    SharedPreferences.Editor editor;
    DatePicker datePicker;
    Calendar calendar;
    /**
     * cardpercent holds the card fee amount, not a percentage. ordertotalpriceold is the total
     * from the extras, and ordertotalprice is the total sent, which includes cardpercent only
     * while Card is checked.
     */
    int date, month, year,minute,hour,cardpercent,ordertotalprice,ordertotalpriceold;
    RadioGroup deliveryTypeRadio;
    /**
     * today is fixed when onCreate runs; the dialog resets to it and the back arrow refuses any
     * day earlier than it.
     */
    Date today, previous, next;
    /**
     * Filled by Convert_json in onCreate and sent unchanged as the cartdetails parameter.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Replaced on each successful Get_Time by the split opening-time list; it is only read through
     * addAll.
     */
    List<String> Res_opening_times = new ArrayList<String>();
    /**
     * Backing list of the dialog's adapter, so an adapter position is an index into this list when
     * a row is clicked.
     */
    ArrayList<String> RestaurntTime = new ArrayList<String>();
    /**
     * Starts as "cod" to match the Cash choice; the radio listener switches it, and SendToCart
     * checks it to decide whether to open Payment.
     */
    String get_paymentinfo = "cod";

    RelativeLayout CardFeeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in pair for entering; the back arrow and onBackPressed play the mirrored pair on
        // leaving.
        overridePendingTransition(R.animator.slide_in_right,
                R.animator.slide_out_left);
        this.setContentView(R.layout.delivery_type_confirm);
        CardFeeLayout = (RelativeLayout) findViewById(R.id.CardFeeLayout);
        deliveryTypeRadio = (RadioGroup) findViewById(R.id.OrderTypeGroup);
        CashButton = (RadioButton) findViewById(R.id.Cash);
        CardButton = (RadioButton) findViewById(R.id.Card);

        cardPercentTextView = (TextView) findViewById(R.id.CardPercent);
        cardFeeTextView = (TextView) findViewById(R.id.CardFee);
        grandTotalTextView = (TextView) findViewById(R.id.grand_total);

        TimeEt = (EditText) findViewById(R.id.DeliveryTime);
        InstructionEt = (EditText) findViewById(R.id.Instructions);
        Checkout = (Button) findViewById(R.id.Checkout);
        title = (TextView) findViewById(R.id.title_delivery_typpe_confirm);
        delivery_timeTV = (TextView) findViewById(R.id.delivery_type_time);
        leavenote_TV = (TextView) findViewById(R.id.delivery_type_confirm_LeaveAnoteforrestaurant);
        DohaveAllergy_TV = (TextView) findViewById(R.id.delivery_type_confirm_doyouhaveallergy);
        backArrow = (ImageView) findViewById(R.id.Back);
        Tab_group = (LinearLayout) findViewById(R.id.Tabgroup);
        deliveylayout = (LinearLayout) findViewById(R.id.deliverylayout);
        HomeButton = (RadioButton) findViewById(R.id.Home);
        FavButton = (RadioButton) findViewById(R.id.Favoritites);
        BookATableButton = (RadioButton) findViewById(R.id.BookATable);
        MoreButton = (RadioButton) findViewById(R.id.more);

        // Tab group
        HomeButton.setOnClickListener(this);
        FavButton.setOnClickListener(this);
        BookATableButton.setOnClickListener(this);
        MoreButton.setOnClickListener(this);

        // Back arrow button click

        backArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left,
                        R.animator.slide_out_right);

            }
        });

        DohaveAllergy_TV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        Site_Content.class);
                intent.putExtra("Heading",
                        getResources().getString(R.string.FoodAllergys));
                startActivity(intent);

            }
        });

        // create class object
        login_session = new Login_session(this);
        json_parser = new Json_parser();
        utility = new Utility(this);
        db_Handle = new DB_Handle(this);
        language_Preference = new Language_Preference(this);
        // This calendar is shared with the time dialog, whose arrows shift it day by day and whose
        // opening resets it to today.
        calendar = Calendar.getInstance();
        today = calendar.getTime();

        // If Dateformat throws, Currentdate, ResDate and TimeDate stay null and are sent that way
        // to the server.
        try {
            Currentdate = utility.Dateformat(calendar);
            ResDate = Currentdate;
            TimeDate = Currentdate;
        } catch (DataFormatException e1) {
            e1.printStackTrace();
        }
        date = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        Intent intent = getIntent();
        bundle = new Bundle();
        // Replaced by the intent extras, which carry every order field read later; getString
        // returns null for an absent key.
        bundle = intent.getExtras();

        preferences = getSharedPreferences("restaurant",
                Context.MODE_PRIVATE);
        // A "Payment" value of "No" hides the card option below. A "status" of "close" empties the
        // time field. A missing card_fee stays "" and makes the fee parse fail.
        String CardPayment = preferences.getString("Payment",
                "");
        String status = preferences.getString("status", "");
        Card_fee = preferences.getString("card_fee", "");

        // grand total
        try {
            // Integer.parseInt throws NumberFormatException on null, empty or decimal text. The
            // catch then leaves the totals at 0 and skips the remaining labels in this block.
            ordertotalpriceold = Integer.parseInt(bundle
                    .getString("ordertotalprice"));

            // Cash and Card both restart from ordertotalpriceold, so switching back and forth
            // never adds the fee twice.
            ordertotalprice =ordertotalpriceold;

            grandTotalTextView.setText(getResources().getString(
                    R.string.CurrencySymbol)
                    + utility.toRupiahFormat(bundle
                    .getString("ordertotalprice")));

            // card fee = subtotal * card fee percent / 100
            cardpercent = Integer.parseInt(bundle
                    .getString("subtotal"))
                    * Integer.parseInt(Card_fee) / 100;
            // cardpercent, computed just above, multiplies before dividing so integer math keeps
            // precision. A subtotal of 25000 with Card_fee 3 gives 750, while a subtotal of 999
            // with 3 gives 2997/100, which truncates to 29.
            Log.e("Card percent", "" + cardpercent);
            // The label shows the raw percentage, for example "(3%)", and the next view shows the
            // computed amount.
            cardPercentTextView.setText(getResources().getString(
                    R.string.CardFee)
                    + "(" + Card_fee + "%)");
            cardFeeTextView.setText(getResources().getString(
                    R.string.CurrencySymbol)
                    + utility.toRupiahFormat(String.valueOf(cardpercent)));

        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        Log.e("Card_fee", Card_fee);

        // When the restaurant status is "close", the time field starts empty, so Checkout shows a
        // toast until a time is picked.
        if (status.equalsIgnoreCase("close")) {
            TimeEt.setText("");
        }

        // Comparison ignores case; any other value, including the default "", keeps the card
        // option shown.
        if (CardPayment.equalsIgnoreCase("No")) {
            CardButton.setVisibility(View.GONE);
        }
        // Runs once here so jsonArray is ready before Checkout; calling it again would append
        // every row a second time.
        Convert_json();
        TimeEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Timedialog();
            }
        });
        // Only the Card branch shows the fee row and adds cardpercent. For example, a base of
        // 50000 with a fee of 750 sends 50750 under Card and 50000 again after returning to Cash.
        deliveryTypeRadio
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.Cash:

                                CashButton.setTextColor(getResources().getColor(
                                        R.color.white));
                                CardButton.setTextColor(getResources().getColor(
                                        R.color.CartEmptyColor));
                                CardFeeLayout.setVisibility(View.GONE);

                                // "cod" is the value SendToCart treats as not needing the payment
                                // activity.
                                get_paymentinfo = "cod";
                                ordertotalprice = ordertotalpriceold;
                                grandTotalTextView.setText(utility.toRupiahFormat(String.valueOf(ordertotalprice)));

                                break;
                            case R.id.Card:

                                CardButton.setTextColor(getResources().getColor(
                                        R.color.white));
                                CashButton.setTextColor(getResources().getColor(
                                        R.color.CartEmptyColor));
                                CardFeeLayout.setVisibility(View.VISIBLE);
                                // The fee is added to the saved base, not to the current total,
                                // which keeps repeated Card selections at the same amount.
                                ordertotalprice = ordertotalpriceold + cardpercent;
                                grandTotalTextView
                                        .setText(utility.toRupiahFormat(String.valueOf(ordertotalprice)));

                                get_paymentinfo = "Online Payment";
                                break;

                            default:
                                break;
                        }
                    }
                });
        // Reads the time and note at click time, so later edits count until Checkout is pressed.
        Checkout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                get_time = TimeEt.getText().toString();
                get_instruction = InstructionEt.getText().toString();
                // The flag is "1" only when the field text equals this literal, ignoring case;
                // list rows come from R.string.ASAP and the server response.
                if (get_time.equalsIgnoreCase("As soon as possible")) {
                    get_food_asoonas = "1";
                } else {
                    get_food_asoonas = "0";
                }

                Log.e("Time", " " + TimeEt);
                // An empty time blocks the order and only shows a toast.
                if (!get_time.isEmpty())
                    new SendToCart().execute();
                else
                    utility.ToastUI(getResources().getString(
                            R.string.PleasechooseDeliveryDateandTime));
            }
        });

    }

    // On click listener for tab group

    @Override
    public void onClick(View v) {
        // Home clears the activities above Home and finishes this one. Favorites and More require
        // a login, otherwise they open Login. Book a table opens with no login check.
        switch (v.getId()) {
            case R.id.Home:
                Intent intenthome = new Intent(getApplicationContext(),
                        Home.class);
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
     * Loads the opening times for ResDate into the dialog list; success starts at 0 in each new
     * task instance.
     */
    public class Get_Time extends AsyncTask<String, String, String> {
        ProgressDialog Time_progress_dialog;
        int success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Time_progress_dialog = new ProgressDialog(DeliveryType.this);
            Time_progress_dialog.setMessage("please wait");
            Time_progress_dialog.setIndeterminate(false);
            Time_progress_dialog.setCancelable(false);
            Time_progress_dialog.show();
            // Emptied on the UI thread before the request, so the previous day's rows disappear
            // even when the new fetch fails.
            RestaurntTime.clear();

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Same endpoint as SendToCart; the "action" parameter selects the operation.
                String server_url = utility.Get_user_address_url;
                language_Preference.get_language();
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("action",
                        "checkout_deliverytime"));
                // ResDate is read when the background work runs, so it reflects the day chosen by
                // the most recent arrow press.
                param.add(new BasicNameValuePair("date", ResDate));
                param.add(new BasicNameValuePair("resid", bundle
                        .getString("resid")));

                String response = json_parser.servicecall(server_url,
                        "post", param);
                Log.e("Delivey_time", response);

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    success = jsonObject.getInt("success");
                    if (success == 1) {

                        String Res_time = jsonObject
                                .getString("res_opening_time");

                        // Splits on commas, so "10:00,10:30" becomes two rows; spaces around the
                        // items are kept as they are.
                        Res_opening_times = Arrays.asList(Res_time.split(","));

                    } else {
                        String error = jsonObject
                                .getString("message");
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

            // The result is unused; onPostExecute relies only on success and Res_opening_times.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Time_progress_dialog.dismiss();

            // success stays 0 for a closed day or when the request or parsing fails; the list
            // view then drops its adapter, whose list onPreExecute emptied, and shows no times.
            if (success == 1) {
                // ASAP goes first at position 0, followed by the server times in order, matching
                // the indices used by the row click.
                RestaurntTime.add(getResources().getString(R.string.ASAP));
                RestaurntTime.addAll(Res_opening_times);

                ArrayAdapter<String> Res_timing_Adapter = new ArrayAdapter<String>(
                        DeliveryType.this, R.layout.time_list_center_text,
                        RestaurntTime);

                TimeList.setAdapter(Res_timing_Adapter);
            } else {
                TimeList.setAdapter(null);
            }

        }

    }

    /**
     * Creates the dialog once and reuses it. Every opening resets the day to today and refetches.
     * The listeners are set again on each opening, and each call replaces the previous listener on
     * that view.
     */
    public void Timedialog() {

        if (dialog == null) {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_time_dialog);

            // Full width and a fixed height of 500 pixels, anchored to the bottom of the screen.
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, 500);

            dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
            dialog.show();
        } else {
            dialog.show();
        }

        ImageView back = (ImageView) dialog.findViewById(R.id.backarrow);
        ImageView next = (ImageView) dialog.findViewById(R.id.rightarrow);

        TextView done = (TextView) dialog.findViewById(R.id.done);
        TimeList = (ListView) dialog.findViewById(R.id.Timelist);

        // get current date
        ResDate = Currentdate;
        // today carries the time of day from onCreate, so after this reset the calendar matches it
        // exactly and the back-arrow comparison is exact.
        calendar.setTime(today);
        // Fetches today's times each time the dialog opens, even if a later day was picked before.
        Get_Time_method();

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // From today, one day back is earlier than today, so the toast shows, the day is
                // added back, ResDate returns to today and no fetch runs. From tomorrow, the step
                // lands on today and fetches.
                calendar.add(Calendar.DATE, -1);
                try {
                    Log.e("tomorrow date", "" + utility.Dateformat(calendar));
                    ResDate = utility.Dateformat(calendar);
                    previous = calendar.getTime();
                    if (previous.getTime() < today.getTime()) {
                        utility.toast(getResources().getString(R.string.PleaseentervalidDate));
                        // stay on the last valid date
                        calendar.add(Calendar.DATE, 1);
                        ResDate = utility.Dateformat(calendar);
                    } else {
                        Get_Time_method();
                    }

                } catch (DataFormatException e) {
                    e.printStackTrace();
                }

            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward moves have no upper limit; each press fetches the next day.
                calendar.add(Calendar.DATE, 1);
                try {
                    Log.e("tomorrow date", "" + utility.Dateformat(calendar));
                    ResDate = utility.Dateformat(calendar);


                    Get_Time_method();
                } catch (DataFormatException e) {
                    e.printStackTrace();
                }
            }
        });

        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel only hides the dialog; the same instance is shown again on the next tap.
                dialog.cancel();
            }
        });

        TimeList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Picking a row commits ResDate into TimeDate. Arrow moves without a pick leave
                // the sent date on the day of the last chosen time.
                TimeEt.setText(RestaurntTime.get(position));
                TimeDate = ResDate;
            }
        });

    }

    /**
     * Posts the full order built from the extras, the selected options and jsonArray, then
     * navigates according to the reply.
     */
    public class SendToCart extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog1 = new ProgressDialog(DeliveryType.this);
            progressDialog1.setMessage("please wait");
            progressDialog1.setIndeterminate(false);
            progressDialog1.setCancelable(false);
            progressDialog1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Session values are read on the background thread right before the request is
                // built.
                String gcm_id = login_session.get_gcm_id();
                String userid = login_session.getuserid();
                String server_url = utility.Get_user_address_url;
                String language = language_Preference.get_language();
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("action",
                        "OrderRegister"));
                param.add(new BasicNameValuePair("resid", bundle
                        .getString("resid")));
                param.add(new BasicNameValuePair("customerid", userid));
                param.add(new BasicNameValuePair("gcm_regid", gcm_id));
                param.add(new BasicNameValuePair("device_type",
                        "android"));
                // The stored language code is sent in upper case, for example "en" becomes "EN".
                param.add(new BasicNameValuePair("language", language
                        .toUpperCase()));
                param.add(new BasicNameValuePair("contactname", bundle
                        .getString("contactname")));
                param.add(new BasicNameValuePair("contactlastname",
                        bundle.getString("contactlastname")));
                param.add(new BasicNameValuePair("contactemail", bundle
                        .getString("contactemail")));
                param.add(new BasicNameValuePair("contactpassword",
                        bundle.getString("contactpassword")));
                param.add(new BasicNameValuePair("contactphone", bundle
                        .getString("contactphone")));
                param.add(new BasicNameValuePair("customer_countrycode",
                        bundle.getString("customer_countrycode")));
                param.add(new BasicNameValuePair("deliveryapt", bundle
                        .getString("deliveryapt")));
                param.add(new BasicNameValuePair("deliverystreet",
                        bundle.getString("deliverystreet")));
                param.add(new BasicNameValuePair("deliverycity", bundle
                        .getString("deliverycity")));
                param.add(new BasicNameValuePair("deliveryarea", bundle
                        .getString("deliveryarea")));
                param.add(new BasicNameValuePair("landmark", bundle
                        .getString("landmark")));
                param.add(new BasicNameValuePair("paymentinfo",
                        get_paymentinfo));
                param.add(new BasicNameValuePair("foodassoonas",
                        get_food_asoonas));
                param.add(new BasicNameValuePair("instructions",
                        get_instruction));
                // TimeDate, not ResDate, so the date matches the day of the chosen time.
                param.add(new BasicNameValuePair("datedelivery",
                        TimeDate));
                param.add(new BasicNameValuePair("time_delivery",
                        get_time));
                param.add(new BasicNameValuePair("deliveryaddresstitle",
                        bundle.getString("deliveryaddresstitle")));
                param.add(new BasicNameValuePair("otheraddresstitle",
                        bundle.getString("otheraddresstitle")));
                param.add(new BasicNameValuePair("deliverypickup",
                        bundle.getString("deliverypickup")));
                param.add(new BasicNameValuePair("subtotal", bundle
                        .getString("subtotal")));
                param.add(new BasicNameValuePair("deliveryamount",
                        bundle.getString("deliveryamount")));
                param.add(new BasicNameValuePair("taxamount", bundle
                        .getString("taxamount")));
                // Includes cardpercent only while Card is checked; otherwise it equals the total
                // from the extras.
                param.add(new BasicNameValuePair("ordertotalprice",
                        String.valueOf(ordertotalprice)));

                // card fee details
                param.add(new BasicNameValuePair("card_fee",
                        String.valueOf(cardpercent)));
                // The fee amount above is sent for every payment method; this parameter carries
                // the raw percentage text.
                param.add(new BasicNameValuePair("card_fee_percent", Card_fee));

                param.add(new BasicNameValuePair("transaction_id",
                        bundle.getString("transaction_id")));
                param.add(new BasicNameValuePair("offer_amount",
                        bundle.getString("Offer_amount")));
                param.add(new BasicNameValuePair("offer_percentage",
                        bundle.getString("Offer_percentage")));
                // Concatenation turns the array into its JSON text; an empty cart sends "[]".
                param.add(new BasicNameValuePair("cartdetails", ""
                        + jsonArray));
                String response = json_parser.servicecall(server_url,
                        "post", param);

                Log.e("response", "response data is : " + response);

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("success") == 1) {

                        // The local cart is cleared before any branch, so it is empty even on the
                        // Login path, which leaves this screen open.
                        db_Handle.clear_table();
                        // The server's order id is passed to whichever screen follows.
                        String orderid = jsonObject
                                .getString("order_id");

                        // card payment goes to the payment activity,
                        // otherwise to checkout success or the login page
                        if (get_paymentinfo.equals("Online Payment")) {

                            // redirect to payment gateway

                            Intent intent = new Intent(DeliveryType.this,
                                    Payment.class);
                            intent.putExtra("orderid", orderid);
                            intent.putExtra("contactname",
                                    bundle.getString("contactname"));
                            intent.putExtra("ordertotalprice",
                                    String.valueOf(ordertotalprice));
                            intent.putExtra("contactemail",
                                    bundle.getString("contactemail"));
                            intent.putExtra("contactphone",
                                    bundle.getString("contactphone"));

                            // Payment receives the total including the card fee, along with the
                            // contact details from the extras.
                            startActivity(intent);
                            finish();

                        } else {

                            // check login
                            if (login_session.isLoggedin()) {

                                utility.ToastUI(getResources().getString(
                                        R.string.OrderSuccessful));
                                // Create an Intent
                                Intent intent = new Intent(DeliveryType.this,
                                        Checkout_success.class);
                                intent.putExtra("orderid", orderid);
                                startActivity(intent);
                                finish();

                            } else {
                                // Login page
                                Intent intent = new Intent(
                                        getApplicationContext(), Login.class);

                                // This activity is not finished here, so returning from Login
                                // comes back to this screen.
                                startActivity(intent);
                            }
                        }

                    } else {
                        // A success other than 1 shows the server's message; a missing message key
                        // falls into the JSONException catch.
                        String error = jsonObject
                                .getString("message");
                        utility.ToastUI(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("json error", "" + e);
                }

            } catch (Exception e) {
                // Any other failure, including a null response reaching the JSON parser, shows a
                // generic error toast.
                e.printStackTrace();
                utility.ToastUI(getResources().getString(
                        R.string.Unexpectederrorpleasetryagain));
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Runs whatever the outcome: the layout is made visible and the progress dialog is
            // dismissed.
            deliveylayout.setVisibility(View.VISIBLE);

            progressDialog1.dismiss();
        }

    }

    public void SendToCartmethod() {

    }

    // convert all data from sqlite to json array
    public void Convert_json() {
        // Each row becomes one object built from cursor columns 1 through 11 by position; column 0
        // is not sent.
        cursor = db_Handle.Get_All_item();
        // An empty cart skips the loop and leaves jsonArray empty.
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
                    jsonObject
                            .put("Addon_price", cursor.getString(8));
                    jsonObject.put("quantity", cursor.getString(9));
                    jsonObject.put("Total", cursor.getString(10));
                    jsonObject.put("instruction", cursor.getString(11));
                    jsonArray.put(jsonObject);

                } catch (JSONException e) {
                    // A row that fails to build is skipped and the loop continues with the next
                    // row.
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        // Closed here because the cursor is only read within this method.
        cursor.close();
        Log.w("Cart details", "Cart details : " + jsonArray);
    }

    /**
     * A new task is created on each call, since one AsyncTask instance can execute only once.
     */
    public void Get_Time_method() {
        new Get_Time().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so the labels follow the stored
        // language.
        changeLang(language_Preference.get_language());

    }

    @Override
    public void onBackPressed() {
        // The parent call finishes the activity before the reverse slide animation is set.
        super.onBackPressed();
        // Go Back
        overridePendingTransition(R.animator.slide_in_left,
                R.animator.slide_out_right);
    }

    /**
     * Resets only the fixed labels from resources; the card fee label and totals built in onCreate
     * keep their earlier text.
     */
    public void updateviews() {
        title.setText(R.string.DeliveryCollectionTime);
        delivery_timeTV.setText(R.string.Time);
        leavenote_TV.setText(R.string.LeaveAnoteforrestaurant);
        DohaveAllergy_TV.setText(R.string.Doyouhaveallergy);
        Checkout.setText(R.string.CHECKOUT);

        CashButton.setText(R.string.Cash);
        CardButton.setText(R.string.Card);

        HomeButton.setText(R.string.Home);
        FavButton.setText(R.string.Favorities);
        BookATableButton.setText(R.string.BookATable);
        MoreButton.setText(R.string.More);
    }

    public void changeLang(String lang) {

        // An empty code keeps the current locale and labels unchanged.
        if (lang.equalsIgnoreCase(""))
            return;
        // Sets the process default locale and updates the base context's resources, so later
        // getString calls use the new language.
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        updateviews();

    }

}
