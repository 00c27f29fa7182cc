/*
 * Shows the confirmation page for a placed order. onCreate reads the order id from the "orderid"
 * intent extra, binds the views and starts Get_History. Get_History posts an OrderView request in
 * the background and parses the reply into the activity's string fields and MenuList rows. It then
 * binds them on the UI thread and reveals the content layout. The bottom tab bar, the back arrow
 * and the back key lead to other pages. onResume applies the saved language and rewrites the
 * static labels through updateviews.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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

public class Checkout_success extends Activity implements View.OnClickListener {

    ImageView backArrow;
    /**
     * Written in doInBackground from the reply's Order objects and read in onPostExecute.
     * AsyncTask makes the background writes visible before onPostExecute runs, so the fields need
     * no further synchronization.
     */
    String Order_id, cus_orderid, customer_name, total_prices, payment_type, delivery_type, delivery_date, delivery_time,
            status, customer_mail, customer_address, delivery_street, delivery_doornumber, customer_mobile, res_name, order_date, delivery_charge, tax, tax_amount,
            grand_total, sub_total, City_name, Area_name, CardPercent, CardFee, offerPercent, offerPrice;
    /**
     * Value views that onPostExecute fills with order data.
     */
    TextView titletv, successtv, res_nametv, cus_orderidtv, payment_typetv, delivery_typetv, delivery_datetv, delivery_timetv, subtotaltv, taxtv, delivery_chargetv, grand_totaltv, statustv, customer_nametv,
            customer_addresstv, customer_mailtv, customer_mobiletv, mobiletv, emailtv, sub_totaltv, tax_valuetv, citynameTv, areanameTv, CardFeeTV, CardPercentTV, offerPercentTV, offerPriceTV;
    /**
     * Caption views whose text updateviews rewrites from string resources after each language
     * change.
     */
    TextView booking_info, rest_name, ordernumbertv, paymenttypetv, deliverytypetv, deliverydatetv, deliverytime_tv,
            status_tv, Customer_info, customernametv, addresstv, citytv, areatv, yourordertv, deliveryfee_tv, Totaltv;
    ListView orderlist;
    /**
     * Holds one row for every MenuDetails entry across all Order objects. CustomMenu holds this
     * same list object, not a copy.
     */
    ArrayList<MenuList> AllMenus = new ArrayList<>();
    MenuList menuList;
    CustomMenu customMenu;
    ProgressDialog progressDialog;
    List<String> items = new ArrayList<>();
    List<String> sub_addons = new ArrayList<>();
    List<String> price = new ArrayList<>();
    List<String> quantity = new ArrayList<>();
    List<String> total_price = new ArrayList<>();
    /**
     * Keeps the last locale applied by changeLang.
     */
    private Locale myLocale;
    Login_session login_session;
    String userid;
    Json_parser json_parser;
    Utility utility;
    RadioButton HomeButton, FavButton, BookATableButton, MoreButton;
    RelativeLayout Deliverylayout, CardFeeLayou, OfferLayout;
    LinearLayout Tab_group, checkoutsuccesslayout;
    Language_Preference language_Preference;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout_success);

        backArrow = (ImageView) findViewById(R.id.Back);
        successtv = (TextView) findViewById(R.id.successmessage);
        res_nametv = (TextView) findViewById(R.id.restaurant_name);
        cus_orderidtv = (TextView) findViewById(R.id.orderid);
        payment_typetv = (TextView) findViewById(R.id.order_type);
        delivery_typetv = (TextView) findViewById(R.id.delivery_type);
        delivery_datetv = (TextView) findViewById(R.id.deliverydate);
        delivery_timetv = (TextView) findViewById(R.id.deliverytime);
        statustv = (TextView) findViewById(R.id.status);
        customer_nametv = (TextView) findViewById(R.id.customer_name);
        customer_addresstv = (TextView) findViewById(R.id.customer_address);
        customer_mobiletv = (TextView) findViewById(R.id.customer_mobile);
        customer_mailtv = (TextView) findViewById(R.id.customer_email);
        citynameTv = (TextView) findViewById(R.id.Cityname);
        areanameTv = (TextView) findViewById(R.id.AreaName);
        orderlist = (ListView) findViewById(R.id.orderlist);
        sub_totaltv = (TextView) findViewById(R.id.subtotal);
        tax_valuetv = (TextView) findViewById(R.id.taxvalue);
        taxtv = (TextView) findViewById(R.id.tax);
        delivery_chargetv = (TextView) findViewById(R.id.delivery_charge);
        Deliverylayout = (RelativeLayout) findViewById(R.id.delivery_layout);
        OfferLayout = (RelativeLayout) findViewById(R.id.OfferLayout);
        offerPercentTV = (TextView) findViewById(R.id.OfferPercent);
        offerPriceTV = (TextView) findViewById(R.id.OfferPrice);
        CardFeeLayou = (RelativeLayout) findViewById(R.id.CardFeeLayout);
        CardFeeTV = (TextView) findViewById(R.id.CardFee);
        CardPercentTV = (TextView) findViewById(R.id.Cardpercentage);
        grand_totaltv = (TextView) findViewById(R.id.grand_total);

        titletv = (TextView) findViewById(R.id.title_checkoutsuccess);
        booking_info = (TextView) findViewById(R.id.checkout_BookingInformation);
        rest_name = (TextView) findViewById(R.id.checkout_RestaurantName);
        ordernumbertv = (TextView) findViewById(R.id.checkout_OrderNumber);
        paymenttypetv = (TextView) findViewById(R.id.checkout_PaymentType);
        deliverytypetv = (TextView) findViewById(R.id.checkout_DeliveryType);
        deliverydatetv = (TextView) findViewById(R.id.checkout_Deliverydate);
        deliverytime_tv = (TextView) findViewById(R.id.checkout_DeliveryTime);
        status_tv = (TextView) findViewById(R.id.checkout_Status);
        Customer_info = (TextView) findViewById(R.id.checkout_CustomerInformation);
        customernametv = (TextView) findViewById(R.id.checkout_CustomerName);
        addresstv = (TextView) findViewById(R.id.checkout_address);
        citytv = (TextView) findViewById(R.id.checkout_city);
        areatv = (TextView) findViewById(R.id.checkout_Area);
        mobiletv = (TextView) findViewById(R.id.checkout_mobile);
        emailtv = (TextView) findViewById(R.id.checkout_Email);
        yourordertv = (TextView) findViewById(R.id.checkout_YourOrder);
        subtotaltv = (TextView) findViewById(R.id.checkout_Subtotal);
        deliveryfee_tv = (TextView) findViewById(R.id.checkout_deliveryfee);
        Totaltv = (TextView) findViewById(R.id.checkout_total);
        OfferLayout = (RelativeLayout) findViewById(R.id.OfferLayout);
        offerPercentTV = (TextView) findViewById(R.id.OfferPercent);
        offerPriceTV = (TextView) findViewById(R.id.OfferPrice);

        // Stays as the layout leaves it until onPostExecute sets it VISIBLE after a successful
        // load.
        checkoutsuccesslayout = (LinearLayout) findViewById(R.id.checkoutsuccesslayout);

        /*tab menu..*/
        Tab_group = (LinearLayout) findViewById(R.id.Tabgroup);
        HomeButton = (RadioButton) findViewById(R.id.Home);
        FavButton = (RadioButton) findViewById(R.id.Favoritites);
        BookATableButton = (RadioButton) findViewById(R.id.BookATable);
        MoreButton = (RadioButton) findViewById(R.id.more);
        HomeButton.setOnClickListener(this);
        FavButton.setOnClickListener(this);
        BookATableButton.setOnClickListener(this);
        MoreButton.setOnClickListener(this);

        login_session = new Login_session(this);
        userid = login_session.getuserid();

        // The value is null if the extra is absent, and it is sent unchanged as the order_id
        // request parameter.
        Order_id = getIntent().getStringExtra("orderid");

        Log.d("order id came", "order id came : " + Order_id);
        utility = new Utility(Checkout_success.this);

        json_parser = new Json_parser();

        // Runs once per activity instance. AllMenus starts empty for each new instance, so rows
        // are not carried over between visits.
        new Get_History().execute();

        backArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Checkout_success.this,
                        Home.class);
                // CLEAR_TOP removes any activities above an existing Home on the back stack. This
                // page is finished so it is not returned to.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.slide_in_left,
                        R.animator.slide_out_right);

            }
        });

    }

    /*redirect to another page in menu..*/
    @Override
    public void onClick(View v) {
        // Dispatches the four tab buttons, which onCreate registered with this activity as
        // listener.
        switch (v.getId()) {
            // Home clears the stack above it and finishes this page. The other tabs leave this
            // page underneath the one they open.
            case R.id.Home:
                Intent intenthome = new Intent(getApplicationContext(), Home.class);
                intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intenthome);
                finish();
                break;
            case R.id.Favoritites:
                // Favorites and More open only for a logged-in session. Otherwise they open Login
                // instead.
                if (login_session.isLoggedin()) {
                    Intent intentf = new Intent(getApplicationContext(), Favorite_Restaurants.class);
                    startActivity(intentf);
                } else {
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                }
                break;
            case R.id.BookATable:
                // Book a table opens without a login check.
                Intent intentbook = new Intent(getApplicationContext(), BookATableSearch.class);
                startActivity(intentbook);
                break;
            case R.id.more:
                if (login_session.isLoggedin()) {
                    Intent intent = new Intent(getApplicationContext(), More_OptionPage.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                }
                break;
        }
    }

    // load the order details by Async method
    public class Get_History extends AsyncTask<String, String, String> {
        // Set once an order has been read whole; onPostExecute binds nothing without one.
        boolean loaded;

        /**
         * The dialog cannot be cancelled by the user. It is dismissed only in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Checkout_success.this);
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
                // The request is a POST with action=OrderView and order_id taken from the intent
                // extra.
                param.add(new BasicNameValuePair("action", "OrderView"));
                param.add(new BasicNameValuePair("order_id", Order_id));
                String res = json_parser.servicecall(server_url, "post", param);

                Log.e("Checkout success", res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // A missing or non-integer "success", or any missing key, throws
                    // JSONException, which the inner catch answers with a toast.
                    int sucess = jsonObject.getInt("success");
                    // A success value other than 1 takes the else branch and shows a toast.
                    // Nothing is parsed and loaded stays false.
                    if (sucess == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Order");

                        // Each Order object overwrites the same scalar fields, so with several
                        // orders the last one's values are shown. Their menu rows are all appended
                        // to AllMenus.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            cus_orderid = jsonObject2.getString("ordergenerateid");
                            customer_name = jsonObject2.getString("customername");
                            total_prices = jsonObject2.getString("ordertotalprice");
                            String Payment_type = jsonObject2.getString("payment_type");
                            // The raw code is compared case-insensitively: "COD" gives "Cash On
                            // Delivery" and "CREDITCARD" gives "Credit Card". Any other value
                            // leaves payment_type unchanged.
                            if (Payment_type.equalsIgnoreCase("cod"))
                                payment_type = "Cash On Delivery";
                            else if (Payment_type.equalsIgnoreCase("creditcard"))
                                payment_type = "Credit Card";

                            offerPercent = jsonObject2.getString("offer_percentage");
                            offerPrice = jsonObject2.getString("offer_price");
                            tax = jsonObject2.getString("taxvalue");
                            delivery_type = jsonObject2.getString("deliverytype");
                            delivery_date = jsonObject2.getString("deliverydate");

                            delivery_time = jsonObject2.getString("deliverytime");
                            CardPercent = jsonObject2.getString("cardpaymentper");
                            CardFee = jsonObject2.getString("cardpaymentfees");
                            delivery_doornumber = jsonObject2.getString("deliverydoornumber");
                            delivery_street = jsonObject2.getString("deliverystreet");
                            customer_mail = jsonObject2.getString("customeremail");
                            status = jsonObject2.getString("status");
                            order_date = jsonObject2.getString("orderdate");
                            delivery_charge = jsonObject2.getString("DeliveryCharge");
                            sub_total = jsonObject2.getString("SubTotal");
                            customer_mobile = jsonObject2.getString("customercellphone");
                            tax_amount = jsonObject2.getString("taxamount");
                            res_name = jsonObject2.getString("Restaurantname");
                            // Strips every backslash, so a name sent as Joe\'s becomes Joe's
                            // before it is rendered as HTML.
                            res_name = res_name.replace("\\", "");
                            City_name = jsonObject2.getString("deliverycity");
                            Area_name = jsonObject2.getString("deliveryarea");
                            customer_address = jsonObject2.getString("cus_address");

                            JSONArray jsonArray2 = jsonObject2.getJSONArray("MenuDetails");
                            for (int c = 0; c < jsonArray2.length(); c++) {

                                JSONObject jsonObj = jsonArray2.getJSONObject(c);
                                String MenuName = jsonObj.getString("menuname");
                                String MenuSize = jsonObj.getString("pizza_size");
                                String Addonsname = jsonObj.getString("addonsname");
                                String menuprice = jsonObj.getString("menuprice");
                                String Quantity = jsonObj.getString("quantity");
                                String TotalPrice = jsonObj.getString("tot_menuprice");
                                // Stays null when tot_menuprice is empty or not a number, and
                                // MenuList receives that null.
                                String Total_price = null;
                                if (TotalPrice != null && !TotalPrice.isEmpty()) {
                                    try {
                                        // The double is cast to int, which truncates toward zero:
                                        // "12.75" becomes 12.75, then 12, then "12"; "-3.9"
                                        // becomes -3.
                                        double total_double = Double.valueOf(TotalPrice);
                                        int total_int = (int) total_double;
                                        Total_price = String.valueOf(total_int);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                menuList = new MenuList(MenuName, MenuSize, Addonsname, menuprice, Quantity, Total_price);
                                AllMenus.add(menuList);
                            }
                            // Set after this order's scalar fields and menu rows have all been
                            // read without an exception.
                            loaded = true;
                        }

                    } else {
                        // The message value is discarded. If the key is absent, getString throws
                        // and the inner catch shows the error toast instead.
                        jsonObject.getString("message");
                        utility.ToastUI(getResources().getString(R.string.OrderSuccessful));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
                }

            } catch (Exception e) {
                e.printStackTrace();
                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));

            }
            // The return value is not used, because onPostExecute reads the fields and loaded
            // directly.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Binds the fields parsed in doInBackground. When the fetch failed they are unset, and
            // only the dialog goes; the content stays hidden.
            super.onPostExecute(result);
            if (!loaded) {
                progressDialog.dismiss();
                return;
            }
            // Joining a Spanned with a String calls toString, so the message holds the name's text
            // without HTML styling. res_nametv gets the styled Spanned.
            successtv.setText(getResources().getString(R.string.CheckoutThanks) + "  " + Html.fromHtml(res_name));
            res_nametv.setText(Html.fromHtml(res_name));
            cus_orderidtv.setText(cus_orderid);
            // "Pickup" is matched case-insensitively and always shows "Cash On Collection",
            // whatever payment_type was parsed.
            if (delivery_type.equalsIgnoreCase("Pickup")) {
                delivery_typetv.setText("Collection");
                payment_typetv.setText("Cash On Collection");
            } else {
                delivery_typetv.setText("Delivery");
                payment_typetv.setText(payment_type);
            }
            delivery_datetv.setText(delivery_date);
            delivery_timetv.setText(delivery_time);
            statustv.setText(status);
            customer_nametv.setText(customer_name);
            customer_mailtv.setText(customer_mail);
            // The door number and street are joined with no separator: "12" and "Main St" give
            // "12Main St".
            customer_addresstv.setText(delivery_doornumber + delivery_street);
            citynameTv.setText(City_name);
            areanameTv.setText(Area_name);
            customer_mobiletv.setText(customer_mobile);
            sub_totaltv.setText("Rp." + utility.toRupiahFormat(sub_total));
            // The tax rate appears in the label and the amount in the value: tax "10" gives "Tax
            // (10%)".
            tax_valuetv.setText("Tax (" + tax + "%)");
            taxtv.setText("Rp." + utility.toRupiahFormat(tax_amount));

            // The charge is parsed as a float. "0.00" hides the delivery row and "5000" shows it.
            if (Float.parseFloat(delivery_charge) > 0)
                Deliverylayout.setVisibility(View.VISIBLE);
            else
                Deliverylayout.setVisibility(View.GONE);


            delivery_chargetv.setText("Rp." + utility.toRupiahFormat(delivery_charge));
            // A non-empty offer percentage shows the offer row with the price negated, using the
            // CurrencySymbol resource as prefix. An empty percentage hides the whole row.
            if (!offerPercent.isEmpty()) {
                offerPercentTV.setText("Offer(" + offerPercent + "%)");
                offerPriceTV.setText("-" + getResources().getString(R.string.CurrencySymbol) + utility.toRupiahFormat(offerPrice));
            } else {
                OfferLayout.setVisibility(View.GONE);
            }
            grand_totaltv.setText("Rp." + utility.toRupiahFormat(total_prices));

            // The adapter is set only after parsing, so the list is built from the complete
            // AllMenus.
            customMenu = new CustomMenu(Checkout_success.this, AllMenus);
            orderlist.setAdapter(customMenu);
            Utility.getTotalHeightofListView(orderlist);
            // The content is revealed before the dialog closes, so the user never sees an empty
            // page.
            checkoutsuccesslayout.setVisibility(View.VISIBLE);
            progressDialog.dismiss();

        }
    }

    /**
     * Renders each MenuList as one order row, reading from the list it was given at construction.
     */
    public class CustomMenu extends BaseAdapter {
        Activity activity;
        ArrayList<MenuList> All_menus = new ArrayList<>();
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
            return 0;
        }

        /**
         * A recycled convertView is reused, and a null one is inflated without a parent. The row's
         * views are looked up again on every call, and the adapter fields are overwritten each
         * time.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_details_custom, null);
            }

            Menuname = (TextView) convertView.findViewById(R.id.Menuname);
            Addons = (TextView) convertView.findViewById(R.id.Addons);
            Quantity = (TextView) convertView.findViewById(R.id.quantity);
            Total = (TextView) convertView.findViewById(R.id.total);

            String menusize = All_menus.get(position).getMenuSize();

            // A non-empty size is appended in brackets: "Margherita" with size "Large" gives
            // "Margherita[Large]". Both forms go through Html.fromHtml.
            if (!menusize.equals(""))
                Menuname.setText(Html.fromHtml(All_menus.get(position).getMenuName() + "[" + menusize + "]"));
            else
                Menuname.setText(Html.fromHtml(All_menus.get(position).getMenuName()));

            Addons.setText(Html.fromHtml(All_menus.get(position).getAddonName()));
            Quantity.setText(All_menus.get(position).getQuantity());
            // Prices are shown with an "Rp." prefix followed by Utility's formatting of the
            // truncated total.
            Total.setText("Rp." + utility.toRupiahFormat(All_menus.get(position).getTotalPrice()));

            return convertView;
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,
                Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
        overridePendingTransition(R.animator.slide_in_left,
                R.animator.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        language_Preference = new Language_Preference(Checkout_success.this);
        changeLang(language_Preference.get_language());

    }

    /**
     * Update all views.
     */
    public void updateviews() {

        titletv.setText(R.string.CheckoutOrderSuccess);
        booking_info.setText(R.string.BookingInformation);
        // The name is added here as plain text, not through Html.fromHtml. If onPostExecute runs
        // later, it replaces this text.
        successtv.setText(getResources().getString(R.string.CheckoutThanks) + "  " + res_name);
        rest_name.setText(R.string.RestaurantName);
        ordernumbertv.setText(R.string.OrderNumber);
        paymenttypetv.setText(R.string.PaymentType);
        deliverytypetv.setText(R.string.DeliveryType);
        deliverydatetv.setText(R.string.Deliverydate);
        status_tv.setText(R.string.Status);
        Customer_info.setText(R.string.CustomerInformation);
        customernametv.setText(R.string.CustomerName);
        addresstv.setText(R.string.Address);
        citytv.setText(R.string.City);
        areatv.setText(R.string.Area);
        mobiletv.setText(R.string.Mobile);
        emailtv.setText(R.string.Email);
        yourordertv.setText(R.string.YourOrder);
        subtotaltv.setText(R.string.SUBTOTAL);
        deliveryfee_tv.setText(R.string.DeliveryFee);
        Totaltv.setText(R.string.TOTAL);
        HomeButton.setText(R.string.Home);
        FavButton.setText(R.string.Favorities);
        BookATableButton.setText(R.string.BookATable);
        MoreButton.setText(R.string.More);
    }

    /**
     * Change language.
     *
     * @param lang the lang
     */
    public void changeLang(String lang) {
        // An empty saved language returns at once. The locale is not changed, and the captions
        // keep their layout text.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        // Sets the default Locale for the whole process, not just this activity.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // updateConfiguration replaces the base context's resource configuration with one carrying
        // only the new locale. updateviews then re-reads the captions in that language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateviews();

    }
}
