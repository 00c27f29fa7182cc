/*
 * Shows the logged-in customer's past orders as a list and lets each row open that order's
 * details. onCreate wires the views and tab buttons, reads the customer id from the session, then
 * starts Get_History, which posts an "OrderList" request and fills the shared OrderHistoryList
 * field off the main thread. When it finishes, the list is wrapped in Custom_order_history and set
 * on the ListView. The Favorites and More tabs go to Login when no session exists. onResume
 * reapplies the saved language and relabels the fixed texts.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class Order_history extends CalvoDorActivity implements View.OnClickListener{
	Toolbar toolbar;
	ImageView backArrow;
	ListView listView;
 	TextView orderhistory_Tv;
	LinearLayout Tab_group;
	RadioButton HomeButton, FavButton, MoreButton, BookATableButton;
	/**
	 * Written only by Get_History.doInBackground and then read by the adapter after onPostExecute;
	 * entries are appended, never cleared, so each run of the task adds to what is already here.
	 */
	ArrayList<OrderHistoryList> OrderHistoryList =new ArrayList<OrderHistoryList>();
	Login_session login_session;
	OrderHistoryList orderHistoryList;
	Custom_order_history custom_order_history;
	Json_parser json_parser;
	Utility utility;
	ProgressDialog progressDialog;
	Language_Preference language_Preference;
	String cusid;
	private Locale myLocale;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
		setContentView(R.layout.order_history);
		
		hideActionBar();
		
		toolbar=(Toolbar)findViewById(R.id.headerToolBar);
		backArrow=(ImageView)toolbar.findViewById(R.id.Back);
		listView=(ListView)findViewById(R.id.listView1);
		orderhistory_Tv=(TextView)findViewById(R.id.ORDER_HISTORY);
		
		Tab_group=(LinearLayout)findViewById(R.id.Tabgroup);
		
		HomeButton = (RadioButton) findViewById(R.id.Home);
    	FavButton = (RadioButton) findViewById(R.id.Favoritites);
    	BookATableButton =(RadioButton) findViewById(R.id.BookATable);
    	MoreButton = (RadioButton) findViewById(R.id.more);
    	// Overwrites the toolbar-scoped lookup with an activity-wide search for the same id; the
    	// click listener below attaches to whatever this finds.
    	backArrow = (ImageView) findViewById(R.id.Back);
    	
    	HomeButton.setOnClickListener(this);
    	FavButton.setOnClickListener(this);
    	BookATableButton.setOnClickListener(this);
    	MoreButton.setOnClickListener(this);
    		
		
		// These helpers and cusid must exist before the task starts, because doInBackground reads
		// utility, json_parser and cusid.
		json_parser=new Json_parser();
		utility=new Utility(this);
		language_Preference=new Language_Preference(this);
		login_session=new Login_session(this);
		cusid=login_session.getuserid();
		
		// Runs once per creation; on a recreated activity the list starts empty again and is
		// refetched.
		new Get_History().execute();
		
		
		backArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
			}
		});
	
	}
	
	@Override
	public void onClick(View v) {
		// Home clears activities above an existing Home and closes this screen; the other tabs
		// keep this screen on the back stack.
		switch(v.getId()){
    	case R.id.Home:
    	{
    		Intent intenthome = new Intent(getApplicationContext(),Home.class);
			intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intenthome);
	    	finish();
	    	break;
    	}
    	case R.id.Favoritites:
    	{
    		if(login_session.isLoggedin())
    		{
    		Intent intentf=new Intent(getApplicationContext(),Favorite_Restaurants.class);
			startActivity(intentf);
    			
    		}
    		else
    		{
    			Intent intent=new Intent(getApplicationContext(),Login.class);
				startActivity(intent);
    		}
    		break;
    	}
    	case R.id.BookATable:
    	{
    		Intent intent=new Intent(getApplicationContext(),BookATableSearch.class);
			startActivity(intent);
    		
    		break;
    	}
    	case R.id.more:
    	{
    		if(login_session.isLoggedin()){
    		Intent intent=new Intent(getApplicationContext(),More_OptionPage.class);
    		startActivity(intent);
    		}
    		else
    		{
    			Intent intent=new Intent(getApplicationContext(),Login.class);
				startActivity(intent);
    		}
    		break;
    	}
    	
    	}
		
	}
	
	 @Override
		protected void onResume() {
			super.onResume();
			// Runs after onCreate, so updateviews inside changeLang always finds its views bound.
			changeLang(language_Preference.get_language());
			listView.refreshDrawableState();
			
		}
	 
	 @Override
		public void onBackPressed() 
		{
			super.onBackPressed();
			overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
			
		}
	 
	 public void updateviews()
	    {
	    	orderhistory_Tv.setText(R.string.OrderHistory);
	    	HomeButton.setText(R.string.Home);
			FavButton.setText(R.string.Favorities);
			BookATableButton.setText(R.string.BookATable);
			MoreButton.setText(R.string.More);
	    	
	    }
	 
	 /**
	  * An empty code leaves the locale as it is; otherwise, for example "en", it becomes the
	  * default locale and the base context's resources, and updateviews reloads the tab and title
	  * strings in that language.
	  */
	 public void changeLang(String lang)
	    {
	        if (lang.equalsIgnoreCase("")) 
	        {
	                return;
	        }
	        myLocale = new Locale(lang);
	        Locale.setDefault(myLocale);
	        android.content.res.Configuration config = new android.content.res.Configuration();
	        config.locale = myLocale;
	        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
	        updateviews();
	        
	    }
	
	public class Get_History extends AsyncTask<String,String,String>{

		@Override
		protected void onPreExecute() 
		{
			
			super.onPreExecute();
			progressDialog = new ProgressDialog(Order_history.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The result string is never returned; data reaches the UI only through the shared
			// list, and onPostExecute ignores its argument.
			String res=null;
			try
			{
				String Server_url=utility.Order_history_url;
				
			    List<NameValuePair> param=new ArrayList<>();
			    param.add(new BasicNameValuePair("action", "OrderList"));
			    param.add(new BasicNameValuePair("cusid", cusid));
			    // Sends action=OrderList and cusid as a POST; any exception from here on is
			    // printed and swallowed, leaving the list unchanged so the adapter shows whatever
			    // it already held.
			    res = json_parser.servicecall(Server_url, "post", param);
			    
			    Log.d("Response ","Response"+ res);
			    try {
				    	JSONObject jsonObject=new JSONObject(res);
					    int sucess=jsonObject.getInt("success");
					    
					    // Only success == 1 parses orders; any other value shows the server's
					    // message and adds no rows.
					    if(sucess==1)
					    {
					    	JSONArray orders=jsonObject.getJSONArray("orders_List");
						    
					    	for(int i=0;i<orders.length();i++)
					    	{
					    		JSONObject jsonObject2=orders.getJSONObject(i);
					    		String orderid=jsonObject2.getString("orderid");
					    		String OrderNo=jsonObject2.getString("ordergenerateid");
					    		String orderprice=jsonObject2.getString("ordertotalprice");
					    		String paymenttyoe=jsonObject2.getString("payment_type");
					    		String delivery_time=jsonObject2.getString("deliverytime");
					    		String delivery_date=jsonObject2.getString("deliverydate");
					    		String orderstatus=jsonObject2.getString("status");
					    		String orderdate=jsonObject2.getString("orderdate");
					    		
					    		// Constructor order is id, number, price, payment type, status,
					    		// delivery time, delivery date; the payment type is what the
					    		// adapter later shows as the order type.
					    		orderHistoryList=new OrderHistoryList(orderid, OrderNo, orderprice, paymenttyoe, orderstatus, delivery_time,delivery_date);
					    		OrderHistoryList.add(orderHistoryList);
					    		
					    		
					    	}
					    }
					    else
					    {
					    	String message=jsonObject.getString("message");
					    	utility.ToastUI(message);
					    }
				    } catch (JSONException e) {
					e.printStackTrace();
				}
		  }
			catch (Exception e)
		      {
		            e.printStackTrace();
		      }
		    return null;
			
		}
		 @Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result); 
				
				 // A new adapter is built on the same list on each completion; the dialog is
				 // dismissed whether or not parsing succeeded.
				 custom_order_history=new Custom_order_history(Order_history.this, OrderHistoryList);
				 listView.setAdapter(custom_order_history);
				
				progressDialog.dismiss();
				 
			}
		
	}
	
	/**
	 * Reads rows straight from the list it is given, so it reflects the activity's field directly
	 * with no separate list of its own.
	 */
	public class Custom_order_history extends BaseAdapter{
		Activity activity;
		ArrayList<OrderHistoryList> OrderHistory;
		TextView OrderNo, OrderDate, OrderPrice, OrderType, OrderStatus;
		public Custom_order_history(Activity activity,ArrayList<OrderHistoryList> order_history) {
			this.activity=activity;
			this.OrderHistory=order_history;
		}

		@Override
		public int getCount() {
			return OrderHistory.size();
		}

		@Override
		public Object getItem(int position) {
			return OrderHistory.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			  // Reuses a recycled row view when offered and inflates a fresh one only when
			  // convertView is null; the TextView fields are looked up again on every call.
			  LayoutInflater inflater = activity.getLayoutInflater(); 
			  if (convertView == null)
			        convertView = inflater.inflate(R.layout.custom_order_history, null); 
			    
			    OrderNo=(TextView)convertView.findViewById(R.id.OrderNo);
			    OrderDate=(TextView)convertView.findViewById(R.id.orderDate);
			    OrderPrice=(TextView)convertView.findViewById(R.id.price);
			    OrderType=(TextView)convertView.findViewById(R.id.ordertype);
			    OrderStatus=(TextView)convertView.findViewById(R.id.status);
			    
			    
			    OrderNo.setText(OrderHistory.get(position).getOrderNo());
			    // Shows delivery date then time, for example date "2" and time "3" as "2 , 3".
			    OrderDate.setText(OrderHistory.get(position).getdevilerydate() +" , " + OrderHistory.get(position).getdevilerytime());
			    // Joins the currency string resource, a literal dot and the price as formatted by
			    // toRupiahFormat.
			    OrderPrice.setText(activity.getResources().getString(R.string.CurrencySymbol) + "."+utility.toRupiahFormat(OrderHistory.get(position).getOrderPrice()));
			    OrderType.setText(OrderHistory.get(position).getOrderType());
			    OrderStatus.setText(OrderHistory.get(position).getOrderStatus());
			    
			    // A new listener is set on every bind so a recycled view opens the order at its
			    // current position, passing that order's id as the "orderid" extra.
			    convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent=new Intent(activity, Order_details.class);
						intent.putExtra("orderid", OrderHistory.get(position).getOrderID());
						startActivity(intent);
						
					}
				});
			    
			    
			  
			return convertView;
		}
		
	}

}
