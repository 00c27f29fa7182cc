/*
 * Shows the session user's favorite restaurants and lets the user open or remove one. onCreate
 * binds the views and tab buttons and starts GetFavRestaurants, which posts a favoriteList
 * request, parses the JSON into FavList rows and binds a new CustomFavList. Removing a row runs
 * RemoveFav with that row's restaurant id, and when it finishes it starts GetFavRestaurants again,
 * so the list is rebuilt from the server. onResume reapplies the saved language and resets the
 * title and tab texts.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Favorite_Restaurants extends CalvoDorActivity implements View.OnClickListener{
	String Userid;
	ImageView backArrow;
	ListView FavList;
	Toolbar toolbar;
	Login_session login_session;

	FavList favList;
	Utility utility;
	ArrayList<FavList> AllFavList = new ArrayList<FavList>();
	CustomFavList customFavList;
	Json_parser json_parser;
	RadioButton HomeButton, FavButton, BookATableButton, MoreButton;
	TextView title_tv;
	LinearLayout Tab_group;
	Language_Preference language_Preference;
	private Locale myLocale;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_list);

		hideActionBar();

		
		toolbar = (Toolbar)findViewById(R.id.headerToolBar);
		backArrow=(ImageView)toolbar.findViewById(R.id.Back);		
		FavList=(ListView)findViewById(R.id.FavList);
		title_tv = (TextView) findViewById(R.id.title_favorite);
		Tab_group = (LinearLayout) findViewById(R.id.Tabgroup);
		HomeButton = (RadioButton) findViewById(R.id.Home);
		FavButton = (RadioButton) findViewById(R.id.Favoritites);
		BookATableButton = (RadioButton) findViewById(R.id.BookATable);
		MoreButton = (RadioButton) findViewById(R.id.more);
		HomeButton.setOnClickListener(this);
		FavButton.setOnClickListener(this);
		BookATableButton.setOnClickListener( this);
		MoreButton.setOnClickListener(this);
		
		utility= new Utility(this);

		json_parser=new Json_parser();
		login_session= new Login_session( this);
		language_Preference = new Language_Preference(this);
		Userid=login_session.getuserid();
		
		// The fetch starts on every creation, and the list has no adapter until onPostExecute
		// binds one.
		new GetFavRestaurants().execute();
		backArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Called right after finish so that the slide animations replace the default exit
				// transition.
				Favorite_Restaurants.this.finish();
				overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);

			}
		});

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Home:
			
			// CLEAR_TOP removes any activities above an existing Home instance, and this screen
			// finishes as well.
			Intent intenthome = new Intent(getApplicationContext(), Home.class);
			intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intenthome);
			finish();
			break;
		case R.id.Favoritites:
			// Favorites and More need a login, and without one the Login screen opens instead;
			// Favorites starts this activity again, with no flags.
			if (login_session.isLoggedin()) {
				Intent intentf = new Intent(getApplicationContext(), Favorite_Restaurants.class);
				startActivity(intentf);
			}else {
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
				 // The intent variable is the one declared in the BookATable case; a switch shares
				 // one scope, so it is reassigned here rather than declared again.
				 intent = new Intent(getApplicationContext(), More_OptionPage.class);
				
				startActivity(intent);
			}else {
				intent = new Intent(getApplicationContext(), Login.class);
				
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	


@Override
protected void onResume() {
	super.onResume();
	// The language is reapplied on every resume, so a saved language that changed while this
	// screen was hidden takes effect on return.
	changeLang(language_Preference.get_language());
}

public void updateviews() {
	title_tv.setText(R.string.Favorities);
	HomeButton.setText(R.string.Home);
	FavButton.setText(R.string.Favorities);
	BookATableButton.setText(R.string.BookATable);
	MoreButton.setText(R.string.More);
}
public void changeLang(String lang) {
	// An empty preference leaves the current locale and texts as they are.
	if (lang.equalsIgnoreCase(""))
		return;
	myLocale = new Locale(lang);
	// The default locale and the base context's resources are both updated, and updateviews then
	// reloads the visible strings, since texts already set do not change by themselves.
	Locale.setDefault(myLocale);
	Configuration config = new Configuration();
	config.locale = myLocale;
	getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	updateviews();
}

	public class GetFavRestaurants extends AsyncTask<String, String, String>
	{
		ProgressDialog progressDialogs;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs= new ProgressDialog(Favorite_Restaurants.this);
			progressDialogs.setMessage("please wait");
			progressDialogs.setIndeterminate(false);
			// The dialog cannot be cancelled, so the screen is blocked until onPostExecute
			// dismisses it.
			progressDialogs.setCancelable(false);
			progressDialogs.show();
			// A new list is started on the UI thread before the background fill. The bound adapter
			// keeps the old one, unchanged, until onPostExecute binds a new adapter to this one.
			AllFavList = new ArrayList<FavList>();
		}
		@Override
		protected String doInBackground(String... params) {

			try{
				String cusid=login_session.getuserid();
				String server_url=utility.Fav_url;
				List<NameValuePair> param= new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "favoriteList"));
				param.add(new BasicNameValuePair("cusid", cusid));

				String responsedata=json_parser.servicecall(server_url, "post", param);
				Log.e("response", "response is : "+responsedata);

				try {
					JSONObject jsonObject= new JSONObject(responsedata);
					// Only a success value of 1 reads the list; any other value shows the server's
					// message field.
					int success=jsonObject.getInt("success");
					if (success==1) {

						JSONArray jsonArray=jsonObject.getJSONArray("favoriteList");
						// An empty array leaves the list empty, and an empty adapter is bound.
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObject2=jsonArray.getJSONObject(i);
							// Every backslash is removed from the name, so "Joe\'s" becomes
							// "Joe's"; names are later rendered as HTML.
							String Resname=jsonObject2.getString("restaurant_name").replace("\\", "");
							String Resid=jsonObject2.getString("restaurant_id");
							String ResAddress=jsonObject2.getString("address");
							favList= new FavList(Resid, Resname, ResAddress);
							AllFavList.add(favList);
						}
					}
					else {
						String error=jsonObject.getString("message");
						utility.ToastUI(error);
					}

				} catch (JSONException e1) {

					e1.printStackTrace();
					utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
				}


			}catch(Exception e)
			{
				e.printStackTrace();
				utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
			}
			// On a network or JSON failure, the list stays empty or partly filled and a message
			// says so, and onPostExecute still binds it.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialogs.dismiss();
			customFavList= new CustomFavList(Favorite_Restaurants.this, AllFavList);
			// Setting the adapter replaces the previous one, so after a removal the list shows
			// only what the reload returned.
			FavList.setAdapter(customFavList);
		}
	}
	/**
	 * One favorite row holding the restaurant id, name and address as strings, as received from
	 * the server.
	 */
	public class FavList{
		String Resname,Resid,ResAddress;
		public FavList(String Resid,String Resname,String ResAddress) {
			this.Resid=Resid;
			this.Resname=Resname;
			this.ResAddress=ResAddress;

		}
		public String getResid() {
			return Resid;
		}
		public void setResid(String resid) {
			Resid = resid;
		}
		public String getResname() {
			return Resname;
		}
		public void setResname(String resname) {
			Resname = resname;
		}
		public String getResAddress() {
			return ResAddress;
		}
		public void setResAddress(String resAddress) {
			ResAddress = resAddress;
		}
	}
	/**
	 * Adapter over the favorites list. AllFav refers to the ArrayList object that AllFavList held
	 * when the adapter was made, not a copy.
	 */
	public class CustomFavList extends BaseAdapter
	{
		Activity activity;
		ArrayList<FavList> AllFav = new ArrayList<FavList>();
		TextView Resname,ResAsddress,Remove;
		String ResID;
		public CustomFavList(Activity activity, ArrayList<FavList> allFav) {
			super();
			this.activity = activity;
			AllFav=allFav;
		}

		@Override
		public int getCount() {

			return AllFav.size();
		}

		@Override
		public Object getItem(int position) {
			return AllFav.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = activity.getLayoutInflater();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.fav_restaurant_custom, null);
			}
			// The three text views are looked up again on each bind and kept in adapter fields, so
			// those fields point at the row bound last.
			Resname=(TextView)convertView.findViewById(R.id.resname);
			ResAsddress=(TextView)convertView.findViewById(R.id.ResAddress);
			Remove=(TextView)convertView.findViewById(R.id.Remove);
			Resname.setText(Html.fromHtml(AllFav.get(position).getResname()));
			ResAsddress.setText(AllFav.get(position).getResAddress());
			// The listener captures this position, and on click it stores that row's id in ResID,
			// which RemoveFav reads when it builds its request.
			Remove.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ResID=AllFav.get(position).getResid();
					new RemoveFav().execute();
				}
			});

			// A tap elsewhere on the row opens Restaurant_details with the id under the "resid"
			// extra.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ResID=AllFav.get(position).getResid();
					Intent intent=new Intent(getApplicationContext(),Restaurant_details.class);
					intent.putExtra("resid", ResID);
					startActivity(intent);
				}
			});
			return convertView;
		}
		/**
		 * Posts a removeFavorite request for the current ResID, shows the outcome as a toast and
		 * reloads the whole list when done.
		 */
		public class RemoveFav extends AsyncTask<String, String, String>
		{
			ProgressDialog progressDialogs;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialogs= new ProgressDialog(Favorite_Restaurants.this);
				progressDialogs.setMessage("please wait");
				progressDialogs.setIndeterminate(false);
				progressDialogs.setCancelable(false);
				progressDialogs.show();
			}
			@Override
			protected String doInBackground(String... params) {

				try{
					String cusid=login_session.getuserid();
					String server_url=utility.Fav_url;
					List<NameValuePair> param= new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("action", "removeFavorite"));
					param.add(new BasicNameValuePair("cusid", cusid));
					param.add(new BasicNameValuePair("resid", ResID));

					String responsedata=json_parser.servicecall(server_url, "post", param);
					Log.e("response", "response is : "+responsedata);

					try {
						JSONObject jsonObject= new JSONObject(responsedata);
						int success=jsonObject.getInt("success");
						// Success shows a fixed resource message; the server's message is read,
						// but it is shown only on failure.
						if (success==1) {

							jsonObject.getString("message");
							utility.ToastUI(getResources().getString(R.string.FavoriteRemoveSuccess));	
						}
						else {
							String error=jsonObject.getString("message");
							utility.ToastUI(error);
						}

					} catch (JSONException e1) {

						// Parse and network errors here are only printed, with no toast, unlike in
						// GetFavRestaurants; onPostExecute still runs and reloads the list.
						e1.printStackTrace();
					}
				}catch(Exception e)
				{
					e.printStackTrace();

				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) {

				super.onPostExecute(result);
				progressDialogs.dismiss();
				// The reload runs whatever the outcome, so the rebuilt list shows the server's
				// state after the attempt.
				new GetFavRestaurants().execute();
			}
		}
	}
}
