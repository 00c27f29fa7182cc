/*
 * Shows the details of one past order, chosen by the "orderid" intent extra, and lets the customer
 * rate it. onCreate binds the views and starts Get_History, which posts an "OrderView" request in
 * the background, copies the first-level order values into this activity's String fields and fills
 * AllMenus. Its onPostExecute then writes those fields to the screen, attaches the CustomMenu
 * adapter and shows the rating form only for a completed order with no review. Submitting the form
 * runs AddReview, which reuses Order_id and the Res_id loaded earlier. onResume reapplies the
 * saved language to the static labels, and the bottom tab buttons open other screens.
 */
package calvodor.customer.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order_details extends Activity implements View.OnClickListener {
    ListView MenuListview;
    ImageView backArrow;
    LinearLayout detaillayout;
    RelativeLayout Deliverylayout, OfferLayout, CardFeeLayou;
    Utility utility;
    /**
     * Raw strings read from the order response by Get_History; they are null until a load
     * succeeds, and onPostExecute reads them only after the loaded flag is set.
     */
    String sub_total, offerPercent, offerPrice, tax_percent, tax_amount, CardFee,
            OrderNo, DeliveryTime, Deliverydate, DeliveryType, Orderstatus, delivery_charge, Res_id,
            payment_type, grand_total, Resname, CardPercent;
    TextView sub_totalTV, offerPercentTV, offerPriceTV, tax_percentTV, tax_amountTV, CardFeeTV,
            OrderNoTV, DeliveryTimeTV, DeliverydateTV, DeliveryTypeTV, OrderstatusTV, delivery_chargeTV, ResnameTV,
            payment_typeTV, grand_totalTV, CardPercentTV;
    TextView title, Resname_TV, OrderNo_TV, payment_type_TV, DeliveryType_TV, Deliverydate_TV, DeliveryTime_TV,
            Orderstatus_TV, your_order, sub_total_TV, delivery_charge_TV, grand_total_TV, rating, message;
    /**
     * Menu rows collected by Get_History across every order in the response; the same list
     * instance is handed to CustomMenu, so the adapter shows whatever was appended.
     */
    ArrayList<MenuList> AllMenus = new ArrayList<MenuList>();
    MenuList menuList;
    CustomMenu customMenu;
    /**
     * Order_id comes from the launching intent and keys both requests; RatingMessage is captured
     * from the text box on submit, before AddReview runs.
     */
    String Order_id, RatingMessage;
    Login_session login_session;
    /**
     * Shared with Get_History only; AddReview keeps its own dialog in a field of the same name.
     */
    ProgressDialog progressDialog;
    Json_parser json_parser;
    LinearLayout RatingLayout,Tab_group;
    EditText Rating_message;
    Button submitButton;
    RadioGroup Ratinggroup;
    RadioButton HomeButton, FavButton, BookATableButton, MoreButton;
    /**
     * Review flag from the response; 0 together with a "Completed" status makes the rating form
     * visible.
     */
    int Review;
    /**
     * Set only by the rating radio group, as "1" to "5"; null until a star is chosen, which the
     * submit handler checks.
     */
    String Rating;
    private Locale myLocale;
    Language_Preference language_Preference;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entry animation; the back arrow and back key play the reverse pair when leaving.
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.order_details);
        backArrow = (ImageView) findViewById(R.id.Back);
        ResnameTV = (TextView) findViewById(R.id.Res_name);
        OrderNoTV = (TextView) findViewById(R.id.OrderNo);
        payment_typeTV = (TextView) findViewById(R.id.PaymentType);
        DeliveryTypeTV = (TextView) findViewById(R.id.DeliveryType);
        DeliverydateTV = (TextView) findViewById(R.id.DeliveryDate);
        DeliveryTimeTV = (TextView) findViewById(R.id.DeliveryTime);
        OrderstatusTV = (TextView) findViewById(R.id.status);
        MenuListview = (ListView) findViewById(R.id.orderlist);
        sub_totalTV = (TextView) findViewById(R.id.subtotal);

        Deliverylayout = (RelativeLayout) findViewById(R.id.DeliveryLayout);
        delivery_chargeTV = (TextView) findViewById(R.id.delivery_charge);

        tax_percentTV = (TextView) findViewById(R.id.TaxPercent);
        tax_amountTV = (TextView) findViewById(R.id.TaxAmount);

        OfferLayout = (RelativeLayout) findViewById(R.id.OfferLayout);
        offerPercentTV = (TextView) findViewById(R.id.OfferPercent);
        offerPriceTV = (TextView) findViewById(R.id.OfferPrice);

        CardFeeLayou = (RelativeLayout) findViewById(R.id.CardFeeLayout);
        CardFeeTV = (TextView) findViewById(R.id.CardFee);
        CardPercentTV = (TextView) findViewById(R.id.Cardpercentage);

        grand_totalTV = (TextView) findViewById(R.id.grand_total);
        detaillayout = (LinearLayout) findViewById(R.id.detaillayout);

        RatingLayout = (LinearLayout) findViewById(R.id.RatingLayout);
        Rating_message = (EditText) findViewById(R.id.RatingMessage);
        Ratinggroup = (RadioGroup) findViewById(R.id.RatingGroup);
        submitButton = (Button) findViewById(R.id.SubmitButton);

        // Labels that are re-translated when the language changes
        title = (TextView) findViewById(R.id.title_orderdetails);
        Resname_TV = (TextView) findViewById(R.id.orderdetail_RestaurantName);
        OrderNo_TV = (TextView) findViewById(R.id.orderdetail_OrderNumber);
        payment_type_TV = (TextView) findViewById(R.id.orderdetail_PaymentType);
        DeliveryTime_TV = (TextView) findViewById(R.id.orderdetail_DeliveryTime);
        DeliveryType_TV = (TextView) findViewById(R.id.orderdetail_DeliveryType);
        Deliverydate_TV = (TextView) findViewById(R.id.orderdetail_Deliverydate);
        Orderstatus_TV = (TextView) findViewById(R.id.orderdetail_Status);
        your_order = (TextView) findViewById(R.id.orderdetail_YourOrder);
        sub_total_TV = (TextView) findViewById(R.id.orderdetail_SUBTOTAL);
        delivery_charge_TV = (TextView) findViewById(R.id.orderdetail_DeliveryFee);
        grand_total_TV = (TextView) findViewById(R.id.orderdetail_TOTAL);
        rating = (TextView) findViewById(R.id.orderdetail_Rating);
        message = (TextView) findViewById(R.id.orderdetail_Message);
        Tab_group = (LinearLayout) findViewById(R.id.Tabgroup);
        HomeButton = (RadioButton) findViewById(R.id.Home);
        FavButton = (RadioButton) findViewById(R.id.Favoritites);
        BookATableButton = (RadioButton) findViewById(R.id.BookATable);
        MoreButton = (RadioButton) findViewById(R.id.more);
        HomeButton.setOnClickListener(this);
        FavButton.setOnClickListener(this);
        BookATableButton.setOnClickListener(this);
        MoreButton.setOnClickListener(this);

        // May be null if the extra is absent; it is then sent as the order_id parameter as is.
        Order_id = getIntent().getStringExtra("orderid");
        Log.d("order id came", "order id came : " + Order_id);

        utility = new Utility(this);
        json_parser = new Json_parser();
        login_session = new Login_session(this);

        // The load runs after the views are bound and the helpers built, since its background step
        // uses json_parser and utility and its result writes to these views.
        new Get_History().execute();

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });

        // Maps the checked radio id to a rating string, e.g. the third button gives "3"; any other
        // id leaves the previous value in place.
        Ratinggroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RatingMessage = Rating_message.getText().toString().trim();
                // The rating is checked before the message, so with neither set only the rating
                // prompt is shown; a message of only spaces trims to empty and is refused.
                if (Rating != null && !Rating.isEmpty()) {
                    if (!RatingMessage.equals("")) {
                        new AddReview().execute();
                    } else {
                        utility.toast( getResources().getString(R.string.Pleaseentermessage));
                    }
                } else {
                    utility.toast(getResources().getString(R.string.Pleaseclickrating));
                }
            }
        });
    }

    /**
     * Handles the four bottom tabs registered in onCreate; the back arrow has its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // select button action
            case R.id.Home:
                Intent intenthome = new Intent(getApplicationContext(), Home.class);
                // Home is reopened with FLAG_ACTIVITY_CLEAR_TOP and this screen finishes, so it is
                // not left behind on the stack.
                intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intenthome);
                finish();
                break;
            case R.id.Favoritites:
                // Favourites and More need a logged-in session and otherwise open Login instead;
                // Book a table opens with no login check.
                if (login_session.isLoggedin()){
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
                if (login_session.isLoggedin()){
                    Intent intent = new Intent(getApplicationContext(), More_OptionPage.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over the order's menu rows; each row shows name with optional size, add-ons,
     * quantity and a formatted line total.
     */
    public class CustomMenu extends BaseAdapter {
        Activity activity;
        ArrayList<MenuList> All_menus;
        /**
         * These view fields are reassigned on every getView call and only hold the row currently
         * being bound.
         */
        TextView Menuname, Addons, Quantity, Total;

        public CustomMenu(Activity activity, ArrayList<MenuList> all_menus) {
            this.activity = activity;
            All_menus = all_menus;
        }

        @Override
        public int getCount() {
            return All_menus.size();
        }

        @Override
        public Object getItem(int position) {
            return All_menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = activity.getLayoutInflater();

            // A recycled row view is reused as is and only its four text views are refilled below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_details_custom, null);
            }

            Menuname = (TextView) convertView.findViewById(R.id.Menuname);
            Addons = (TextView) convertView.findViewById(R.id.Addons);
            Quantity = (TextView) convertView.findViewById(R.id.quantity);
            Total = (TextView) convertView.findViewById(R.id.total);

            // A non-empty size is appended in brackets, e.g. name "Margherita" and size "Large"
            // show as "Margherita[Large]"; an empty size shows the name alone.
            String menusize=All_menus.get(position).getMenuSize();
            if(!menusize.equals(""))
            {
                Menuname.setText(Html.fromHtml(All_menus.get(position).getMenuName()+"["+menusize+"]"));
            }else
            {
                Menuname.setText(Html.fromHtml(All_menus.get(position).getMenuName()));
            }

            Addons.setText(Html.fromHtml(All_menus.get(position).getAddonName()));
            Quantity.setText(All_menus.get(position).getQuantity());
            // The total is the whole-number string built by Get_History, or null when
            // tot_menuprice was empty or not a number.
            Total.setText("Rp." + utility.toRupiahFormat(All_menus.get(position).getTotalPrice()));


            return convertView;
        }

    }

    /**
     * Posts the customer's rating and message for this order and closes the screen when the server
     * reports success.
     */
    public class AddReview extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Order_details.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Review submission goes to the same endpoint as the order lookup, told apart by
                // the "action" parameter.
                String url = utility.Order_history_url;
                String userid = login_session.getuserid();
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("action", "reviewadd"));
                param.add(new BasicNameValuePair("orderid", Order_id));
                // customerid comes from the login session and resid from the Res_id that
                // Get_History stored from the loaded order.
                param.add(new BasicNameValuePair("customerid", userid));
                param.add(new BasicNameValuePair("resid", Res_id));
                param.add(new BasicNameValuePair("rating", Rating));
                param.add(new BasicNameValuePair("message", RatingMessage));
                String res = json_parser.servicecall(url, "post", param);
                Log.e("Add review", res);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(res);
                    int sucess = jsonObject.getInt("success");
                    // On success 1 the server message is shown and the activity finishes; any
                    // other value shows the message and keeps the form open for another try.
                    if (sucess == 1) {
                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);
                        finish();
                    } else {

                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);
                    }
                } catch (JSONException e) {
                    // A response that is not JSON, or lacks success or message, is only logged;
                    // the user sees no message and the dialog is dismissed in onPostExecute.
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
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
     * Loads the order with the "OrderView" action and binds it to the screen once the response is
     * parsed.
     */
    public class Get_History extends AsyncTask<String, String, String> {
        // Set once an order has been read whole; onPostExecute binds nothing without one.
        boolean loaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Order_details.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String server_url = utility.Order_history_url;
                Log.d("server url came", "server url came" + server_url);
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("action", "OrderView"));
                param.add(new BasicNameValuePair("order_id", Order_id));
                String res = json_parser.servicecall(server_url, "post", param);
                Log.e("Order View", res);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(res);
                    int sucess = jsonObject.getInt("success");
                    // Only success 1 reads the Order array; any other value shows the server's
                    // message and binds nothing.
                    if (sucess == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Order");
                        // Each order overwrites the same fields, so with more than one order the
                        // fields hold the last one's values while AllMenus gains the menu rows of
                        // all of them.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                            // GET VALUES

                            Res_id = jsonObject2.getString("restaurant_id");
                            OrderNo = jsonObject2.getString("ordergenerateid");
                            grand_total = jsonObject2.getString("ordertotalprice");
                            sub_total = jsonObject2.getString("SubTotal");
                            payment_type = jsonObject2.getString("payment_type");
                            offerPercent = jsonObject2.getString("offer_percentage");
                            offerPrice = jsonObject2.getString("offer_price");
                            tax_percent = jsonObject2.getString("taxvalue");
                            tax_amount = jsonObject2.getString("taxamount");
                            DeliveryType = jsonObject2.getString("deliverytype");
                            Deliverydate = jsonObject2.getString("deliverydate");
                            DeliveryTime = jsonObject2.getString("deliverytime");
                            CardPercent = jsonObject2.getString("credit_cardfees");
                            CardFee = jsonObject2.getString("credit_cardFeeAmount");
                            Orderstatus = jsonObject2.getString("status");
                            delivery_charge = jsonObject2.getString("DeliveryCharge");
                            Review = jsonObject2.getInt("review");
                            // Backslashes are removed from the restaurant name, e.g. Joe\'s
                            // becomes Joe's, before it is passed to Html.fromHtml.
                            Resname = jsonObject2.getString("Restaurantname").replace("\\", "");

                            JSONArray jsonArray2 = jsonObject2.getJSONArray("MenuDetails");
                            for (int c = 0; c < jsonArray2.length(); c++) {
                                JSONObject jsonObj = jsonArray2.getJSONObject(c);
                                String MenuName = jsonObj.getString("menuname");
                                String MenuSize=jsonObj.getString("pizza_size");
                                String Addonsname = jsonObj.getString("addonsname");
                                String menuprice = jsonObj.getString("menuprice");
                                String Quantity = jsonObj.getString("quantity");
                                String TotalPrice = jsonObj.getString("tot_menuprice");

                                // Stays null when the price string is empty or cannot be parsed,
                                // and the row is still added with that null total.
                                String Total_price = null;

                                if (TotalPrice != null && !TotalPrice.isEmpty()) {
                                    try {
                                        double total_double = Double.valueOf(TotalPrice);
                                        // The cast drops the fraction toward zero, e.g. "12500.75"
                                        // becomes 12500 and "-3.9" becomes -3.
                                        int total_int = (int) total_double;
                                        Total_price = String.valueOf(total_int);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                menuList = new MenuList(MenuName, MenuSize, Addonsname, menuprice, Quantity, Total_price);
                                AllMenus.add(menuList);
                            }
                            loaded = true;



                        }
                    } else {
                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);
                    }
                } catch (JSONException e) {
                    // A missing key or malformed JSON ends parsing without a toast; rows already
                    // appended stay in AllMenus.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only failures outside the JSON parsing, such as from the service call, show the
                // generic error toast.
                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // When the load failed the fields are unset, and only the dialog goes; the details stay
            // hidden.
            if (!loaded) {
                progressDialog.dismiss();
                return;
            }

            ResnameTV.setText(Html.fromHtml(Resname));
            OrderNoTV.setText(OrderNo);

            // A "Pickup" type, in any case, shows Collection with a fixed cash payment label
            // whatever payment_type holds; any other type shows Delivery and the raw payment_type.
            if (DeliveryType.equalsIgnoreCase("Pickup")) {
                DeliveryTypeTV.setText("Collection");
                payment_typeTV.setText("Cash On Collection");
            } else {
                DeliveryTypeTV.setText("Delivery");
                payment_typeTV.setText(payment_type);
            }
            DeliverydateTV.setText(Deliverydate);
            DeliveryTimeTV.setText(DeliveryTime);
            OrderstatusTV.setText(Orderstatus);

            sub_totalTV.setText("Rp." + utility.toRupiahFormat(sub_total));

            // The delivery row is shown only for a positive charge, so "0" or "0.00" hides it; its
            // text is set either way.
            if (Float.parseFloat(delivery_charge)>0){

                Deliverylayout.setVisibility(View.VISIBLE);
            }else
            {
                Deliverylayout.setVisibility(View.GONE);
            }

            delivery_chargeTV.setText("Rp." + utility.toRupiahFormat(delivery_charge));

            tax_percentTV.setText("Tax" + "(" + tax_percent + "%)");
            tax_amountTV.setText("Rp." + utility.toRupiahFormat(tax_amount));

            // An empty offer percentage hides the offer row; no branch here makes that row
            // visible.
            if (!offerPercent.isEmpty()) {

                offerPercentTV.setText("Offer" + "(" + offerPercent + "%)");
                offerPriceTV.setText("-" + getResources().getString(R.string.CurrencySymbol) +utility.toRupiahFormat(offerPrice));
            } else {

                OfferLayout.setVisibility(View.GONE);
            }

            // The card fee row is shown for any payment type other than "cod" in any case,
            // including pickup orders shown as cash on collection.
            if (!payment_type.equalsIgnoreCase("cod")) {

                CardFeeLayou.setVisibility(View.VISIBLE);
                CardPercentTV.setText(getResources().getString(R.string.CardFee) +  "(" + CardPercent + "%)");
                CardFeeTV.setText( getResources().getString(R.string.CurrencySymbol) + utility.toRupiahFormat(CardFee));
            } else {
                CardFeeLayou.setVisibility(View.GONE);
            }

            grand_totalTV.setText("Rp." + utility.toRupiahFormat(grand_total));

            // The adapter is attached only after loading, so the list shows nothing until the data
            // is in.
            customMenu = new CustomMenu(Order_details.this, AllMenus);
            MenuListview.setAdapter(customMenu);
            // Called after the adapter is set, since it works on the list's rows.
            Utility.getTotalHeightofListView(MenuListview);

            // The details block becomes visible only on this path; a failed load leaves it as the
            // layout set it.
            detaillayout.setVisibility(View.VISIBLE);

            // Rating is offered only when the order has no review yet and its status equals
            // "Completed", ignoring case.
            if (Review == 0 && Orderstatus.equalsIgnoreCase("Completed")) {
                RatingLayout.setVisibility(View.VISIBLE);
            } else {
                RatingLayout.setVisibility(View.GONE);
            }
            progressDialog.dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    /**
     * Runs after onCreate and on every return to this screen, so the labels follow any language
     * chosen meanwhile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        language_Preference=new Language_Preference(Order_details.this);
        String language=language_Preference.get_language();
        changeLang(language);
    }

    /**
     * Resets the static labels and tab texts from string resources, which resolve under the
     * configuration set in changeLang just before this call.
     */
    public void updateviews(){
        title.setText(R.string.OrderDetails);
        Resname_TV.setText(R.string.RestaurantName);
        OrderNo_TV.setText(R.string.Noorder);
        payment_type_TV.setText(R.string.PaymentType);
        DeliveryType_TV.setText(R.string.DeliveryType);
        Deliverydate_TV.setText(R.string.DateDelivery);
        DeliveryTime_TV.setText(R.string.TimeDelivery);
        Orderstatus_TV.setText(R.string.Status);
        your_order.setText(R.string.YourOrder);
        sub_total_TV.setText(R.string.SUBTOTAL);
        delivery_charge_TV.setText(R.string.DeliveryFee);
        grand_total_TV.setText(R.string.TOTAL);
        rating.setText(R.string.Rating);
        message.setText(R.string.Message);
        HomeButton.setText(R.string.Home);
        FavButton.setText(R.string.Favorities);
        BookATableButton.setText(R.string.BookATable);
        MoreButton.setText(R.string.More);
    }

    public void changeLang(String lang) {
        // An empty saved language changes neither the locale nor the labels, so the texts from the
        // layout stay.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // The new locale is applied to the base context's resources and becomes the process
        // default before the labels are refreshed.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateviews();
    }

}
