/*
 * Shows one restaurant's details screen. The restaurant id arrives as an Intent extra. A
 * background task posts it, with the customer id and the language, to the details service, and the
 * parsed reply fills the header, the feature icons, the offer text and a set of shared fields.
 * Those fields feed the menu, review, information and map fragments that the tab radio group swaps
 * into one frame, while the table-booking tab opens a separate screen. The cart summary is rebuilt
 * from the local cart database on each resume, and leaving with a non-empty cart first asks
 * whether to empty it.
 */
package calvodor.customer.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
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
 * Acts as the click listener only for the four bottom-bar buttons registered in onCreate; every
 * other view gets its own anonymous listener.
 */
public class Restaurant_details extends FragmentActivity implements OnClickListener{
	
	TextView resname,resaddress,resitems,back,CartPrice,cart_counttv,resminorder,resprocessingfee;
	LinearLayout Tab_group,alllayout,res_detail_layout,header,CartLayout,restalllayout;
	RadioGroup radioGroup;
	RadioButton rest_menu,rest_review,rest_info,book_a_table,rest_map;
	Locale myLocale;
	String language_oncreate;
	RatingBar resrating;
	/**
	 * Progress drawable of the rating bar, kept so onCreate can tint its star layer before any
	 * rating is set.
	 */
	LayerDrawable layerDrawable;
	Button AddFavorite;
	ImageView resimage,backArrow,CartImage,bar,halal,wifi,sponsor_image;
	Utility utility;
	Json_parser json_parser;
	Login_session login_session;
	Language_Preference language_Preference;
	List<Restaurant_list> restaurants = null;
	ExpandableListAdapter listAdapter;
	ImageLoader imageLoader;
	ViewGroup viewGroup;
	/**
	 * Row count of the local cart table, read in onCreate and again in every onResume; it decides
	 * whether back press asks for confirmation, what the menu badge shows and whether updateviews
	 * resets the basket label.
	 */
	int cart_count;
	DB_Handle db_Handle;
	RelativeLayout updatecart;
	/**
	 * Menu items captured in onCreateOptionsMenu; onPrepareOptionsMenu toggles them, so it relies
	 * on the framework having called onCreateOptionsMenu first.
	 */
	MenuItem login,signup,profile,addressbook,changepassword,logout,orderhistory;
	SharedPreferences preferences;
	SharedPreferences.Editor editor; 
	RadioButton BookATableButton,FavButton,HomeButton,MoreButton;
	TextView deliverypickuponly,OfferText;
	HorizontalScrollView menutaps;
	/*******************Save Details*************************************/
	
	String res_id,res_name,res_logo,res_address,res_rating,ResDelivery,ResPickup;
	/**
	 * Filled from the reply's delivery charge field and passed to save_res_details as the
	 * processing fee.
	 */
	String res_processingfee;
	String res_minorder;
	/**
	 * res_cousine is the cuisine text cut to at most 20 characters for the header, while serving
	 * keeps the full text for the information tab.
	 */
	String res_cousine,RestaurantID;
	/**
	 * Read as text flags: "yes" shows the matching icon, "" or "no" hides it, and any other value
	 * leaves the icon as the layout set it.
	 */
	String res_bar,res_wifi,res_halal,sponsor;
	/**
	 * Delivery mode text from the reply; onPostExecute maps three known values to a label and
	 * shows an empty label for anything else.
	 */
	String deliverypickup,delivery_pickuponly;
	/**
	 * Strings handed to the menu, information and map fragments through bundles; each stays null
	 * until a parsed reply sets it.
	 */
	String status,minimu_order,delivery_charge,payment_options,serving,delivery_area,about_rest,rest_lat,rest_long,rest_bookatable_yesno,bookatable;
	/**
	 * Offer percentage and price from the reply; an empty percentage makes onPostExecute show the
	 * plain heading instead of an offer line.
	 */
	String OfferPercentage,OfferPrice;
	String Price,Resstatus;
	
	/********************Favorite************************************/
	String favorites="";
	
	/*******************Rest Review Detalis*****************************/
	Restaurant_Review_list restaurant_Review_list;
	/**
	 * Reviews from the last reply whose review array was non-empty; the list is cleared only when
	 * such an array arrives, so an empty array keeps the earlier entries.
	 */
	ArrayList<Restaurant_Review_list> rest_review_list = new ArrayList<Restaurant_Review_list>();
	
	/******************Rest Info Details*****************************/
	Restaurant_info_List restaurant_info_List;
	/**
	 * Opening times, rebuilt on every successful parse as seven entries, Monday to Sunday. Each
	 * entry carries its label and time in the first field, e.g. " Tue - " followed by the reply's
	 * Tuesday value, and four empty strings after it.
	 */
	ArrayList<Restaurant_info_List> rest_info_list = new ArrayList<Restaurant_info_List>();
	
	/******************Category********************************/
	String category_name,category_id;
	/**
	 * Category names in reply order, used as the key list for the per-category item map below.
	 * Getmenus only appends to both, so every refetch path first clears or replaces them to avoid
	 * repeated categories.
	 */
	ArrayList<String> CategoryName =  new ArrayList<String>();
	/******************Menu Itens********************************/	
	String menu_id,menu_name;
	/******************Menu items per category********************************/
	HashMap<String, List<Menu_Items>> MENU_ITEMS = new HashMap<String, List<Menu_Items>>();
	
	/**
	 * Binds the views, creates the helpers, reads the restaurant id, starts the details fetch and
	 * wires the listeners. The screen shows no restaurant data until Getmenus finishes.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
		setContentView(R.layout.restaurant_details);
		OfferText=(TextView)findViewById(R.id.OfferText);
		resimage=(ImageView)findViewById(R.id.resimage);
		resrating=(RatingBar)findViewById(R.id.ratingBar);
		layerDrawable = (LayerDrawable) resrating.getProgressDrawable();
		backArrow=(ImageView)findViewById(R.id.Back);
		rest_menu=(RadioButton)findViewById(R.id.Menu);
		rest_review=(RadioButton)findViewById(R.id.Reviews);
		rest_info=(RadioButton)findViewById(R.id.INFO);
		book_a_table=(RadioButton)findViewById(R.id.BOOKaTABLE);
		rest_map=(RadioButton)findViewById(R.id.MAP);
		bar=(ImageView)findViewById(R.id.bar);
		wifi=(ImageView)findViewById(R.id.wifi);
		halal=(ImageView)findViewById(R.id.halal);
		sponsor_image=(ImageView)findViewById(R.id.sponsor_image);
		back=(TextView)findViewById(R.id.back);
		// Tints the third layer of the rating drawable yellow; the standard rating-bar drawable
		// draws filled progress with that layer.
		layerDrawable.getDrawable(2).setColorFilter(Color.YELLOW,PorterDuff.Mode.SRC_ATOP);
		radioGroup=(RadioGroup)findViewById(R.id.restdetailradiogroup);
		resname=(TextView)findViewById(R.id.resname);
		resaddress=(TextView)findViewById(R.id.resaddress);
		resitems=(TextView)findViewById(R.id.resitems);
		menutaps=(HorizontalScrollView)findViewById(R.id.menutabs);
		alllayout=(LinearLayout)findViewById(R.id.alllayout);
		res_detail_layout=(LinearLayout)findViewById(R.id.Res_detail_layout);
		AddFavorite=(Button)findViewById(R.id.AddToFavorite);
		CartLayout=(LinearLayout)findViewById(R.id.CartLayout);
		CartPrice=(TextView)findViewById(R.id.CartPrice);
		CartImage=(ImageView)findViewById(R.id.cartImage);
		deliverypickuponly=(TextView)findViewById(R.id.DeliveryType);
		Tab_group=(LinearLayout)findViewById(R.id.Tabgroup);
		HomeButton=(RadioButton)findViewById(R.id.Home);
		FavButton=(RadioButton)findViewById(R.id.Favoritites);
		BookATableButton=(RadioButton)findViewById(R.id.BookATable);
		MoreButton=(RadioButton)findViewById(R.id.more);
		HomeButton.setOnClickListener(this);
		FavButton.setOnClickListener(this);
		BookATableButton.setOnClickListener(this);
		MoreButton.setOnClickListener(this);
		json_parser=new Json_parser();
		utility=new Utility(this);
		login_session=new Login_session(this);
		language_Preference=new Language_Preference(this);
		imageLoader=new ImageLoader(this);
		db_Handle=new DB_Handle(this);
		// Initial cart count; onResume recounts it straight after, so this value matters only
		// until then.
		cart_count=db_Handle.getCount();
		Log.e("Table Count","Table count is Added : "+cart_count);
		Intent intent=getIntent(); 
		// Restaurant id sent with every details request and passed on to the table-booking
		// screens.
		RestaurantID=intent.getStringExtra("resid");
		/*****************bookatable*************************/
		bookatable=intent.getStringExtra("bookatable");
		if(bookatable==null){
			bookatable="";
		}
		Log.e("Get rest id", RestaurantID);
		
		// Recorded so that onResume refetches only when the language changes while this screen is
		// away; the first onResume after creation sees the same value and does not fetch again.
		language_oncreate=language_Preference.get_language();
		// The fetch runs off the main thread. Its progress dialog cannot be cancelled, so input is
		// blocked until onPostExecute dismisses it.
		new Getmenus().execute();
		preferences=getSharedPreferences("restaurant", Context.MODE_PRIVATE);
		deliverypickup=preferences.getString("deliverypickuponly","");
		Log.e("deliverypickup",""+deliverypickup);
		
		// The header back label closes the screen directly with the reverse slide, without the
		// cart prompt that onBackPressed shows.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);		
			}
		});
		CartLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),Cart_Details.class);
				startActivity(intent);
				
			}
		});
		// Toggling a favourite needs a customer id, so a guest is sent to the login screen instead
		// of starting AddToFav.
		AddFavorite.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(login_session.isLoggedin()){
					new AddToFav().execute();
				}else{
					Intent intent=new Intent(getApplicationContext(),Login.class);
					startActivity(intent);
				}
				
			}
		});
		
		// Each tab swaps the fragment in frame_layout, except table booking, which opens its own
		// screen.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int selectoptions=radioGroup.getCheckedRadioButtonId();
				switch (selectoptions) {
				/**************Menu**************************/
				case R.id.Menu:
					// Clears both collections because Getmenus appends to them. The fragment built
					// below from the current fields is replaced again by Getmenus' onPostExecute
					// once the new reply is parsed.
					MENU_ITEMS.clear();
					CategoryName.clear();
					new Getmenus().execute();
					Bundle bundle = new Bundle();
					bundle.putString("Status", status);
					bundle.putString("minimumorder",minimu_order);
					bundle.putString("deliverycharge",delivery_charge);
					bundle.putString("delivery_pickuponly",delivery_pickuponly);
					bundle.putSerializable("Menu",MENU_ITEMS);
					bundle.putStringArrayList("categoty",CategoryName);
					bundle.putString("resdelivery",ResDelivery);
					bundle.putString("respickup",ResPickup);
					bundle.putString("resbookatable",rest_bookatable_yesno);
					Restaurant_Menu fragobj = new Restaurant_Menu();
					fragobj.setArguments(bundle);
					getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragobj).commit();
					break;
				/**************Reviews**************************/	
				case R.id.Reviews:
					// The reviews fragment receives the review list as it stands after the last
					// parse.
					Bundle values = new Bundle();
					values.putSerializable("rest_reviews",rest_review_list);
					Restaurant_Reviews restaurant_Reviews = new Restaurant_Reviews();
					restaurant_Reviews.setArguments(values);
					getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, restaurant_Reviews).commit();
					break;
				/**************Information**************************/
				case R.id.INFO:
					// The information fragment receives the opening-times list plus the order,
					// charge, payment, cuisine, area and description strings from the last reply.
					Bundle info = new Bundle();
					info.putSerializable("info_rest",rest_info_list);
					info.putString("minimumorder",minimu_order);
					info.putString("deliverycharge",delivery_charge);
					info.putString("payment",payment_options);
					info.putString("serving",serving);
					info.putString("deliveryarea",delivery_area);
					info.putString("about",about_rest);
					Restaurant_information restaurant_information = new Restaurant_information();
					restaurant_information.setArguments(info);
					getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, restaurant_information).commit();
					break;
				/**************BOOK A TABLE**************************/
				case R.id.BOOKaTABLE:
					// Opens the booking screen for this restaurant under the extra key resid.
					Intent intent=new Intent(getApplicationContext(),Book_A_Table.class);
					intent.putExtra("resid", RestaurantID);
					startActivity(intent);
					break;
				/**************Map**************************/
				case R.id.MAP:
					// Coordinates are passed as the raw strings from the reply, with no parsing
					// here.
					Bundle map = new Bundle();
					map.putString("rest_lat", rest_lat);
					map.putString("rest_long", rest_long);
					Restaurant_Map restaurant_maps = new Restaurant_Map();
					restaurant_maps.setArguments(map);
					getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, restaurant_maps).commit();
					break;

				default:
					break;
				}
			
				
			}
		});
	}
	/**
	 * Handles the bottom bar; Favorites and More need a logged-in customer and otherwise open the
	 * login screen.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.Home:
			Intent intenthome=new Intent(getApplicationContext(),Home.class);
			// CLEAR_TOP brings back an existing Home instance above which this screen sits, and
			// finish() removes this screen as well.
			intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intenthome);
			finish();
			break;
		case R.id.Favoritites:
			if(login_session.isLoggedin()){
				Intent intentf=new Intent(getApplicationContext(),Favorite_Restaurants.class);
				startActivity(intentf);
			}else{
				intent=new Intent(getApplicationContext(),Login.class);
				startActivity(intent);
			}
			break;
		// Passes the restaurant id under the key res_id, whereas the booking tab uses resid.
		case R.id.BookATable:
			intent=new Intent(getApplicationContext(),BookATableSearch.class);
			intent.putExtra("res_id",RestaurantID );
			startActivity(intent);	
			break;
		case R.id.more:
			if(login_session.isLoggedin()){
				intent=new Intent(getApplicationContext(),More_OptionPage.class);
				startActivity(intent);
			}else{
				intent=new Intent(getApplicationContext(),Login.class);
				startActivity(intent);
			}
			break;
		}
		
	}
	public void CreateList(){
		/**************RestaurantReviews*************************/
		restaurant_Review_list=new  Restaurant_Review_list("good", "3", "Sampleuser","18-4-2015");
		rest_review_list.add(restaurant_Review_list);
		restaurant_Review_list=new  Restaurant_Review_list("normal", "3", "Sampleuser","18-4-2015");
		rest_review_list.add(restaurant_Review_list);
		restaurant_Review_list=new  Restaurant_Review_list("low", "3", "Sampleuser","18-4-2015");
		rest_review_list.add(restaurant_Review_list);
		restaurant_Review_list=new  Restaurant_Review_list("good", "3", "Sampleuser","18-4-2015");
		rest_review_list.add(restaurant_Review_list);
		/**************RestaurantInfo*************************/
		restaurant_info_List=new Restaurant_info_List("mon", "9.30A.M", "1.00P.M", "4.00PM", "11.00PM");
		rest_info_list.add(restaurant_info_List);
		restaurant_info_List=new Restaurant_info_List("tues", "9.30A.M", "1.00P.M", "4.00PM", "11.00PM");
		rest_info_list.add(restaurant_info_List);
		restaurant_info_List=new Restaurant_info_List("weds", "9.30A.M", "1.00P.M", "4.00PM", "11.00PM");
		rest_info_list.add(restaurant_info_List);
		restaurant_info_List=new Restaurant_info_List("sampleuser", "9.30A.M", "1.00P.M", "4.00PM", "11.00PM");
		rest_info_list.add(restaurant_info_List);
	
	}
	
	public void CreateMenus(){
		CategoryName.add("Break Fast");
		CategoryName.add("Lunch");
		CategoryName.add("Dinner");
	}
	/**
	 * Runs after onCreateOptionsMenu and again after every invalidateOptionsMenu. Account items
	 * are shown for a logged-in customer, and login and sign-up are shown otherwise.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		if(login_session.isLoggedin()){
			login.setVisible(false);
			signup.setVisible(false);
			profile.setVisible(true);
			addressbook.setVisible(true);
			changepassword.setVisible(true);
			orderhistory.setVisible(true);
			logout.setVisible(true);
		}else{
			login.setVisible(true);
			signup.setVisible(true);
			profile.setVisible(false);
			addressbook.setVisible(false);
			changepassword.setVisible(false);
			orderhistory.setVisible(false);
			logout.setVisible(false);
		}
		// A positive count is written into the badge and zero hides it; cart_count is never
		// negative, being a table count.
		if(cart_count>0){
			String countofcart=Integer.toString(cart_count);
			cart_counttv.setText(countofcart);
		}
		else if(cart_count==0){
			cart_counttv.setVisibility(View.GONE);
			
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	/**
	 * Inflates the cart menu and keeps references to the items and the badge view, which
	 * onPrepareOptionsMenu then updates.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.cart_all, menu);
		// The cart item uses a custom action view, so taps on it reach the listener set below
		// rather than onOptionsItemSelected.
		updatecart=(RelativeLayout)menu.findItem(R.id.cart).getActionView();
		cart_counttv=(TextView)updatecart.findViewById(R.id.count);
		login=menu.findItem(R.id.login);
		signup=menu.findItem(R.id.signup);
		profile=menu.findItem(R.id.profile);
		addressbook=menu.findItem(R.id.addressbook);
		changepassword=menu.findItem(R.id.changepassword);
		orderhistory=menu.findItem(R.id.orderhistory);
		logout=menu.findItem(R.id.logout);
		updatecart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent cartpage=new Intent(getApplicationContext(),Cart_Details.class);
				startActivity(cartpage);
				
			}
		});
	
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {		
		case R.id.changepassword:
			Intent intent3=new Intent(getApplicationContext(),Change_password.class);
			startActivity(intent3);
			break;	
		case R.id.login:
			 intent=new Intent(getApplicationContext(),Login.class);
			startActivity(intent);
			// invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the login or account
			// items swap as the session changes.
			invalidateOptionsMenu();
			break;	
		case R.id.signup:
			Intent intent1=new Intent(getApplicationContext(),Register.class);
			startActivity(intent1);
			break;	
		case R.id.profile:
			Intent intent9=new Intent(getApplicationContext(),Profile.class);
			startActivity(intent9);
			break;	
		case R.id.addressbook:
			Intent intent2=new Intent(getApplicationContext(),Address_book.class);
			startActivity(intent2);
			break;	
		case R.id.orderhistory:
			Intent intent4=new Intent(getApplicationContext(),Order_history.class);
			startActivity(intent4);
			break;	
		case R.id.logout:
			// Ends the session, then refreshes the menu so the account items hide.
			login_session.logout();
			invalidateOptionsMenu();
			break;
		case R.id.cart:
			Intent cartpage=new Intent(getApplicationContext(),Cart_Details.class);
			startActivity(cartpage);
			break;
			
							
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Refreshes language and cart state on every return to the screen, including the first one
	 * after onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		int totalprice=0;
		String language_onresume=language_Preference.get_language();
		// A language changed elsewhere triggers a refetch, because the reply's names, categories
		// and descriptions come in the requested language.
		if(!language_oncreate.equalsIgnoreCase(language_onresume)){
			language_oncreate=language_onresume;
			// Fresh, empty collections take the place of the old ones before the refetch appends
			// into them.
			CategoryName=new ArrayList<String>();
			MENU_ITEMS=new HashMap<String, List<Menu_Items>>();
			new Getmenus().execute();
		}
		// Applied on every resume, not only on change, so the labels always match the stored
		// language.
		changeLang(language_Preference.get_language());
		
		try {
			// The cart button is styled from the current row count, e.g. one row gives the red
			// button and the added-cart image, and zero gives the empty colours and the basket
			// label.
			cart_count=db_Handle.getCount();
			if(cart_count>0){
				CartLayout.setBackground(getResources().getDrawable(R.drawable.red_button));
				CartPrice.setTextColor(getResources().getColor(R.color.white));
				CartImage.setImageResource(R.drawable.cart_added);
				
				
				// Column 10 of each cart row is parsed as an integer and added up, e.g. rows
				// holding 15000 and 20000 give 35000, shown as "Rp." plus the utility's
				// formatting.
				Cursor cursor=db_Handle.Get_All_item();
				// The first moveToNext skips an empty cursor, and the do-while then visits every
				// row exactly once.
				if(cursor.moveToNext()){
				do {
					Log.e("Total price", cursor.getString(10));
					totalprice=totalprice+Integer.parseInt(cursor.getString(10));
				}while(cursor.moveToNext());
				}
				cursor.close();
				CartPrice.setText("Rp."+utility.toRupiahFormat(String.valueOf(totalprice)));
			}else{
				CartLayout.setBackgroundColor(getResources().getColor(R.color.CartEmptyColor));
				CartPrice.setTextColor(getResources().getColor(R.color.CartEmptyTextColor));
				CartPrice.setText(getResources().getString(R.string.Basket));
				CartImage.setImageResource(R.drawable.cart_empty);

			}
		} catch (NumberFormatException e) {
			// A non-integer value stops the sum; the colour and image set above remain, and the
			// price text keeps its previous value.
			e.printStackTrace();
		}
		
	}
	/**
	 * With items in the cart, leaving needs confirmation, because the cart belongs to this
	 * restaurant.
	 */
	@Override
	public void onBackPressed() {
		if(cart_count>0){
			AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
	        alertDialog.setIcon(R.drawable.caution);

	        alertDialog.setTitle("Note");
	        alertDialog.setMessage("You have added some items in Cart, Do you want to go back and choose different restaurant?");
	        
	        alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// YES empties the cart table and the saved restaurant details before closing,
					// so the next restaurant starts with an empty cart.
					db_Handle.clear_table();
					login_session.clear_restaurant();
					finish();
					overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
				}
			}).setNegativeButton("NO",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialog.show();
		
		}else{
			// With an empty cart the default back behaviour runs, with the reverse slide.
			super.onBackPressed();
			overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);

		}
		
	}
	/**
	 * Fetches and parses the restaurant details, then fills the header and installs the menu
	 * fragment. It writes the activity's shared fields from the worker thread and reads them only
	 * in onPostExecute, after doInBackground has returned.
	 */
	public class Getmenus extends AsyncTask<String, String, String>{
		ProgressDialog progressDialog;
		Menu_Items menu_Items;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request starts and dismissed on both exits of onPostExecute.
			progressDialog=new ProgressDialog(Restaurant_details.this);
			progressDialog.setMessage("Please Wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Builds the form body of restaurant id, customer id and the stored language in
				// upper case, e.g. "en" is sent as "EN".
				String userid=login_session.getuserid();
				String language=language_Preference.get_language();
				String server_url=utility.Res_details_url;
				List<NameValuePair> param=new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("resid",RestaurantID));
				param.add(new BasicNameValuePair("cusid",userid));
				param.add(new BasicNameValuePair("language", language.toUpperCase()));
				   Log.e("sever data ", ""+param);
				// A posted request whose reply text is parsed below as one JSON object with a
				// success code and a restaurantdetails array.
				String res=json_parser.servicecall(server_url, "post", param);
				Log.e("Resdetails ", res);
				try {
					JSONObject jsonObject=new JSONObject(res);
					int sucess=jsonObject.getInt("success");
					// success 1 gives the full parse: details, flags, fees, offer, address,
					// coordinates, opening times, reviews and menu. Along the way fees, tax,
					// delivery modes, offer, status and card fee are stored through
					// save_res_details.
					if(sucess==1){
						JSONArray resArray=jsonObject.getJSONArray("restaurantdetails");
						// Every entry overwrites the single-valued fields, so with several entries
						// the last one wins, while the categories of all entries add up in
						// CategoryName and MENU_ITEMS.
						for(int r=0;r<resArray.length();r++){
							JSONObject jsonObject2=resArray.getJSONObject(r);
							/*******************Save Details*********************/
							res_id=jsonObject2.getString("restaurant_id");
							String replac=jsonObject2.getString("restaurant_name");
							// Backslashes are stripped from names and descriptions, e.g. a name
							// received as Joe\'s becomes Joe's.
							res_name = replac.replace("\\", "");
							res_logo=jsonObject2.getString("restaurant_logo");
							
							/***************Deliver &Pickup******************/
							ResDelivery=jsonObject2.getString("restaurant_delivery");
							ResPickup=jsonObject2.getString("restaurant_pickup");
							
							res_processingfee=jsonObject2.getString("restaurant_delivery_charge");
							String tax=jsonObject2.getString("restaurant_salestax");
							res_minorder=jsonObject2.getString("restaurant_minorder_price");
							String rescuisine=jsonObject2.getString("restaurant_serving_cuisines");
							delivery_pickuponly=jsonObject2.getString("deliverypickuponly");
							favorites=jsonObject2.getString("favourites");
							Log.e("favorites",""+favorites);
							String card_fee=jsonObject2.getString("cardfee");
							rest_bookatable_yesno=jsonObject2.getString("restaurant_booktable");
							Log.e("rest_bookatable_yesno", rest_bookatable_yesno);
							
							res_bar=jsonObject2.getString("restaurant_bar");
							/*******************Get Wifi and Halal******************************/
							res_wifi=jsonObject2.getString("restaurant_wifi");
							res_halal=jsonObject2.getString("restaurant_halal");
							
							sponsor=jsonObject2.getString("restaurant_sponsored_status");
							/******************Get Serving Cuisines*****************************/
							int length=rescuisine.length();
							if(length>20){
								
								try {
									String substring_cuisine=rescuisine.substring(0, 20);
									Log.w("Sub string","Sub string value is : "+substring_cuisine);
									res_cousine=substring_cuisine;
									Log.e("20> cuisine", res_cousine);
								} catch (IndexOutOfBoundsException e) {
									
									e.printStackTrace();
								}
								
							}
							else if(length<20){
								res_cousine=rescuisine;
								Log.e("20< cuisine", res_cousine);
								
							}else{
								res_cousine=rescuisine;
							}
							/**********************Offer Price**********************************************/
							OfferPercentage=jsonObject2.getString("offer_percentage");
							Log.e("OfferPercentage",OfferPercentage);
							OfferPrice=jsonObject2.getString("offer_price");
							Log.e("OfferPrice", OfferPrice);
							/**********************City and Address******************************************/
							String Cityname=jsonObject2.getString("cityname");
							Log.e("Cityname", Cityname);
							String Areaname=jsonObject2.getString("areaname");
							Log.e("Areaname", Areaname);
							// Joins the city and the area with a comma, e.g. city A and area B
							// give "A, B".
							res_address=Cityname+", "+Areaname;

							res_rating=jsonObject2.getString("total_rating");
							Log.e("res_rating", res_rating);
							String payment=jsonObject2.getString("payment");
							Log.e("payment", payment);
							// The same minimum-order value is kept twice: res_minorder goes to
							// local storage and minimu_order goes to the fragments.
							minimu_order=jsonObject2.getString("restaurant_minorder_price");
							Log.e("minimu_order", minimu_order);
							delivery_charge=jsonObject2.getString("restaurant_delivery_charge");
							payment_options=jsonObject2.getString("payment");
							Log.e("payment_options", payment_options);
							
							serving=jsonObject2.getString("restaurant_serving_cuisines");
							Log.e("serving", serving);
							delivery_area=jsonObject2.getString("restaurant_delivery_distance");
							Log.e("delivery_area", delivery_area);
							about_rest=jsonObject2.getString("restaurant_description");
							Log.e("about_rest", about_rest);
							/************Google Map Details***********************************************/
							rest_lat=jsonObject2.getString("restaurant_lat");
							Log.e("rest_lat", rest_lat);
							rest_long=jsonObject2.getString("restaurant_long");
							Log.e("rest_long", rest_long);
							status=jsonObject2.getString("status");
							delivery_pickuponly=jsonObject2.getString("deliverypickuponly");
							String restaurant_driver_option=jsonObject2.getString("restaurant_driver_option");
							// Without own drivers a pickup-only restaurant offers no delivery
							if(restaurant_driver_option.equalsIgnoreCase("No")){
								String deliverypickup=jsonObject2.getString("deliverypickup");
								if(deliverypickup.equalsIgnoreCase("pickup")){
									ResDelivery="no";
								}
							
							}
							/**************Opening times****************************************/
							rest_info_list.clear();
							String mondayOpenCloseTime=jsonObject2.getString("mondayOpenCloseTime");
							restaurant_info_List=new Restaurant_info_List(" Mon - "+mondayOpenCloseTime,"", "", "", "");
							rest_info_list.add(restaurant_info_List);
							
							String tuesdayOpenCloseTime=jsonObject2.getString("tuesdayOpenCloseTime");
							restaurant_info_List=new Restaurant_info_List(" Tue - "+tuesdayOpenCloseTime,"", "", "", "");
							rest_info_list.add(restaurant_info_List);
							
							String wednesdayOpenCloseTime=jsonObject2.getString("wednesdayOpenCloseTime");
							restaurant_info_List=new Restaurant_info_List(" Wed - "+wednesdayOpenCloseTime,"", "", "", "");
							rest_info_list.add(restaurant_info_List);
							
							String thursdayOpenCloseTime=jsonObject2.getString("thursdayOpenCloseTime");
							restaurant_info_List=new Restaurant_info_List(" Thu - "+thursdayOpenCloseTime,"", "", "", "");
							rest_info_list.add(restaurant_info_List);
							
							String fridayOpenCloseTime=jsonObject2.getString("fridayOpenCloseTime");
							restaurant_info_List=new Restaurant_info_List(" Fri - "+fridayOpenCloseTime,"", "", "", "");
							rest_info_list.add(restaurant_info_List);
							
							String saturdayOpenCloseTime=jsonObject2.getString("saturdayOpenCloseTime");
							restaurant_info_List=new Restaurant_info_List(" Sat - "+saturdayOpenCloseTime,"", "", "", "");
							rest_info_list.add(restaurant_info_List);
							
							String sundayOpenCloseTime=jsonObject2.getString("sundayOpenCloseTime");
							restaurant_info_List=new Restaurant_info_List(" Sun - "+sundayOpenCloseTime,"", "", "", "");
							rest_info_list.add(restaurant_info_List);
							
							/**************Save the details into local storage****************************************/
						@SuppressWarnings("unused")
							boolean save_sucess=login_session.save_res_details(res_id, res_processingfee, tax, res_minorder, payment, ResDelivery, ResPickup,delivery_pickuponly,OfferPercentage,OfferPrice,status,card_fee);
							 /*****************************Review Details****************************************/
							JSONArray res_reviewsArray=jsonObject2.getJSONArray("customerReview");
							if(res_reviewsArray.length()>0){
								rest_review_list.clear();
							for(int review=0;review<res_reviewsArray.length();review++){
								JSONObject jsonObject3=res_reviewsArray.getJSONObject(review);
								String message=jsonObject3.getString("message");
								String posteddate=jsonObject3.getString("addeddate");
								String postedname=jsonObject3.getString("customer_name");
								String reviewrating=jsonObject3.getString("rating");
								Log.e("res_reviewsArray", ""+res_reviewsArray);
								restaurant_Review_list=new Restaurant_Review_list(message, reviewrating, postedname, posteddate);
								rest_review_list.add(restaurant_Review_list);
							}
							Log.e("res_reviewsArray", ""+res_reviewsArray);
							Log.e("rest_review_list",""+rest_review_list.size());
							}
							
							/****************************Menu Details*******************************************/
							JSONArray catArray=jsonObject2.getJSONArray("category");
							for(int i=0;i<catArray.length();i++){
								JSONObject childjson=catArray.getJSONObject(i);
								String categoryreplace=childjson.getString("catname");
								category_name=categoryreplace.replace("\\", "");
								// A repeated category name is added to the name list a second
								// time, while the map keeps only the items of its last occurrence.
								CategoryName.add(category_name);
								List<Menu_Items> MenuItems = new ArrayList<Menu_Items>();
								JSONArray MenuArray=childjson.getJSONArray("menu");
								for(int m=0;m<MenuArray.length();m++){
									JSONObject itemobject=MenuArray.getJSONObject(m);
									String MenuID=itemobject.getString("id");
									String MenuName=itemobject.getString("menu_name");
									String MenuNamereplace=MenuName.replace("\\","");
									String MenuPrice=itemobject.getString("menu_price");
									String MenuDiscription=itemobject.getString("menu_description").replace("\\", "");
									String MenuType=itemobject.getString("menu_type");
									String MenuSpicy=itemobject.getString("menu_spicy");
									 // Items keep id, cleaned name, price, cleaned description,
									 // type and spicy flag as strings, with no numeric parsing
									 // here.
									 menu_Items=new Menu_Items(MenuID, MenuNamereplace, MenuPrice, MenuDiscription, MenuType, MenuSpicy);
									 MenuItems.add(menu_Items);
								}
								
								// Items are keyed by the cleaned category name, the same string
								// that was added to CategoryName.
								MENU_ITEMS.put(category_name, MenuItems);
								
							}
						}}
					else{
						// Any other success value gives a reduced parse: header, delivery modes,
						// flags, fees and information strings are read, but not favourites,
						// coordinates, status, opening times, reviews or menu.
						JSONArray resArray=jsonObject.getJSONArray("restaurantdetails");
						for(int r=0;r<resArray.length();r++){
							JSONObject jsonObject2=resArray.getJSONObject(r);
							/*******************Save Details*********************/
							res_id=jsonObject2.getString("restaurant_id");
							String replac=jsonObject2.getString("restaurant_name");
							res_name = replac.replace("\\", "");
							res_logo=jsonObject2.getString("restaurant_logo");
							Log.e("res_logo", res_logo);
							rest_bookatable_yesno=jsonObject2.getString("restaurant_booktable");
							Log.e("rest_bookatable_yesno", rest_bookatable_yesno);
							ResDelivery=jsonObject2.getString("restaurant_delivery");
							ResPickup=jsonObject2.getString("restaurant_pickup");
							sponsor=jsonObject2.getString("restaurant_sponsored_status");
							delivery_pickuponly=jsonObject2.getString("deliverypickuponly");
							res_bar=jsonObject2.getString("restaurant_bar");
							res_wifi=jsonObject2.getString("restaurant_wifi");
							res_halal=jsonObject2.getString("restaurant_halal");
							res_processingfee=jsonObject2.getString("restaurant_delivery_charge");
							Log.e("res_processingfee", res_processingfee);
							String tax=jsonObject2.getString("restaurant_salestax");
							Log.e("tax", tax);
							res_minorder=jsonObject2.getString("restaurant_minorder_price");
							Log.e("res minorder_price", res_minorder);
							String rescuisine=jsonObject2.getString("restaurant_serving_cuisines");
							Log.e("rest serving_cuisines", rescuisine);
							delivery_pickuponly=jsonObject2.getString("deliverypickuponly");
							Log.e("deliverypickuponly",delivery_pickuponly);
							
							int length=rescuisine.length();
							if(length>20){
								
								try {
									String substring_cuisine=rescuisine.substring(0, 20);
									Log.w("Sub string","Sub string value is : "+substring_cuisine);
									res_cousine=substring_cuisine;
									
								} catch (IndexOutOfBoundsException e) {
									
									e.printStackTrace();
								}
								
							}
							else if(length<20){
								res_cousine=rescuisine;
								
							}else{
								res_cousine=rescuisine;
							}
							/**********************Offer Price**********************************************/
							OfferPercentage=jsonObject2.getString("offer_percentage");
							Log.e("offer_percentage",OfferPercentage);
							OfferPrice=jsonObject2.getString("offer_price");
							Log.e("offer_price", OfferPrice);
							/**********************City and Address******************************************/
							String Cityname=jsonObject2.getString("cityname");
							String Areaname=jsonObject2.getString("areaname");
							res_address=Cityname+", "+Areaname;
							Log.e("res_address", res_address);
							res_rating=jsonObject2.getString("total_rating");
							
							minimu_order=jsonObject2.getString("restaurant_minorder_price");
							Log.e("rest minorder_price", minimu_order);
							delivery_charge=jsonObject2.getString("restaurant_delivery_charge");
							Log.e("rest delivery_charge", delivery_charge);
							payment_options=jsonObject2.getString("payment");
							Log.e("payment", payment_options);
							serving=jsonObject2.getString("restaurant_serving_cuisines");
							Log.e("rest serving_cuisines", serving);
							delivery_area=jsonObject2.getString("restaurant_delivery_distance");
							Log.e("rest delivery_distance", delivery_area);
							about_rest=jsonObject2.getString("restaurant_description");
							Log.e("restaurant_description", about_rest);
						}
						String message=jsonObject.getString("message");
						// The reply's message is shown to the user, and the details read above are
						// still displayed by onPostExecute.
						utility.ToastUI(message);
						
					}
					// Only a reply read to the end is shown.
					return res;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
				utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
			}
			// A failed request or an unreadable reply gives null, and onPostExecute shows nothing.
			return null;
		}
		/**
		 * Runs on the main thread once doInBackground ends; a non-null result means the fields
		 * above hold a parsed reply.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// No reply means nothing is shown: the detail layouts keep their layout visibility and
			// only the dialog closes.
			if(result==null){
				progressDialog.dismiss();
				return;
			}
			res_detail_layout.setVisibility(View.VISIBLE);
			menutaps.setVisibility(View.VISIBLE);
			OfferText.setVisibility(View.VISIBLE);
			alllayout.setVisibility(View.VISIBLE);
			// The sponsor badge shows only for "yes" in any case, e.g. "Yes" also shows it.
			if(sponsor.equalsIgnoreCase("yes")){
				sponsor_image.setVisibility(View.VISIBLE);
			}else{
				sponsor_image.setVisibility(View.GONE);
			}
			/*********if bar is available*************/
			if(res_bar.equalsIgnoreCase("yes")){
				bar.setVisibility(View.VISIBLE);
			}else if(res_bar.equalsIgnoreCase("")||res_bar.equalsIgnoreCase("no")){
				bar.setVisibility(View.GONE);
			}
			/***************If Halal is Available*****************/
			if(res_halal.equalsIgnoreCase("yes")){
				halal.setVisibility(View.VISIBLE);
			}else if(res_halal.equalsIgnoreCase("")||res_halal.equalsIgnoreCase("no")){
				halal.setVisibility(View.GONE);
			}
			/*********if wifi is available*************/
			if(res_wifi.equalsIgnoreCase("yes")){
				wifi.setVisibility(View.VISIBLE);
			}else if(res_wifi.equalsIgnoreCase("")||res_wifi.equalsIgnoreCase("no")){
				wifi.setVisibility(View.GONE);
			}
			
			/********Book A Table*****************/
			if(rest_bookatable_yesno.equalsIgnoreCase("Yes")&&ResPickup.equalsIgnoreCase("No")&&ResDelivery.equalsIgnoreCase("No")){
				CartLayout.setVisibility(View.GONE);
			}else{
				CartLayout.setVisibility(View.VISIBLE);
			}
			// Only an explicit "No" hides the booking tab; any other value, including empty, keeps
			// it visible.
			if(rest_bookatable_yesno.equalsIgnoreCase("No")){
				book_a_table.setVisibility(View.GONE);
			}else{
				book_a_table.setVisibility(View.VISIBLE);
			}
			/**********Offer Price Layout**************************/
			if(!OfferPercentage.isEmpty()){
				OfferText.setText(OfferPercentage+getResources().getString(R.string.restaurantofferprice)+utility.toRupiahFormat(OfferPrice));
				Log.e("Offer Price",OfferPercentage+getResources().getString(R.string.restaurantofferprice)+utility.toRupiahFormat(OfferPrice));
			}else{
				OfferText.setText(R.string.heading);
			}
			// The logo is loaded from the reply's URL into the header image by ImageLoader.
			imageLoader.DisplayImage(res_logo, resimage);
			resname.setText(res_name);
			resaddress.setText(res_address);
			// Cuisine text goes through Html.fromHtml, so markup or entities in the reply are
			// rendered instead of shown raw.
			resitems.setText(Html.fromHtml(res_cousine));
			// Two known values map to translated strings, the table-booking value is shown as
			// fixed English text, and any other value gives an empty label.
			if(delivery_pickuponly.equalsIgnoreCase("Collection only")){
				deliverypickuponly.setText(getResources().getString(R.string.collectiononly));
			}else if(delivery_pickuponly.equalsIgnoreCase("Delivery only")){
				deliverypickuponly.setText(getResources().getString(R.string.DeliveryOnly));
			}else if(delivery_pickuponly.equalsIgnoreCase("Table Booking Only")){
				deliverypickuponly.setText("Table Booking Only");
			}
			else{
				deliverypickuponly.setText("");
			}
			
			try {
				
				// total_rating is a percentage; the bar shows five stars
				if(res_rating!=null&&res_rating.length()>0){
					float ratingvalue=Float.parseFloat(res_rating);
					// total_rating 80 becomes 80 * 5 / 100 = 4.0 stars. An empty rating is
					// skipped, and a non-number is caught so the bar keeps its previous rating.
					float rate=(ratingvalue*5)/100;
					 Log.d("Converted value is ",""+rate);
					resrating.setRating(rate);
				}
			} catch (NumberFormatException e) {
				
				e.printStackTrace();
			}
			Log.e("MenuItems", ""+MENU_ITEMS);
			Log.e("categoty", ""+CategoryName);
			/*************Favorite Text*****************/
			if(favorites.equals("")){
				AddFavorite.setText(R.string.AddToFavorite);
			}
			else if(favorites.equalsIgnoreCase("yes")){
				AddFavorite.setText(R.string.RemoveFavorite);	
			}
			else if(favorites.equalsIgnoreCase("no")){
				AddFavorite.setText(R.string.AddToFavorite);	
			}
			// Installs the menu tab's fragment with the freshly parsed categories, items and
			// delivery flags, replacing whatever fragment the frame held.
			Bundle values = new Bundle();
			values.putString("status", status);
			values.putString("minimumorder", minimu_order);
			values.putString("deliverycharge", delivery_charge);
			values.putStringArrayList("categoty", CategoryName);
			values.putSerializable("Menu", MENU_ITEMS);
			values.putString("resdelivery", ResDelivery);
			values.putString("respickup", ResPickup);
			values.putString("resbookatable", rest_bookatable_yesno);
			Restaurant_Menu details = new Restaurant_Menu();
			details.setArguments(values);
			getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, details).commit();
			// Dismissed last, so input stays blocked until the header and fragment are in place.
			progressDialog.dismiss();
		}
		
	}
	/**************Add to Faveorites***********************/
	public class AddToFav extends AsyncTask<String, String, String>{
		/**
		 * Progress dialog plus the reply's success code, written in doInBackground and read in
		 * onPostExecute.
		 */
		ProgressDialog progressDialogs;
		int success;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs=new ProgressDialog(Restaurant_details.this);
			progressDialogs.setMessage("please wait");
			progressDialogs.setIndeterminate(false);
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		/**
		 * Posts the add or remove action for this customer and restaurant, then toasts the
		 * outcome; the result string is always null, and onPostExecute works from success.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {

				String cusid=login_session.getuserid();
				String server_url=utility.Fav_url;
				List<NameValuePair> param=new ArrayList<NameValuePair>();
				// The action follows the current favourite state: "yes" sends removeFavorite and
				// "no" sends addFavorite.
				if(favorites.equalsIgnoreCase("yes")){
					param.add(new BasicNameValuePair("action","removeFavorite"));
				}else if(favorites.equalsIgnoreCase("no")){
					param.add(new BasicNameValuePair("action","addFavorite"));
				}
				   param.add(new BasicNameValuePair("cusid", cusid));
				   param.add(new BasicNameValuePair("resid", res_id));
				   Log.e("Add to Favoriates", ""+param);

				   String responsedata=json_parser.servicecall(server_url, "post", param);
				   Log.e("response", "response is : "+responsedata);
				   try {
					JSONObject jsonObject2=new JSONObject(responsedata);
					success=jsonObject2.getInt("success");
					// Success 1 toasts the message matching the action sent; any other code toasts
					// the missing-fields message.
					if(success==1){
						if(favorites.equalsIgnoreCase("yes")){
							utility.ToastUI(getResources().getString(R.string.FavoriteRemoveSuccess));
						}else if(favorites.equalsIgnoreCase("no")){
							utility.ToastUI(getResources().getString(R.string.Favoriteaddedsuccess));
						}
						
						
					}
					else{
						 utility.ToastUI(getResources().getString(R.string.Requiredfieldsaremissing));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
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
			// On success the stored state flips, e.g. "yes" becomes "no" after a removal, so the
			// next tap sends the opposite action.
			if(success==1){
				if(favorites.equalsIgnoreCase("yes")){
					AddFavorite.setText(R.string.RemoveFavorite);
					favorites="no";
				}else if(favorites.equalsIgnoreCase("no")){
					AddFavorite.setText(R.string.AddToFavorite);
					favorites="yes";
				}
			}
			// updateviews sets the button label again from the flipped state, so the label shown
			// is the one that matches the new state.
			updateviews();
			progressDialogs.dismiss();
		}
		
	}
	/**
	 * Re-applies every fixed text on the screen from resources, so it must run after the locale
	 * changes for the new language to appear.
	 */
	public void updateviews(){
		back.setText(R.string.ResDetails);
		if(favorites.equals("")){
			AddFavorite.setText(R.string.AddToFavorite);
		}else if(favorites.equalsIgnoreCase("yes")){
			AddFavorite.setText(R.string.RemoveFavorite);
		}else if(favorites.equalsIgnoreCase("no")){
			AddFavorite.setText(R.string.AddToFavorite);
		}
		rest_menu.setText(R.string.RestMenu);
		rest_review.setText(R.string.Review);
		rest_info.setText(R.string.info);
		rest_map.setText(R.string.Map);
		book_a_table.setText(R.string.BookTable);
		// The basket label is reset only for an empty cart, because otherwise CartPrice shows the
		// total written in onResume.
		if(cart_count==0){
			CartPrice.setText(R.string.Basket);
		}
		HomeButton.setText(R.string.Home);
		FavButton.setText(R.string.Favorities);
		BookATableButton.setText(R.string.BookATable);
		MoreButton.setText(R.string.More);

	}
	/**
	 * Switches the app locale to the given language code and relabels the screen. An empty code
	 * returns early and changes nothing.
	 */
	public void changeLang(String lang){
		if (lang.equalsIgnoreCase("")){
			return;
		}
		myLocale = new Locale(lang);
		// Sets the process default locale, so later Locale-dependent formatting uses the new
		// language as well.
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		// The configuration is passed to onConfigurationChanged and then to the base context's
		// resources, so that later resource lookups, such as those in updateviews below, return
		// the new language's strings.
		onConfigurationChanged(config);
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		updateviews();
	}

}
