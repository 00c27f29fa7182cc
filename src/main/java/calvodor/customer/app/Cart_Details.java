/*
 * Shows the shopping cart kept in the local database, lets the customer change quantities or
 * remove rows, choose delivery or pickup, and then hands the computed totals to checkout. On
 * creation it reads the restaurant's delivery charge, minimum order, tax and offer settings from
 * the "restaurant" shared preferences, loads the cart rows into parallel string lists and binds
 * them to the inner adapter. Each edit goes to the database first, then refresh_db() reloads the
 * lists and calls calculations(), which sets the subtotal, tax, discount and grand total fields.
 * The radio listener, the checkout button and onActivityResult read those fields, and order_type
 * decides both the fee and which checkout rules apply.
 */
package calvodor.customer.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import calvodor.customer.base.CalvoDorActivity;
import calvodor.customer.database.DB_Handle;

/**
 * Holds the cart screen's state in fields shared by every handler: the nine parallel row lists,
 * the restaurant settings as strings, and the integer totals that calculations() sets.
 */
public class Cart_Details extends CalvoDorActivity implements View.OnClickListener {

    RelativeLayout OfferLayout,delivery_layout;
    LinearLayout Tab_group;
    ListView cartlist;
    Button checkout,emptycart;
    TextView OrderTotalItems,GrandTotalpriceTextview , MinimumOrderTextView,items_TV,Qanty_TV,price_TV,sub_total_tv,delivery_chargetv,taxtv,tax_amounttv,cart_delivery,cart_subtotal,cart_total,deliverychargetv , sub_totaltv ,gran_totaltv , cart_counttv , OrderTotal_Items , MinimumOrder_TextView ,FoodAllergyTextview, FoodAllergy_Textview,OfferPercent,Offer_Percent,OfferPricetv;
    ImageView backArrow;
    Custom_Cart custom_Cart;
    Custom_Cart custom_Cart_Details;
    RadioGroup radioGroup;
    RadioButton radioButton,HomeButton,FavButton,BookATableButton,MoreButton,pickup,delivery;
    String ResDelivery,ResPickup,check_order_option , Res_ID,Res_delivery_charge,Res_minorder,Res_tax,Offer_price,Offer_percent;
    Toolbar toolbar;
    RelativeLayout updatecart;
    Utility utility;
    MenuItem login, signup, profile, addressbook,changepassword, orderhistory, logout;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Login_session login_session;
    Dialog dialog;
    Language_Preference language_Preference;
    DB_Handle db_Handle;
    Json_parser json_parser;
    Cursor cursor;
    /**
     * Money values are whole integer amounts. TOTAL_PRICE, SUB_TOTAL, calculated_tax and
     * orderDiscountPrice stay 0 until the first calculations() call at the end of onCreate.
     */
    int cart_count, delivery_Charger, minimun_order, calculated_tax, TOTAL_PRICE , SUB_TOTAL,orderDiscountPrice;
    double Tax;
    /**
     * Each index in the lists below is one cart row, filled in the same order from one cursor
     * pass, so the lists must be cleared and refilled together.
     */
    List<String> items = new ArrayList<>();
    List<String> id = new ArrayList<>();
    List<String> menu_name = new ArrayList<>();
    List<String> menuSizeName = new ArrayList<>();

    List<String> menu_price = new ArrayList<>();
    List<String> sub_addon = new ArrayList<>();
    List<String> sub_addon_price = new ArrayList<>();
    List<String> quantity = new ArrayList<>();
    List<String> Total_price = new ArrayList<>();
    /**
     * Starts as delivery. The radio listener, and a restaurant that does not deliver, can switch
     * it to pickup.
     */
    String order_type="delivery";
    private Locale myLocale;

    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the slide-down entry animation. The back arrow and onBackPressed each play their
        // own exit animation.
        overridePendingTransition(R.animator.slide_down, R.animator.slide_out_up);
        setContentView(R.layout.cart_details);
        hideActionBar();
		toolbar = (Toolbar) findViewById(R.id.headerToolBar);
		backArrow = (ImageView) toolbar.findViewById(R.id.Back);
        linearLayout_empty = (LinearLayout) findViewById(R.id.emptycart_layout);
        OrderTotalItems = (TextView) findViewById(R.id.OrderTotalItems);
        MinimumOrderTextView = (TextView) findViewById(R.id.MinimumOrdertext);
        GrandTotalpriceTextview = (TextView) findViewById(R.id.GrandTotal_price);
        cartlist = (ListView) findViewById(R.id.cartlist);
        emptycart = (Button) findViewById(R.id.emptycart);
        backArrow = (ImageView) findViewById(R.id.Back);
        delivery_layout = (RelativeLayout) findViewById(R.id.delivery_layout);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        pickup = (RadioButton) findViewById(R.id.pickup);
        delivery = (RadioButton) findViewById(R.id.delivery);
        items_TV = (TextView) findViewById(R.id.items);
        Qanty_TV = (TextView) findViewById(R.id.qty);
        price_TV = (TextView) findViewById(R.id.price);
        cart_subtotal = (TextView) findViewById(R.id.cart_subtotal);
        cart_delivery = (TextView) findViewById(R.id.cart_deliveryfee);
        cart_total = (TextView) findViewById(R.id.cart_total);
        sub_totaltv = (TextView) findViewById(R.id.subtotal);
        delivery_chargetv = (TextView) findViewById(R.id.delivery_charge);
        taxtv = (TextView) findViewById(R.id.taxPercent);
        tax_amounttv = (TextView) findViewById(R.id.taxAmount);
        OfferLayout = (RelativeLayout) findViewById(R.id.OfferLayut);
        OfferPercent = (TextView) findViewById(R.id.OfferPercent);
        OfferPricetv = (TextView) findViewById(R.id.Offerprice);
        gran_totaltv = (TextView) findViewById(R.id.grand_total);
        FoodAllergyTextview = (TextView) findViewById(R.id.Allergy);
        checkout = (Button) findViewById(R.id.checkout);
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
        utility = new Utility(this);
        db_Handle = new DB_Handle(this);
        json_parser = new Json_parser();
        language_Preference = new Language_Preference(this);

        // All restaurant settings are stored as strings. A missing key comes back empty, and the
        // checks below turn empty values into "0" so the later parses have a number.
        preferences = this.getSharedPreferences("restaurant", MODE_PRIVATE);
        Res_ID = preferences.getString("resid", "");
        Res_delivery_charge = preferences.getString("delivery", ""); //get delivery charge
        Res_minorder = preferences.getString("minorder", ""); //get min order
        Res_tax = preferences.getString("tax", ""); //get tax
        ResDelivery = preferences.getString("ResDelivery", ""); //get RestaurantDelivery
        ResPickup = preferences.getString("ResPickup", ""); //get RestaurantPickup
        Offer_percent = preferences.getString("offerPercent","");
        Offer_price = preferences.getString("OfferPrice","");
        Log.e("Res_delivery_charge","Res_delivery_charge"+Res_delivery_charge);
        // With no stored charge, the label shows the plain "0" without the Rupiah formatting used
        // in the other branch.
        if (Res_delivery_charge.isEmpty()) {
            Res_delivery_charge = "0";
            delivery_chargetv.setText("Rp." + Res_delivery_charge);
        } else {
            delivery_chargetv.setText("Rp." + utility.toRupiahFormat(Res_delivery_charge));
        }

        // A restaurant that stores no minimum order or tax has none, as with the charge above.
        if (Res_minorder.isEmpty()) Res_minorder = "0";
        if (Res_tax.isEmpty()) Res_tax = "0";
        // The rate is shown as stored; calculations() parses it as a percentage.
        taxtv.setText("Tax(" + Res_tax + "%)");
		
		backArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.animator.slide_in_left,
						R.animator.slide_out_right);
			}
		});
		
        // Shows the empty-cart layout before any rows are read, based only on the database row
        // count.
        Empty_CART_VISIBILITY();
        cart_count = db_Handle.getCount();
        cursor = db_Handle.Get_All_item();
        // Reads cursor columns 0, 3, 5, 6, 7, 8, 9 and 10 into the row lists. Columns 1, 2 and 4
        // are not used on this screen.
        if (cursor.moveToFirst()) {
            do {
                id.add(cursor.getString(0));
                menu_name.add(cursor.getString(3));
                menuSizeName.add(cursor.getString(5));
                menu_price.add(cursor.getString(6));
                sub_addon.add(cursor.getString(7));
                sub_addon_price.add(cursor.getString(8));
                quantity.add(cursor.getString(9));
                Total_price.add(cursor.getString(10));
            } while (cursor.moveToNext());
        }
        // The cursor is closed once the lists are filled. The adapter works only from the lists.
        cursor.close();
        // The adapter keeps these same list objects, so refresh_db() clearing and refilling them
        // also changes what this instance holds.
        custom_Cart = new Custom_Cart(Cart_Details.this, id, menu_name, menu_price,menuSizeName, sub_addon, sub_addon_price, quantity, Total_price);
        cartlist.setAdapter(custom_Cart);
        Utility.getTotalHeightofListView(cartlist);

        // A restaurant that does not deliver forces pickup and hides the delivery choice and its
        // fee row. The pickup button is checked before the radio listener below exists, so that
        // listener does not run for it. TOTAL_PRICE is still 0 here, and calculations() at the end
        // of onCreate overwrites this label.
        if (ResDelivery.equalsIgnoreCase("No")) {
            order_type = "pickup";
            delivery.setVisibility(View.GONE);
            pickup.setChecked(true);
            delivery_layout.setVisibility(View.GONE);
            Res_delivery_charge = "0";
            gran_totaltv.setText("Rp." + utility.toRupiahFormat(String.valueOf(TOTAL_PRICE)));
        }

        // Only hides the pickup button. order_type is left as it is.
        if (ResPickup.equalsIgnoreCase("No")) {
            pickup.setVisibility(View.GONE);
        }
        // Each switch runs calculations() with the new order_type, so the fee, minimum-order
        // message and totals follow the choice. The total worked out again in each case matches
        // the one calculations() just stored, unless one of its parses failed.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressWarnings("deprecation")
			@Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Text colors mark the chosen button. Each call sets the other button's color
                    // twice, and only the second call stays.
                    case R.id.pickup:
                        delivery_layout.setVisibility(View.GONE);
                        pickup.setTextColor(getResources().getColor(R.color.white));
                        delivery.setTextColor(getResources().getColor(R.color.block));
                        delivery.setTextColor(getResources().getColor(R.color.CartEmptyColor));
                        order_type = "pickup";
                        // The pickup total is tax plus the subtotal less any discount. Example:
                        // subtotal 50000 at 10% tax gives 55000, with no fee added.
                        calculations();
                        if (orderDiscountPrice > 0) {
                            TOTAL_PRICE = calculated_tax +
                                    (SUB_TOTAL - orderDiscountPrice);
                        } else {
                            TOTAL_PRICE = calculated_tax + SUB_TOTAL ;
                        }
                        gran_totaltv.setText("Rp." + utility.toRupiahFormat(String.valueOf(TOTAL_PRICE)));
                        GrandTotalpriceTextview.setText("Rp." + utility.toRupiahFormat(String.valueOf(TOTAL_PRICE)));
                        Log.e("test total" , utility.toRupiahFormat(String.valueOf(TOTAL_PRICE)));
                        break;
                    // Example for delivery: a subtotal of 50000 at 10% tax with a 10000 fee and no
                    // discount gives 50000 + 5000 + 10000 = 65000.
                    case R.id.delivery:
                        delivery_layout.setVisibility(View.VISIBLE);
                        delivery.setTextColor(getResources().getColor(R.color.white));
                        pickup.setTextColor(getResources().getColor(R.color.block));
                        pickup.setTextColor(getResources().getColor(R.color.CartEmptyColor));
                        order_type = "delivery";
                        calculations();
                        // A discount is taken off the subtotal only. Tax stays on the full
                        // subtotal and the fee is added on top.
                        if (orderDiscountPrice > 0) {
                            TOTAL_PRICE = calculated_tax + (SUB_TOTAL - orderDiscountPrice) + delivery_Charger;

                        } else {
                            TOTAL_PRICE = calculated_tax + SUB_TOTAL+ delivery_Charger;
                        }
                        gran_totaltv.setText("Rp." + utility.toRupiahFormat(String.valueOf(TOTAL_PRICE)));
                        GrandTotalpriceTextview.setText("Rp." + utility.toRupiahFormat(String.valueOf(TOTAL_PRICE)));
                        break;
                }
            }
        });

        // Opens the content screen with the allergy heading as its only extra.
        FoodAllergyTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Site_Content.class);
                intent.putExtra("Heading", getResources().getString(R.string.FoodAllergys));
                startActivity(intent);
            }
        });

        // Checkout requires an internet connection. Delivery also requires the minimum order. Any
        // order type needs a logged-in session; without one, Login opens with request code 11.
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selected_id = radioGroup.getCheckedRadioButtonId();
                radioButton = (RadioButton) findViewById(selected_id);
                if (utility.isConnectingToInternet()) {
                    if (order_type.equalsIgnoreCase("delivery")) {
                        // Res_minorder was set to "0" in onCreate when empty, so this parse has a
                        // number. Example: a minimum of 50000 with a subtotal of 45000 shows the
                        // alert and does not open checkout.
                        if (SUB_TOTAL >= Double.parseDouble(Res_minorder)) {
                            if (login_session.isLoggedin()) {
                                // Sends the totals as strings taken from the fields calculations()
                                // last set. The discount goes through Format_String, while the
                                // other amounts are plain integer strings.
                                Intent intent = new Intent(getApplicationContext(), Checkout.class);
                                intent.putExtra("ordertype", order_type);
                                intent.putExtra("resid",Res_ID);
                                intent.putExtra("subtotal", String.valueOf(SUB_TOTAL));
                                intent.putExtra("deliverycharge", Res_delivery_charge);
                                intent.putExtra("tax", String.valueOf(calculated_tax));
                                intent.putExtra("grandtotal", String.valueOf(TOTAL_PRICE));
                                intent.putExtra("Offer_amount",utility.Format_String(String.valueOf(orderDiscountPrice)));
                                intent.putExtra("Offer_percentage",Offer_percent);

                                startActivity(intent);
                            } else {
								Intent intent = new Intent(Cart_Details.this,Login.class);
								startActivityForResult(intent, 11);
                            }
                        } else {
                            utility.showAlertDialog("" + getResources().getString(R.string.Restaurantminimumorderis) + " " + utility.toRupiahFormat(Res_minorder));
                        }
                    } else if (order_type.equalsIgnoreCase("pickup")) {
                        if (login_session.isLoggedin()) {
                            Intent intent = new Intent(getApplicationContext(), Checkout.class);
                            intent.putExtra("ordertype", order_type);
                            intent.putExtra("resid",Res_ID);
                            intent.putExtra("subtotal", String.valueOf(SUB_TOTAL));
                            intent.putExtra("deliverycharge", Res_delivery_charge);
                            intent.putExtra("tax", String.valueOf(calculated_tax));
                            intent.putExtra("grandtotal", String.valueOf(TOTAL_PRICE));
                            intent.putExtra("Offer_amount",utility.Format_String(String.valueOf(orderDiscountPrice)));
                            intent.putExtra("Offer_percentage",Offer_percent);
                            startActivity(intent);
                        } else {
							Intent intent = new Intent(Cart_Details.this,Login.class);
							startActivityForResult(intent, 11);
                        }
                    }
                } else {
                    utility.showAlertDialog(getResources().getString(R.string.NoInternetConnection));
                }
            }
        });

        // Opens the confirmation dialog. The cart is cleared only if the user confirms there.
        emptycart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Show_Alert();
            }
        });

        // First computation of the totals. It runs after order_type may have been switched to
        // pickup above, so a non-delivering restaurant starts with no fee.
        calculations();
    }

    /**
     * Handles the bottom tab buttons registered in onCreate. Home clears the activities above it
     * and closes this screen. Favorites and More open Login when no session exists.
     */
    @Override
    public void onClick(View v) {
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
                    Intent intent2 = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Builds a full-width dialog with no title that offers login, guest checkout or closing. Login
     * uses request code 11 so onActivityResult can continue to checkout. Guest goes straight to
     * checkout with the same extras as the checkout button. The remaining two buttons only close
     * the dialog.
     */
    public void Show_Dialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.checkout_check1);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Button Login = (Button) dialog.findViewById(R.id.login);
        Button Guest = (Button) dialog.findViewById(R.id.guest);
        Button Facebook = (Button) dialog.findViewById(R.id.loginwithfacebook);
        Button cancel = (Button) dialog.findViewById(R.id.Cancel);

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Cart_Details.this,Login.class);
				startActivityForResult(intent, 11);
                dialog.cancel();
            }
        });
        Guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Cart_Details.this, Checkout.class);
                intent.putExtra("ordertype", order_type);
                intent.putExtra("resid",Res_ID);
                intent.putExtra("subtotal", String.valueOf(SUB_TOTAL));
                intent.putExtra("deliverycharge", Res_delivery_charge);
                intent.putExtra("tax", String.valueOf(calculated_tax));
                intent.putExtra("grandtotal", String.valueOf(TOTAL_PRICE));
                intent.putExtra("Offer_amount",utility.Format_String(String.valueOf(orderDiscountPrice)));
                intent.putExtra("Offer_percentage",Offer_percent);

                startActivity(intent);
                dialog.cancel();
            }
        });
        Facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /*cart calculation*/
    public void calculations() {
        // If a stored string does not parse, every step after the failing parse is skipped, e.g.
        // for an empty line total. The totals and labels then keep whatever was set before it.
        try {
            // Both totals are reset first, so calling this again after an edit does not add to the
            // previous sum, and a cart that no longer reaches the offer ends with no discount.
            SUB_TOTAL = 0; orderDiscountPrice = 0;
            for (int i = 0; i < Total_price.size(); i++) {
                // Each row's stored line total must be an integer string. Example: rows "20000"
                // and "15000" give a subtotal of 35000.
                int sub_TOTAL = Integer.parseInt(Total_price.get(i));
                SUB_TOTAL = SUB_TOTAL + sub_TOTAL;
            }
            // The minimum-order notice applies only to delivery. Pickup always hides it.
            if (order_type.equalsIgnoreCase("delivery")) {
                if (SUB_TOTAL < Double.parseDouble(Res_minorder)) {
                    MinimumOrderTextView.setVisibility(View.VISIBLE);
                } else {
                    MinimumOrderTextView.setVisibility(View.GONE);
                }
            } else if (order_type.equalsIgnoreCase("pickup")) {
                MinimumOrderTextView.setVisibility(View.GONE);
            }
            sub_totaltv.setText("Rp." + utility.toRupiahFormat(String.valueOf(SUB_TOTAL)));
            // The charge is parsed as an integer, so a stored charge with decimals throws here and
            // leaves the earlier labels set but the totals unchanged.
            delivery_Charger = order_type.equalsIgnoreCase("pickup") ? 0 : Integer.parseInt(Res_delivery_charge);
            // The minimum order and the rate may come with decimals, as checkout reads the minimum.
            minimun_order = (int) Double.parseDouble(Res_minorder);
            Tax = Double.parseDouble(Res_tax);

            // Tax is taken on the full subtotal before any discount and truncates toward zero,
            // e.g. a subtotal of 12345 at 10% gives 1234.
            calculated_tax = (int) ((SUB_TOTAL * Tax) / 100);
            tax_amounttv.setText("Rp." + utility.toRupiahFormat(String.valueOf(calculated_tax)));
            // The delivery charge is 0 for pickup, so every recalculation keeps the fee out of a
            // pickup total.
            TOTAL_PRICE = delivery_Charger + calculated_tax + SUB_TOTAL;
            // An empty offer price means there is no offer. Otherwise the offer applies once the
            // subtotal reaches that price.
            if(!Offer_price.isEmpty()) {
                if (SUB_TOTAL >= Integer.parseInt(Offer_price)) {
                    OfferLayout.setVisibility(View.VISIBLE);
                    OfferPercent.setText("Discount(" + Offer_percent + "%)");
                    // Example: a subtotal of 100000, an offer price of 80000 and 10% off gives a
                    // 10000 discount. At 10% tax (10000) with a 5000 fee, the total is 5000 +
                    // 90000 + 10000 = 105000. Integer division drops any fraction of the discount.
                    orderDiscountPrice = (SUB_TOTAL * Integer.parseInt(Offer_percent)) / 100;

                    OfferPricetv.setText("-Rp." + utility.toRupiahFormat(String.valueOf(orderDiscountPrice)));
                    int orderDiscountPriceTotal = SUB_TOTAL-orderDiscountPrice;
                    TOTAL_PRICE = delivery_Charger + orderDiscountPriceTotal + calculated_tax;
                } else {
                    // When the offer threshold is not reached, the discount row is hidden and
                    // orderDiscountPrice keeps the 0 set at the start.
                    OfferLayout.setVisibility(View.GONE);
                    TOTAL_PRICE = SUB_TOTAL + delivery_Charger + calculated_tax;
                }
            } else {
                OfferLayout.setVisibility(View.GONE);
                TOTAL_PRICE = SUB_TOTAL + delivery_Charger + calculated_tax;

            }


            gran_totaltv.setText("Rp." + utility.toRupiahFormat(String.valueOf(TOTAL_PRICE)));
            GrandTotalpriceTextview.setText("Rp." + utility.toRupiahFormat(String.valueOf(TOTAL_PRICE)));


        } catch (NumberFormatException E) {
            E.printStackTrace();
        }
    }
    /**
     * Set in onCreate and toggled by Empty_CART_VISIBILITY().
     */
    LinearLayout linearLayout_empty;

    /**
     * Reads the row count again from the database, shows the empty-cart layout at zero and hides
     * it when rows exist. It also updates cart_count, which the menu badge reads.
     */
    public void Empty_CART_VISIBILITY() {
        cart_count = db_Handle.getCount();
        if (cart_count > 0) {
            linearLayout_empty.setVisibility(View.GONE);
        } else if (cart_count == 0) {
            linearLayout_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks before emptying the cart. YES deletes every cart row through clear_table() and closes
     * this screen. NO only closes the dialog.
     */
    public void Show_Alert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Cart_Details.this);
        alertDialog.setIcon(R.drawable.caution);
        alertDialog.setTitle("Empty Cart");
        alertDialog.setMessage("Are sure want to empty cart?");
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        db_Handle.clear_table();
                        finish();

                    }

                }


        ).setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }
        );

        alertDialog.show();
    }

    /*toolbar setup*/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (login_session.isLoggedin()) { //CheckingForLogin
            /*Visible for logIn menu items*/
            login.setVisible(false);
            signup.setVisible(false);

            profile.setVisible(true);
            addressbook.setVisible(true);
            changepassword.setVisible(true);
            orderhistory.setVisible(true);
            logout.setVisible(true);
        } else {
            /*Invisible for logIn menu items*/
            login.setVisible(true);
            signup.setVisible(true);
            profile.setVisible(false);
            addressbook.setVisible(false);
            changepassword.setVisible(false);
            orderhistory.setVisible(false);
            logout.setVisible(false);
        }
        // The badge shows the count from the last database read. At zero it is hidden instead.
        if (cart_count > 0) {
            String countofcart = Integer.toString(cart_count);
            cart_counttv.setText(countofcart);
        } else if (cart_count == 0) {
            cart_counttv.setVisibility(View.GONE);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_all, menu);
        updatecart = (RelativeLayout) menu.findItem(R.id.cart).getActionView();
        cart_counttv = (TextView) updatecart.findViewById(R.id.count);
        login = menu.findItem(R.id.login);
        signup = menu.findItem(R.id.signup);
        profile = menu.findItem(R.id.profile);
        addressbook = menu.findItem(R.id.addressbook);
        changepassword=menu.findItem(R.id.changepassword);
        orderhistory = menu.findItem(R.id.orderhistory);
        logout = menu.findItem(R.id.logout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item opens its screen. Login and logout also call invalidateOptionsMenu(), so the
        // menu is prepared again with the current session.
        switch (item.getItemId()) {
            case R.id.changepassword:
                Intent intent3 = new Intent(getApplicationContext(), Change_password.class);
                startActivity(intent3);
                break;
            case R.id.login:
                Intent intent = new Intent(getApplicationContext(), Login.class);
                startActivity(intent);
                invalidateOptionsMenu();
                break;
            case R.id.signup:
                Intent intent1 = new Intent(getApplicationContext(), Register.class);
                startActivity(intent1);
                break;
            case R.id.profile:
                Intent intent9 = new Intent(getApplicationContext(), Profile.class);
                startActivity(intent9);
                break;
            case R.id.addressbook:
                Intent intent2 = new Intent(getApplicationContext(), Address_book.class);
                startActivity(intent2);
                break;
            case R.id.orderhistory:
                Intent intent4 = new Intent(getApplicationContext(), Order_history.class);
                startActivity(intent4);
                break;
            case R.id.logout:
                // Ends the session, and the refresh that follows swaps the menu to its logged-out
                // items.
                login_session.logout();
                invalidateOptionsMenu();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeLang(language_Preference.get_language());
        invalidateOptionsMenu();
    }

    /*refresh method*/
    public void refresh_db() {
        cart_count = db_Handle.getCount();
        // This label is built from fixed English text, unlike updateviews(), which uses the string
        // resource.
        OrderTotalItems.setText("Order total(" + cart_count + " item)");
        invalidateOptionsMenu();
        Empty_CART_VISIBILITY();

        // All nine lists are cleared together so they keep the same length and index alignment
        // when the cursor refills them.
        id.clear();
        sub_addon.clear();
        menu_name.clear();
        menuSizeName.clear();
        quantity.clear();
        sub_addon_price.clear();
        menu_price.clear();
        Total_price.clear();

        cursor = db_Handle.Get_All_item();
        if (cursor.moveToFirst()) {
            do {
                id.add(cursor.getString(0));
                menu_name.add(cursor.getString(3));
                menuSizeName.add(cursor.getString(5));
                menu_price.add(cursor.getString(6));
                sub_addon.add(cursor.getString(7));
                sub_addon_price.add(cursor.getString(8));
                quantity.add(cursor.getString(9));
                Total_price.add(cursor.getString(10));
            } while (cursor.moveToNext());
        }
        cursor.close();
        custom_Cart = new Custom_Cart(Cart_Details.this, id, menu_name, menu_price, menuSizeName, sub_addon, sub_addon_price, quantity, Total_price);
        cartlist.setAdapter(custom_Cart);
        // Resizes the list for its new row count. onCreate uses getTotalHeightofListView for the
        // first load instead.
        Utility.setListViewHeightBasedOnChildren(cartlist);
        calculations();
    }

    /*listViewAdapter*/
    public class Custom_Cart extends BaseAdapter {
        Activity activity;
        List<String> menu_name, menu_price,menu_sizeNames, sub_addon, sub_addon_price, quantity, id, Total_price;
        DB_Handle db_Handle;

        public Custom_Cart(Activity activity, List<String> id, List<String> menu_name, List<String> menu_price,List<String> menu_sizeName,  List<String> sub_addon, List<String> sub_addon_price, List<String> quantity, List<String> Total_price) {
            this.activity = activity;
            this.menu_name = menu_name;
            this.menu_price = menu_price;
            this.menu_sizeNames = menu_sizeName;
            this.sub_addon = sub_addon;
            this.sub_addon_price = sub_addon_price;
            this.quantity = quantity;
            this.id = id;
            this.Total_price = Total_price;
            db_Handle = new DB_Handle(activity);
        }

        @Override
        public int getCount() {
            // The row count is the size of the id list, which assumes every other list has the
            // same length.
            return id.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's database id string.
            return id.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            if (convertView == null)
                convertView = inflater.inflate(R.layout.custom_cart_details1, null);
            final TextView menu_nametv = (TextView) convertView.findViewById(R.id.items);
            menu_nametv.setText(menu_name.get(position));
            TextView subaddon = (TextView) convertView.findViewById(R.id.subaddons);
            final EditText qty = (EditText) convertView.findViewById(R.id.qty);
            // A recycled row still carries the watcher of the row it showed before, kept in its
            // tag; it goes before the new quantity is set, so no row writes to another's id.
            qty.removeTextChangedListener((TextWatcher) qty.getTag());
            final TextView total = (TextView) convertView.findViewById(R.id.price);
            TextView delete = (TextView) convertView.findViewById(R.id.delete);

            // An empty size name shows the plain menu name. Otherwise the size and unit price go
            // in brackets, e.g. Pizza, Large and 25000 show as "Pizza [Large(" + the currency
            // symbol + "25000)]".
            String Menusizename = menu_sizeNames.get(position);
            if(Menusizename.isEmpty()) {
                menu_nametv.setText(menu_name.get(position));
            } else {
                menu_nametv.setText(menu_name.get(position)+" ["+menu_sizeNames.get(position)+"("+ activity.getResources().getString(R.string.CurrencySymbol)+menu_price.get(position)+")]");
            }
            subaddon.setText(sub_addon.get(position));
            qty.setText(quantity.get(position));
            total.setText("Rp." + utility.toRupiahFormat(Total_price.get(position)));
            // Deletes by the id at this position and then reloads everything, so the positions of
            // all other rows are rebuilt.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ID = id.get(position);
                    db_Handle.delete_menu(ID);
                    refresh_db();
                }
            });
            // The watcher is stored in the view's tag so that a later getView() for the same
            // recycled view can find and remove it.
            qty.setTag(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String ID = id.get(position);
                    String quantit = qty.getText().toString();
                    if (quantit.length() > 0) {
						if (Integer.parseInt(quantit) > 25) {
							utility.toast("" + getResources().getString(R.string.selectquantity) + " 25");
						} else {
							db_Handle.Update_quantity(ID, quantit);
							refresh_db();
						}
                    }
                }
            });
            // The watcher is attached only after setText has filled the quantity, so filling the
            // row does not itself cause a database update and refresh.
            qty.addTextChangedListener((TextWatcher) qty.getTag());
            return convertView;
        }
    }
    /*adapterClose*/

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 11 continues to checkout. The extras are taken from the totals as
		// they stood when Login opened.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 11) {
			Intent intent = new Intent(getApplicationContext(), Checkout.class);
			intent.putExtra("ordertype", order_type);
			intent.putExtra("resid", Res_ID);
			intent.putExtra("subtotal", String.valueOf(SUB_TOTAL));
			intent.putExtra("deliverycharge", Res_delivery_charge);
			intent.putExtra("tax", String.valueOf(calculated_tax));
			intent.putExtra("grandtotal", String.valueOf(TOTAL_PRICE));
			intent.putExtra("Offer_amount", utility.Format_String(String.valueOf(orderDiscountPrice)));
			intent.putExtra("Offer_percentage", Offer_percent);
			startActivity(intent);
		}
	}

    /**
     * Plays the slide-up exit animation after the screen finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.slide_in_down,
                R.animator.slide_up);
    }

    /**
     * Sets every visible label again from the string resources of the current locale. The
     * minimum-order message and item count use Res_minorder and cart_count as they are at the time
     * of the call.
     */
    public void updateviews() {
        pickup.setText(R.string.Collection);
        delivery.setText(R.string.Delivery);
        MinimumOrderTextView.setText(getResources().getString(R.string.minimorder) + utility.toRupiahFormat(Res_minorder) + " " + getResources().getString(R.string.notreched));
        OrderTotalItems.setText(getResources().getString(R.string.ordertotalitems) + "(" + cart_count + " item)");
        items_TV.setText(R.string.Items);
        Qanty_TV.setText(R.string.Qty);
        price_TV.setText(R.string.Price);
        FoodAllergyTextview.setText(R.string.Doyouhaveallergy);
        checkout.setText(R.string.GOTOCHECKOUT);
        cart_subtotal.setText(R.string.SUBTOTAL);
        cart_delivery.setText(R.string.DeliveryFee);
        cart_total.setText(R.string.TOTAL);
        HomeButton.setText(R.string.Home);
        FavButton.setText(R.string.Favorities);
        BookATableButton.setText(R.string.BookATable);
        MoreButton.setText(R.string.More);

    }

    /**
     * An empty language code leaves the locale unchanged and skips relabeling. Otherwise it sets
     * the default locale, updates the base context's resources, and then calls updateviews() so
     * the labels take the new strings.
     */
    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase("")) return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        updateviews();
    }
}
