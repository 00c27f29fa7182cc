/*
 * Shows the restaurants passed in by the caller as map markers and, when one is tapped, fetches
 * the driving distance to it and shows it in that marker's info window. onCreate reads the list
 * from the "ResList" extra, adds one marker per restaurant and records each marker's restaurant id
 * in markerId. The marker-click listener copies the tapped restaurant's details into shared fields
 * and starts Get_Route. The info window adapter builds its view from those same fields and keeps
 * the view, distance label and marker in fields. Get_Route writes the distance into that label and
 * reopens the window when the route request succeeds.
 */
package calvodor.customer.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calvodor.customer.base.CalvoDorActivity;

public class Map_Restaurants  extends CalvoDorActivity{

	Toolbar                  toolbar;
	ImageView backArrow;
	GoogleMap googleMap;
	GoogleMapOptions googleMapOptions;
	/**
	 * Replaced in onCreate by the list from the launching Intent; its order decides marker
	 * creation order and which entry a tap matches first.
	 */
	ArrayList<Restaurant_list>resList = new ArrayList<Restaurant_list>();
	/**
	 * Looked up by the marker instance the map passes to the click listener, so it only resolves
	 * markers added in onCreate.
	 */
	HashMap<Marker,String>markerId = new HashMap<Marker,String>();
	Utility  utility;
	/**
	 * Set by the marker-click listener and read later by the info window adapter, the info-window
	 * click and Get_Route; they always describe the last tapped restaurant.
	 */
	String resid,reslogo,distance,min_order,delivery_change;
	GPSTracker gpsTracker;
	/**
	 * Device position read once in onCreate; it is the route origin for every Get_Route request
	 * and is not refreshed afterwards.
	 */
	double lat,lon;
	/**
	 * Captured by getInfoContents so Get_Route can update the open info window after the request
	 * finishes.
	 */
	View view;
	ImageLoader imageLoader;
	Json_parser json_parser;
	TextView distancetv;
	/**
	 * Coordinates of the last tapped restaurant, used as the route destination.
	 */
	double dlat,dlon;
	Marker smarker,dmarker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
		setContentView(R.layout.home_map);
		hideActionBar();
		toolbar  = (Toolbar) findViewById(R.id.headerToolBar);
		backArrow = (ImageView) toolbar.findViewById(R.id.Back);
		 // getMap can return null, for example when map services are unavailable; the early return
		 // below handles that case.
		 googleMap = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		 resList = (ArrayList<Restaurant_list>) getIntent().getSerializableExtra("ResList");
		  Log.e("Res List Array", ""+resList);
		  gpsTracker = new GPSTracker(this);
		  utility = new Utility(this);
		  json_parser = new Json_parser();
		  imageLoader = new ImageLoader(this);
		  List<LatLng>geopoint =  new ArrayList<LatLng>();
		  MarkerOptions markerOptions = new MarkerOptions();
		  backArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
				
			}
		});
		  // Without a map, e.g. with no map service on the device, the screen stays empty.
		  if (googleMap == null) return;
		  for (int i = 0; i < resList.size(); i++)
		  {
			  
			  LatLng latLng = new LatLng(resList.get(i).getRes_latitude(),resList.get(i).getRes_longitude());
			    // Title and snippet carry the name and address, which getInfoContents reads back
			    // from the marker instead of from resList.
			    Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).title(resList.get(i).getResName()).snippet(resList.get(i).getResAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.res_marker)));
			    String resid = resList.get(i).getResID();
			    Log.w("REs id", ""+resid);
			    markerId.put(marker, resid);
			    Log.e("Hash map values", ""+markerId);
			    // Collected for logging only; the camera is centred on the device, not on these
			    // points.
			    geopoint.add(latLng);
			   
			 	
		  }
		  Log.e("Lat lan values", ""+geopoint);
		  googleMapOptions = new GoogleMapOptions();
		  googleMapOptions.mapType(GoogleMap.MAP_TYPE_NORMAL)
		    .compassEnabled(true)
		    .rotateGesturesEnabled(true)
		    .tiltGesturesEnabled(true);
		  googleMap.setMyLocationEnabled(true);
		  if(googleMap != null)
		  {
			  // Read once here; if the tracker has no fix yet these values are what every later
			  // route request uses as its origin.
			  lat  = gpsTracker.getLatitude();
			  lon = gpsTracker.getLongitude();
			  // Zoom 12 is roughly city scale, so restaurants near the user are visible on first
			  // load.
			  googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 12));
		  }
		 
		  googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				
				// Resets the per-restaurant fields on every tap; the loop below fills them from the
				// tapped restaurant.
				reslogo = "";
				min_order ="";
				delivery_change = "";
				// Null if the map passes a marker that was not added in the loop above; then
				// nothing in resList matches and the fields stay empty.
				resid = markerId.get(marker) ;
				Log.e("Res id", ""+resid);
				
				
				
				for (int i = 0; i < resList.size(); i++)
				    {
				        // Every entry with a matching id starts its own request, so duplicate ids
				        // give several requests, and the last match sets the fields.
				        if (resList.get(i).getResID().equals(resid))
				        {
				            
				        	reslogo = resList.get(i).getResLogo();
				        	min_order = resList.get(i).getMin_order();
				        	delivery_change = resList.get(i).getDelivery_charge();
				        	Log.e("Res logo", ""+reslogo);
				        	dlat = resList.get(i).getRes_latitude();
				        	dlon = resList.get(i).getRes_longitude();
				        	
				        	
				           new Get_Route().execute();
				         }
				    }
				
				
				// Returning false keeps the map's default handling: the camera moves to the marker
				// and its info window opens. That calls getInfoContents after the fields above are
				// set.
				return false;
			}
		});
		  
		 googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
	
			@Override
			public void onInfoWindowClick(Marker marker) {
				
				Intent intent =  new Intent(getApplicationContext(),Restaurant_details.class);
				// Uses the resid field, which holds the id of the last tapped marker and so
				// belongs to the window being clicked.
				intent.putExtra("resid", resid);
				startActivity(intent);
				
			}
		});
		 googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
		
			@Override
			public View getInfoWindow(Marker marker) {
				
				// Returning null keeps the default window frame and makes the map call
				// getInfoContents for the inner view.
				return null;
				
			}
			class Get_Routes extends AsyncTask<String, String, String> {

				ProgressDialog progressDialog;
				String status;
				String overview_polylines;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog = new ProgressDialog(Map_Restaurants.this);
					progressDialog.setMessage("Please wait");
					progressDialog.setIndeterminate(false);
					progressDialog.setCancelable(false);
					progressDialog.show();

				}

				@Override
				protected String doInBackground(String... args) {

					try {

						ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
						param.add(new BasicNameValuePair("action", "location"));

						String url = "http://maps.googleapis.com/maps/api/directions/json?origin="+String.valueOf(lat)+","+String.valueOf(lon)+"&;ldestination="+ String.valueOf(dlat)+","+String.valueOf(dlon)+"&sensor=false&units=metric&mode=driving";

						String response = json_parser.servicecall(url, "get", param);

						Log.e("get route point", response);
						try {
							JSONObject jObject = new JSONObject(response);

							 status = jObject.getString("status");
							if (status.equals("OK")) 
							{

							}
							JSONArray routeArray = jObject.getJSONArray("routes");
							for (int j = 0; j < routeArray.length(); j++) {
								
								JSONObject routes = routeArray.getJSONObject(j);
								JSONObject overviewPolylines = routes.getJSONObject("overview_polyline");
								overview_polylines = overviewPolylines.getString("points");

								JSONArray legs = routes.getJSONArray("legs");
								for (int i = 0; i < legs.length(); i++) {
									
									JSONObject leg = legs.getJSONObject(i);
									JSONObject distanceObject = leg.getJSONObject("distance");
									 
									distance = distanceObject.getString("text");
									Log.e("Distance ", "Distance= "+distance );
									
									JSONObject duration = leg.getJSONObject("duration");

									
								}

							}
							
							if (status.equalsIgnoreCase("ZERO_RESULTS")) 
							{
								
								utility.ToastUI("Google can not find destination route");

							}

						}

						catch (JSONException e) {

							e.printStackTrace();
						}

					} catch (Exception e) {
						e.printStackTrace();
						utility.ToastUI("Un expected error please try again");
					}

					return null;
				}

				@Override
				protected void onPostExecute(String result) 
				{
					super.onPostExecute(result);
					progressDialog.dismiss();

					
					
					if (status.equalsIgnoreCase("OK")) 
					{
					
						distancetv.setText(distance);
						view.refreshDrawableState();
						view.invalidate();
						dmarker.showInfoWindow();
						
					
					}
			
				}

			}

			@Override
			public View getInfoContents(Marker marker) 
			{
							// Stored so Get_Route's onPostExecute can reach this marker, view and
							// distance label once the route arrives.
							dmarker = marker;
							Log.e("Custom info window", "Customer info window adapter");
							view = getLayoutInflater().inflate(R.layout.googlemap_infowindow, null);

							TextView ResName = (TextView) view.findViewById(R.id.ResName);
							ResName.setText(marker.getTitle());

							TextView ResAddress = (TextView) view.findViewById(R.id.ResAddress);
							ResAddress.setText(marker.getSnippet());

							ImageView resimage = (ImageView) view.findViewById(R.id.ResImage);
							imageLoader.DisplayImage(reslogo, resimage);
							
							TextView minorder = (TextView) view.findViewById(R.id.minorder);
							minorder.setText(min_order);
							
							
							TextView processingfee = (TextView) view.findViewById(R.id.processingfee);
							processingfee.setText(delivery_change);
							
							distancetv = (TextView) view.findViewById(R.id.distance);
							// distance is not cleared on tap, so until the new route result
							// arrives this shows the value from the previous request, or nothing
							// before the first one.
							distancetv.setText(distance);

							view.refreshDrawableState();
							view.invalidate();
							
							return view;

		
			}
			});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id)
		{
		// The toolbar's up button closes the screen with the same reverse slide as the back arrow.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
			
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Runs after finishing so the reverse slide replaces the default exit animation.
		overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
		
	}
	
	// Fetches the driving route to the selected restaurant and shows its distance in the info window.
	public class Get_Route extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;
		String status;
		String overview_polylines;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the map is blocked until onPostExecute dismisses it, whether the
			// request succeeded or failed.
			progressDialog = new ProgressDialog(Map_Restaurants.this);
			progressDialog.setMessage("Please wait");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... args) {

			try {

				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "location"));

				// Origin is the device position from onCreate and destination is the tapped
				// restaurant, e.g. origin=1.5,103.8&destination=1.3,103.9.
				String url = "http://maps.googleapis.com/maps/api/directions/json?origin="+String.valueOf(lat)+","+String.valueOf(lon)+"&destination="+ String.valueOf(dlat)+","+String.valueOf(dlon)+"&sensor=false&units=metric&mode=driving";

				String response = json_parser.servicecall(url, "get", param);

				Log.e("get route point", response);
				try {
					JSONObject jObject = new JSONObject(response);

					 // Stays null if the request or the parse fails before this line;
					 // onPostExecute compares it null-safely.
					 status = jObject.getString("status");
					if (status.equals("OK")) 
					{

					}
					JSONArray routeArray = jObject.getJSONArray("routes");
					// Each leg overwrites distance, so with several routes or legs the text of the
					// last leg of the last route is what gets shown.
					for (int j = 0; j < routeArray.length(); j++) {
						
						JSONObject routes = routeArray.getJSONObject(j);
						JSONObject overviewPolylines = routes.getJSONObject("overview_polyline");
						overview_polylines = overviewPolylines.getString("points");

						JSONArray legs = routes.getJSONArray("legs");
						for (int i = 0; i < legs.length(); i++) {
							
							JSONObject leg = legs.getJSONObject(i);
							JSONObject distanceObject = leg.getJSONObject("distance");
							 
							distance = distanceObject.getString("text");
							Log.e("Distance ", "Distance= "+distance );
							
							JSONObject duration = leg.getJSONObject("duration");

							
						}

					}
					
					if (status.equalsIgnoreCase("ZERO_RESULTS")) 
					{
						
						utility.ToastUI("Google can not find destination route");

					}

				}

				catch (JSONException e) {

					e.printStackTrace();
				}

			} catch (Exception e) {
				// Catches network or other failures outside JSON parsing; status then stays unset
				// and no distance update happens.
				e.printStackTrace();
				utility.ToastUI("Un expected error please try again");
			}

			// The result is passed through the status and distance fields, not through the return
			// value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			progressDialog.dismiss();

			
			
			// Compared with the literal first, so a null status from a failed request skips the
			// update instead of throwing.
			if ("OK".equalsIgnoreCase(status)) 
			{
			
				distancetv.setText(distance);
				view.refreshDrawableState();
				view.invalidate();
				// The map draws an info window from the view once, so setting the label alone does
				// not show; reopening the window calls getInfoContents again, which builds a fresh
				// view with the new distance.
				dmarker.showInfoWindow();
				
			
			}
	
		}

	}
}
