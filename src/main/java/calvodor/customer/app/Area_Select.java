/*
 * Lets the user pick an area of a city. The city id from the launching intent is posted to the
 * common service, and the returned area names are sorted and grouped under letter header rows. A
 * list adapter shows them with a search box and a side column of letters. The rows live in
 * AreaList, which the adapter also holds as its working list, so a search filter and a letter jump
 * read the same object. mapIndex maps each letter to its header's position in the full unfiltered
 * list, and tapping an area saves its name, clears the saved cuisine and closes the screen.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Area_Select extends ListActivity implements View.OnClickListener
{
	/**
	 * Search box; each text change filters the adapter's rows by area name.
	 */
	EditText filter;
	Json_parser json_parser;
	Utility utility;
	/**
	 * Maps an upper-case first letter to the position of its header row in the unfiltered list. It
	 * is filled by getIndexList in first-seen order, which is also the order of the side letters.
	 */
	Map<String,Integer> mapIndex;
	/**
	 * Read from the "city_id" extra and sent with the area request; it is null if the launching
	 * intent did not supply that extra.
	 */
	String city_id;
	
	/**
	 * Created in CreateList once the area request finishes, and null until then.
	 */
	CustomAreaList customAreaList;
	TextView Area;
	ImageView close;
	ImageView backArrow;
	CityAreaPreference cityAreaPreference;
	Language_Preference language_Preference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.slide_in_right,R.animator.slide_out_left);
		setContentView(R.layout.area_select);
		filter=(EditText)findViewById(R.id.FilterArea);
		Area=(TextView)findViewById(R.id.Title);
		
		//initilize variables from class
		close=(ImageView)findViewById(R.id.Close);
		backArrow=(ImageView)findViewById(R.id.reftArrow);
		utility=new Utility(Area_Select.this);
		language_Preference=new Language_Preference(Area_Select.this);
		json_parser=new Json_parser();
		cityAreaPreference=new CityAreaPreference(this);
		city_id=getIntent().getStringExtra("city_id");
		
		// Without a connection no request is made, so the adapter stays null and the list and
		// letter index stay empty.
		if(utility.isConnectingToInternet())
		{
			new GetAreaList().execute();
		}
		else
		{
			utility.toast(getResources().getString(R.string.NoInternetConnection));
		}
		
		close.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
				// Reverse slide, the mirror of the animation played on entry in onCreate.
				overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
				
			}
		});
		
		backArrow.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				finish();
				overridePendingTransition(R.animator.slide_in_left,R.animator.slide_out_right);
			}
		});
		
		filter.addTextChangedListener(new TextWatcher() 
    	{
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// the adapter exists only once the area list has been loaded
				if(customAreaList==null)
				{
					return;
				}
				// Lower-casing uses the default locale, which changeLang may have replaced with
				// the chosen app language.
				String filtertext = filter.getText().toString().trim().toLowerCase(Locale.getDefault());
    		    customAreaList.filter(filtertext);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				
			}
		});
		
	}
	
	
	/*class to get all list of area*/
	public class GetAreaList extends AsyncTask<String,String,String>
	{
		/**
		 * Names collected on the worker thread; they are read only in onPostExecute, after
		 * doInBackground has returned.
		 */
		ArrayList<String> areas=new ArrayList<String>();
		AREA_LIST areaList;
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The dialog cannot be cancelled, so the screen is blocked until onPostExecute
			// dismisses it.
			progressDialog=new ProgressDialog(Area_Select.this);
			progressDialog.setMessage(getResources().getString(R.string.PleaseWait));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(false);
			progressDialog.show();
			
		}
		@Override
		protected String doInBackground(String... params) 
		{
			// A failure outside JSON parsing, such as the service call throwing, shows the
			// no-connection message. JSON errors are caught by the inner try and show the no-area
			// message instead, and names added before a parse error stay in the list.
			try
			{
				//get service url for fetching all the areas 
				String url=utility.Common_url;
				
				List<NameValuePair> list=new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("action", "arealist")); 
				list.add(new BasicNameValuePair("city_id", city_id)); 
				//call service and get Response
				String Response=json_parser.servicecall(url, "post", list);
				Log.e("Response",Response);
				try 
				{
					JSONObject jsonObject=new JSONObject(Response);
					//get status code
					int sucess=jsonObject.getInt("success");
					// Any success value other than 1 leaves areas empty, so an empty list is
					// shown.
					if(sucess==1)
					{
						JSONArray jsonArray=jsonObject.getJSONArray("arealist");
						for(int i=0;i<jsonArray.length();i++)
						{
							JSONObject jsonObject2=jsonArray.getJSONObject(i);
							
							//Area id is required in each entry, its value is not used
							jsonObject2.getString("zipcode_id");
							
							// code for getting Area Names
							String AreaName=jsonObject2.getString("areaname");
							// Empty names are dropped here, which CreateList and getIndexList rely
							// on when taking the first character.
							if(!AreaName.isEmpty())
							{
								areas.add(AreaName);
							}
							
						}
					}
					else
					{
						utility.ToastUI(getResources().getString(R.string.NoAreaFound));
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
					utility.ToastUI(getResources().getString(R.string.NoAreaFound));
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				utility.ToastUI(getResources().getString(R.string.NoInternetConnection));
			}
			
			// The result is unused; onPostExecute reads the areas field instead.
			return null;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Runs even when the request failed, building an empty list and an empty letter index.
			CreateList(areas);
			
		}
	}
	
	
	/**
	 * Rows in display order. The same object is given to CustomAreaList as aList, so its filter
	 * clears and refills this list.
	 */
	ArrayList<AREA_LIST> AreaList=new ArrayList<AREA_LIST>();
	
	//one row of the area list: either a letter header or an area
	public class AREA_LIST
	{
		String AreaID;
		String AreaName;
		String Header;
		
		/**
		 * Header rows are built with an empty id and name plus a letter; area rows get id "1", the
		 * name and an empty header. getView tells the two kinds apart by whether the header is
		 * empty.
		 */
		public AREA_LIST(String areaID, String areaName,String header) 
		{
			super();
			AreaID = areaID;
			AreaName = areaName;
			Header=header;
		}
		
		public String getAreaID() {
			return AreaID;
		}
		public void setAreaID(String areaID) {
			AreaID = areaID;
		}
		public String getAreaName() {
			return AreaName;
		}
		public void setAreaName(String areaName) {
			AreaName = areaName;
		}
		public String getHeader() {
			return Header;
		}
		public void setHeader(String header) {
			Header = header;
		} 
		
	}
	
	//sets the the index list of alphabtes to the side of the list view
	 private void getIndexList(ArrayList<String> areas)
	 {
		// LinkedHashMap keeps first-seen order, and only the first index of each upper-cased
		// letter is stored, as the position of the header row above that area in AreaList. For sorted
		// ["Adyar", "Alwarpet", "Besant"] the rows are A, Adyar, Alwarpet, B, Besant: A→0, B→3.
		mapIndex = new LinkedHashMap<String, Integer>();
		        // areas has already been sorted in place by CreateList, so letters arrive in the
		        // same order as the header rows.
		        for (int i = 0; i < areas.size(); i++) 
		        {
		            String index = areas.get(i).substring(0, 1).toUpperCase();
		 
		            int row = 0;
		            while (!AreaList.get(row).getAreaName().equals(areas.get(i))) row++;
		            if (mapIndex.get(index) == null)
		                mapIndex.put(index, row - 1);
		        }
		 
		        displayIndex();
	  }
	  
    
	  //displays that data in the side list view
    private void displayIndex() 
    {
        // One clickable TextView per letter is appended to the side column, and the activity's
        // onClick handles every one of them.
        LinearLayout indexLayout = (LinearLayout) findViewById(R.id.sideIndex);
 
        TextView textView;
        List<String> indexList = new ArrayList<String>(mapIndex.keySet());
        for (String index : indexList) 
        {
            textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
            textView.setText(index);
            textView.setTextColor(getResources().getColor(R.color.SideListTextColor));
            textView.setOnClickListener(this);
            indexLayout.addView(textView);
        }
    }
    
    
    @Override
    public void onClick(View view) 
    {
        // AreaList holds the rows currently shown, while aListexiest keeps the full list. indexOf
        // turns each shown row back into its unfiltered position so it can be compared with the
        // stored header position.
        TextView selectedIndex = (TextView) view;
        // The first shown row at or after the letter's header, so a search's filter is followed too.
        int row = 0;
        while (row < AreaList.size() && customAreaList.aListexiest.indexOf(AreaList.get(row)) < mapIndex.get(selectedIndex.getText())) row++;
        // If no shown row follows the header, row ends at AreaList.size(). Example: rows A(0),
        // Adyar(1), Alwarpet(2), B(3), Besant(4) filtered by "bes" leave only Besant. Tapping A
        // compares 4 with 0 and tapping B compares 4 with 3, so both select row 0.
        getListView().setSelection(row);
    }
	
	/*method to sort the area names, add a letter header before each new first letter and pass the rows to the custom adapter*/
	public void CreateList(ArrayList<String> areas)
	{
		String PreviousLetter=null;
		
		//Sort given name in alphabetical order
		List<String> arealist = areas;
	    // Sorts the caller's list in place, since arealist and areas are the same object, so
	    // getIndexList below sees the sorted order. Case-insensitive order plus upper-cased first
	    // letters put "adyar" and "Alwarpet" under one A header.
	    Collections.sort(arealist, String.CASE_INSENSITIVE_ORDER);
		
		for(String area:arealist)
		{
			try
			{
				// skip empty strings
				if(area.isEmpty()!=true)
				{
					
					String FirstLetter=area.substring(0, 1).toUpperCase();
					Log.e("First letter",FirstLetter);
					// A header row is added only when the upper-cased first letter differs from
					// the previous area's. Sorted ["Adyar", "Besant", "Boat Club"] yields A,
					// Adyar, B, Besant, Boat Club.
					if(FirstLetter.equals(PreviousLetter)!=true)
					{
						AREA_LIST area_List=new AREA_LIST("", "", FirstLetter);
						AreaList.add(area_List);
						
						area_List=new AREA_LIST("1", area,"");
						AreaList.add(area_List);
						
					}
					else
					{
						AREA_LIST area_List=new AREA_LIST("1", area,"");
						AreaList.add(area_List);
					}
					
					PreviousLetter=FirstLetter;
				}
			}
			catch (StringIndexOutOfBoundsException e) 
			{
				e.printStackTrace();
				
			}
		}
		// The adapter copies the complete rows now, and its filter later restores from that copy.
		customAreaList=new CustomAreaList(Area_Select.this, AreaList);
		setListAdapter(customAreaList);
		// Must run after AreaList is full, because it searches AreaList for each name's row.
		getIndexList(areas);
		
	}
	
	/*custom adapter for the area list with letter headers*/
	public class CustomAreaList extends BaseAdapter implements SectionIndexer
	{
		/**
		 * aList is the shown list and the same object as AreaList. aListexiest is a full copy
		 * taken at construction that filter never changes; it is the source for filtering and for
		 * the letter jump.
		 */
		ArrayList<AREA_LIST> aListexiest,aList;
		Activity activity;
		TextView Header;
		RadioButton Areaname;
		
		public CustomAreaList(Activity activity,ArrayList<Area_Select.AREA_LIST> aList) 
		{
			super();
			this.activity = activity;
			this.aList = aList;
			
			this.aListexiest=new ArrayList<Area_Select.AREA_LIST>();
			this.aListexiest.addAll(aList);
		}

		@Override
		public int getCount() {
			return aList.size();
		}

		@Override
		public Object getItem(int position) {
			return aList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater=activity.getLayoutInflater();
			if(convertView==null)
			{
				convertView=inflater.inflate(R.layout.custom_area_list, null);
			}
			
			// These views are adapter fields reassigned on each call, so they refer only to the
			// row currently being bound.
			Header=(TextView)convertView.findViewById(R.id.Header);
			Areaname=(RadioButton)convertView.findViewById(R.id.AreaName);
			
			// A recycled view may come from either kind of row, so both branches set the
			// visibility of both views.
			String heading=aList.get(position).getHeader();
			
			if(heading.isEmpty())
			{
				convertView.findViewById(R.id.Header).setVisibility(View.GONE);
				convertView.findViewById(R.id.AreaName).setVisibility(View.VISIBLE);
				Areaname.setText(aList.get(position).getAreaName());
			}
			else
			{
				convertView.findViewById(R.id.Header).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.AreaName).setVisibility(View.GONE);
				Header.setText(heading);
			}
			
			// position is captured per binding, so a click saves the name of the row this view
			// currently shows. Header rows hide the button, so it cannot be tapped on them.
			Areaname.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{ 
					cityAreaPreference.SaveArea(aList.get(position).getAreaName());//save selected area name
					// Choosing a new area resets the saved cuisine to empty values.
					cityAreaPreference.SaveCuisine("", "");
					finish();
				}
			});
			return convertView;
				
		}
		
		// filter method for search areas
		public void filter(String searchtext)
		    {
		    	 Log.e("value form row", ""+searchtext);
		         searchtext = searchtext.toLowerCase(Locale.getDefault());
		         // aList is cleared and refilled from aListexiest. Empty text restores every row,
		         // headers included; any other text keeps only rows whose lower-cased name
		         // contains it. Header rows have an empty name, so they drop out while searching.
		         aList.clear();
		         if (searchtext.length() == 0)
		         {
		        	 aList.addAll(aListexiest);
		         }
		         else 
		         {
		           for (AREA_LIST wp : aListexiest)
		            {
		                 if (wp.getAreaName().toLowerCase(Locale.getDefault()).contains(searchtext))
		                 {
		                	 
		                	 aList.add(wp);
		                 }
		                 
		            }
		           if(aList.size()==0)
		             {
		            	 utility.displayToast(getResources().getString(R.string.NoAreaFound));
		                 
		             }
		          }
		         // Redraws the list from the refilled aList.
		         notifyDataSetChanged();
		    }


		@Override
		public Object[] getSections() 
		{
			return null;
		}

		@Override
		public int getPositionForSection(int sectionIndex) 
		{
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}
		
		
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Runs on every resume, so a language changed on another screen is applied when the user
		// returns here.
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
		Area.setText(R.string.Area);
		filter.setHint(R.string.SearchSmall);
	}
	
	 private Locale myLocale;
	public void changeLang(String lang) 
	{
		// An empty language keeps the current locale and leaves the labels unchanged.
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		// This also changes Locale.getDefault(), which the search lower-casing uses.
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		// Re-reads the title and hint from resources after the configuration change.
		updateviews();
	}
}
