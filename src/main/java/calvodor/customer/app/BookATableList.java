/*
 * Shows the restaurants available for table booking in the city and area passed in the launching
 * intent. Get_Restaurants clears resList, posts the city and area to the table-booking service and
 * fills resList from the reply. It then hands that same list to a Custom_restaurant adapter. Each
 * row shows name, address, cuisines, logo and a star rating, and tapping a row opens the booking
 * screen for that restaurant's id. A bottom bar of radio buttons switches to home, favourites,
 * booking search or more options, and favourites and more require a login.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookATableList extends Activity implements View.OnClickListener
{
	
	Json_parser json_parser;
	/**
	 * Filled on the worker thread by Get_Restaurants and then used directly as the adapter's list,
	 * so a filter on the adapter changes this list too.
	 */
	ArrayList<Restaurant_list> resList=new ArrayList<Restaurant_list>();
	/**
	 * Holds only the most recently parsed restaurant.
	 */
	Restaurant_list restaurant_List;
	Custom_restaurant custom_restaurant;
	ListView listView ;
	Utility utility;
	LinearLayout Tab_group;
	RadioButton HomeButton,FavButton,BookATableButton,MoreButton;
	ImageView backArrow;
	
	String city,area;
	Login_session login_session;
	Language_Preference language_Preference;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
		setContentView(R.layout.bookatable_list);
		backArrow=(ImageView)findViewById(R.id.Back);
		listView= (ListView)findViewById(R.id.ResList);
		Tab_group=(LinearLayout)findViewById(R.id.Tabgroup);
		HomeButton=(RadioButton)findViewById(R.id.Home);
		FavButton=(RadioButton)findViewById(R.id.Favoritites);
		BookATableButton=(RadioButton)findViewById(R.id.BookATable);
		MoreButton=(RadioButton)findViewById(R.id.more);
		
		HomeButton.setOnClickListener(this);
		FavButton.setOnClickListener(this);
		BookATableButton.setOnClickListener(this);
		MoreButton.setOnClickListener(this);
		
		login_session=new Login_session(BookATableList.this);
		json_parser=new Json_parser();
		language_Preference=new Language_Preference(BookATableList.this);
		utility=new Utility(BookATableList.this);
			
		Intent intent=getIntent();
		// Either extra is null when the launching intent did not supply it; both are sent as
		// request parameters.
		area=intent.getStringExtra("Area");
		city=intent.getStringExtra("City");
		
		// Started on each creation; the list appears only once onPostExecute builds the adapter.
		new Get_Restaurants().execute();
		
		backArrow.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// All four tab buttons share this handler, and the view id picks the target screen.
		switch (v.getId())
		{
		case R.id.Home:
			Intent intenthome=new Intent(getApplicationContext(),Home.class);
			// CLEAR_TOP brings an existing Home in the task back to the front and removes the
			// screens above it; this screen also finishes.
			intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intenthome);
			finish();
			break;

		case R.id.Favoritites:
			// Favourites and More check the login state on each tap and send signed-out users to
			// Login instead.
			if(login_session.isLoggedin())
			{
				Intent intentf=new Intent(getApplicationContext(), Favorite_Restaurants.class);
				startActivity(intentf);
			}
			else
			{
				Intent intent=new Intent(getApplicationContext(),Login.class);
				startActivity(intent);
			}
			
			break;

		case R.id.BookATable:
			Intent intent=new Intent(getApplicationContext(),BookATableSearch.class);
			startActivity(intent);
			break;
		case R.id.more:
			if(login_session.isLoggedin())
			{
				Intent intent1=new Intent(getApplicationContext(),More_OptionPage.class);
				startActivity(intent1);
			}
			else
			{
				Intent intent2=new Intent(getApplicationContext(),Login.class);
				startActivity(intent2);
			}
			
			break;
		}
		
	}
	
	public class Get_Restaurants extends AsyncTask<String,String,String>
	{
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog=new ProgressDialog(BookATableList.this);
			progressDialog.setMessage("Please Wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			// Cleared before the request, so a repeated run does not append to earlier results.
			resList.clear();
			
		}
		@Override
		protected String doInBackground(String... params) 
		{
			try
			{
				String server_url=utility.Bookatable;
				List<NameValuePair> param=new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action","bookatableList"));
				// city and area come from the intent extras read in onCreate.
				param.add(new BasicNameValuePair("city",city));
				param.add(new BasicNameValuePair("area", area));
				
				String res=json_parser.servicecall(server_url, "post", param);
				Log.e("Response", res);
				
				try 
				{
					JSONObject jsonObject=new JSONObject(res);
					//get status code of service
					int sucess=jsonObject.getInt("success");
					if(sucess==1)
					{
						JSONArray jsonArray=jsonObject.getJSONArray("restaurants");
						for(int i=0;i<jsonArray.length();i++)
						{
							JSONObject jsonObject2=jsonArray.getJSONObject(i);
							
							//get details of restaurant
							String restaurantid=jsonObject2.getString("restaurant_id");
							String replaceResname= jsonObject2.getString("restaurant_name");
							// Removes every backslash character from the name before display.
							String restaurantname = replaceResname.replace("\\","");
							String restaurant_image=jsonObject2.getString("restaurant_logo");
							String res_deliverytype=jsonObject2.getString("restaurant_delivery");
							
							String rescuisine=jsonObject2.getString("restaurant_serving_cuisines");
							String res_sponcer=jsonObject2.getString("restaurant_sponsored_status");
							String res_offer=jsonObject2.getString("offer_percentage");
							// getDouble throws JSONException when a coordinate is missing or not
							// numeric. That ends parsing and shows the error message, but
							// restaurants added before it remain.
							double res_latitude=jsonObject2.getDouble("restaurant_lat");
							double res_longitude=jsonObject2.getDouble("restaurant_long");
							String Cityname=jsonObject2.getString("cityname");
							String areaname=jsonObject2.getString("areaname");
							// The displayed address is the city name and area name joined by a
							// comma and space.
							String restaurantaddress=Cityname+", "+areaname;
							// A missing rating defaults to "0.00", which getView shows as zero
							// stars.
							String ratings=jsonObject2.optString("total_rating","0.00");
							String ResStatus=jsonObject2.getString("status");
									
							// Empty strings are passed for the constructor slots this list has no
							// value for.
							restaurant_List=new Restaurant_list(restaurantid, restaurant_image, restaurantname, "", "",ResStatus, restaurantaddress, rescuisine, res_offer, ratings,res_deliverytype, res_sponcer, res_latitude, res_longitude, "","");
							resList.add(restaurant_List);
						}
					}
					else
					{
						// On any success value other than 1, the service's message is shown and
						// the list stays empty.
						String message=jsonObject.getString("message");
						utility.ToastUI(message);
					}
						
				} catch (JSONException e) 
				{
					e.printStackTrace();
					utility.ToastUI("Unexpected error please try again");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				utility.ToastUI("Unexpected error please try again");
			}
		
			
			// The result is unused; onPostExecute reads resList.
			return null;
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The adapter is built even when the request failed, showing an empty list.
			custom_restaurant=new Custom_restaurant(BookATableList.this, resList);
			listView.setAdapter(custom_restaurant);
			progressDialog.dismiss();
		}
	}
	
	
	/*custom adapter to display all restaurants details*/
	public class Custom_restaurant extends BaseAdapter
{
		
		/**
		 * The same object as the activity's resList; filter clears and refills it.
		 */
		List<Restaurant_list> restaurants=null;
		Activity activity;
		/**
		 * Full copy taken at construction, kept as the source that filter restores from.
		 */
		ArrayList<Restaurant_list> restaurantslist;
		ImageLoader imageLoader; 
		
		public Custom_restaurant(Activity activity,List<Restaurant_list> restaurants) 
		{
			this.activity=activity;
			this.restaurants=restaurants;
			this.restaurantslist=new ArrayList<Restaurant_list>();
			this.restaurantslist.addAll(restaurants);
			imageLoader=new ImageLoader(activity);
		}

		@Override
		public int getCount() {
			return restaurants.size();
		}

		@Override
		public Restaurant_list getItem(int position) 
		{
			return restaurants.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			// The row position doubles as its id.
			return position;
		}
		

		/**
		 * Row views are adapter fields reassigned in each getView, so they only point at the row
		 * being bound.
		 */
		TextView resname,resaddress,rescuisine,res_deliverytype,res_offer;
		RatingBar resrating;
		LayerDrawable layerDrawable;
		ImageView res_image;
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater=activity.getLayoutInflater();
			if(convertView==null)
			{
				convertView=inflater.inflate(R.layout.custom_book_res, null);
			}
			resname=(TextView)convertView.findViewById(R.id.resname);
			res_image=(ImageView)convertView.findViewById(R.id.resimage);
			resaddress=(TextView)convertView.findViewById(R.id.ResAddress);
			rescuisine=(TextView)convertView.findViewById(R.id.resitems);
			res_deliverytype=(TextView)convertView.findViewById(R.id.DeliveryType);
			res_offer=(TextView)convertView.findViewById(R.id.Offer);
			resrating=(RatingBar)convertView.findViewById(R.id.ratingBar1);
			//code to color the ratings
			layerDrawable = (LayerDrawable) resrating.getProgressDrawable();
			// Tints the third layer of the rating bar's progress drawable yellow. This needs the
			// drawable to be a LayerDrawable with at least three layers.
			layerDrawable.getDrawable(2).setColorFilter(Color.YELLOW,PorterDuff.Mode.SRC_ATOP);

			resname.setText(restaurants.get(position).getResName());
			resaddress.setText(restaurants.get(position).getResAddress());
			rescuisine.setText(restaurants.get(position).getResCuisine());
			String ratings=restaurants.get(position).getResRating();
			Log.e("Rating values are ", ratings);
			try 
			{
				if(ratings!=null || ratings.length()>0)
				{
					// The rating is read as a value out of 100 and scaled to five stars: "80"
					// gives 5 × 80 / 100 = 4.0 and "0.00" gives 0. Text that is not a number
					// throws NumberFormatException, which is caught and leaves the bar unchanged.
					float ratingvalue=Float.parseFloat(ratings);
					float rate = (5 * ratingvalue)/100;
					Log.d("Converted value is ", rate+"");
					resrating.setRating(rate);
				}
			}
			catch (NumberFormatException e2) 
			{
				e2.printStackTrace();
			}
			
			// Loads the logo from the stored address into this row's image view.
			imageLoader.DisplayImage(restaurants.get(position).getResLogo(), res_image);
			convertView.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					try 
					{
						// Connectivity is checked at tap time; when offline, the booking screen is
						// not opened and an alert is shown.
						if(utility.isConnectingToInternet())
						{
							
							Intent intent=new Intent(getApplicationContext(), Book_A_Table.class);
							// Book_A_Table receives the restaurant id under the "resid" extra.
							intent.putExtra("resid", restaurants.get(position).getResID());
							startActivity(intent);
						}
						else
						{
							utility.showAlertDialog("No Internet Connection");
						}
					} catch (Exception e) 
					{
						e.printStackTrace();
						utility.toast("Un expected error please try again");
					}
				}

				
				
			});
			
			return convertView;
		}
		
		public void filter(String searchtext)
	    {
	         // Matches names case-insensitively by substring. Empty text restores every restaurant
	         // from restaurantslist, while text that matches nothing leaves the list empty and
	         // shows a toast.
	         searchtext = searchtext.toLowerCase(Locale.getDefault());
	         restaurants.clear();
	         if (searchtext.length() == 0)
	         {
	        	 restaurants.addAll(restaurantslist);
	         }
	         else 
	         {
	           for (Restaurant_list wp : restaurantslist)
	            {
	                 if (wp.getResName().toLowerCase(Locale.getDefault()).contains(searchtext))
	                 {
	                	 
	                	 restaurants.add(wp);
	                 }
	                 
	            }
	           if(restaurants.size()==0)
	             {
	            	 utility.displayToast("No Restaurant found");
	                 
	             }
	          }
	         // Redraws the list from the refilled restaurants list.
	         notifyDataSetChanged();
	    }
		
		
		
	
		
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Re-applied on every resume, so a language chosen elsewhere updates the tab labels.
		changeLang(language_Preference.get_language());
		
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
	}
	
	
	@SuppressWarnings("deprecation")
	public void updateviews()
	{
		HomeButton.setText(R.string.Home);
		FavButton.setText(R.string.Favorities);
		BookATableButton.setText(R.string.BookATable);
		MoreButton.setText(R.string.More);
		
	}
	
	 private Locale myLocale;
	public void changeLang(String lang)
	{
		// An empty language leaves the locale and labels unchanged.
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		// This also changes the process-wide default locale, which the lower-casing in filter
		// uses.
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		// Reloads the tab labels in the new language.
		updateviews();
	}
		
}
