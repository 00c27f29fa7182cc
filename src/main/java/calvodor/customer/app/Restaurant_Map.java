/*
 * Shows a map fragment with one marker at the restaurant coordinates passed as the string
 * arguments "rest_lat" and "rest_long". The camera is centred there at zoom level 15. Without
 * arguments the map is shown with its default camera and no marker.
 */
package calvodor.customer.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Restaurant_Map extends Fragment{
	GoogleMap googleMap;
	/**
	 * Kept so a failed inflation returns this fragment's earlier view. It must be detached from
	 * its old parent before it can be returned again.
	 */
	View view = null;
	String restaurant_lat, restaurant_long;
	Toolbar toolbar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		Log.e("test  map map", "");
		
        
        // A view kept from an earlier call may still be attached to its old container, so it is
        // detached here before reuse.
        if (view != null) {
	        ViewGroup parent = (ViewGroup) view.getParent();
	        if (parent != null)
	            parent.removeView(view);
	    }
	    try {
	    	
	    	view = inflater.inflate(R.layout.restaurant_map, container, false);
	    	
	    	// The map comes from the nested SupportMapFragment declared in the inflated layout, so
	    	// it is looked up through the child fragment manager.
	    	googleMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
	    	
	    	Bundle bundle=getArguments();
	    	
	    	Log.e("Rest Latidue1",""+bundle);
	    	
	    	if (bundle !=null)
	    	{
	    		restaurant_lat = bundle.getString("rest_lat");
	    		restaurant_long = bundle.getString("rest_long");
	    		
	    		Log.e("Rest Latidue2", ""+bundle);
	    		
	    		googleMap.getUiSettings().setZoomControlsEnabled(true);
	    		googleMap.getUiSettings().setCompassEnabled(true);
	    		
	    		googleMap.getUiSettings().setMyLocationButtonEnabled(true);
	    		// Both argument strings must parse as doubles. For example, "-6.2" and "106.8"
	    		// place the marker at latitude -6.2, longitude 106.8. A missing or non-numeric
	    		// value throws, and only InflateException is caught here.
	    		googleMap.addMarker(new MarkerOptions().position((new LatLng(Double.parseDouble(restaurant_lat),Double.parseDouble(restaurant_long)))));
	    		// Zoom level 15 centres the camera closely on the marker.
	    		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(restaurant_lat),Double.parseDouble(restaurant_long)), 15));
	    	}

	    	}
	    	catch (InflateException e)
	    	{
	    		
	    		e.printStackTrace();
	    	}

		return view;
	}

}
