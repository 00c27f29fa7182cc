/*
 * Shows a restaurant's menu as an expandable list of categories with their items, plus a delivery
 * charge and minimum order line. Categories, the category-to-items map, amounts and delivery,
 * pickup and booking flags are read from the fragment arguments and then removed from them. The
 * restaurant's "deliverypickuponly" setting comes from the "restaurant" shared preferences and
 * decides whether the charge line is shown. Everything is handed to ExpandableListAdapter.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Restaurant_Menu extends Fragment implements Parcelable{
	ExpandableListView eListView;
	ExpandableListAdapter adapter;
	ArrayList<String> CategoryName=new ArrayList<String>();
	/**
	 * Keys are category names from CategoryName. Each maps to that category's items.
	 */
	HashMap<String, List<Menu_Items>> MENU_ITEMS =new HashMap<String, List<Menu_Items>>();

	/**
	 * minimum_order and delivery_charge start empty, so a recreated view without those arguments
	 * shows just the currency prefix.
	 */
	String status,minimum_order="",delivery_charge="",resDelivery,resPickup;

	String rest_bookatable_yesno,bookatable;
	
	TextView deliverycharge,minorder;
	RelativeLayout minDelivery;
	
	Activity activity;
	String deliverypickup="";
	SharedPreferences preferences;
	
	Utility utility;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.menu_details, container, false);
		
		activity=getActivity();
		
		deliverycharge= (TextView) view.findViewById(R.id.processingfee);
		minorder = (TextView) view.findViewById(R.id.minorder);
		minDelivery = (RelativeLayout) view.findViewById(R.id.minDelivery);
		
		eListView = (ExpandableListView) view.findViewById(R.id.expandablelist);
		
		preferences=getActivity().getSharedPreferences("restaurant", getActivity().MODE_PRIVATE);
		deliverypickup=preferences.getString("deliverypickuponly", "");
		utility=new Utility(getActivity());
		
		// Arguments are required. A view made again on them, e.g. when the screen is recreated,
		// finds the entries removed below gone and keeps what the fields hold (empty at first).
		Bundle bundle = getArguments();

		// "status" is read without a default and is never removed, so it is available every time
		// the view is created.
		status = bundle.getString("status");
		minimum_order = bundle.getString("minimumorder", minimum_order);
		delivery_charge = bundle.getString("deliverycharge", delivery_charge);

		resDelivery=bundle.getString("resdelivery", resDelivery);
		resPickup=bundle.getString("respickup", resPickup);
		rest_bookatable_yesno = bundle.getString("resbookatable", rest_bookatable_yesno);

		Log.e("delivery_pickuponly",""+deliverypickup);
		
		// "categoty" is the argument key as spelled by whoever builds the arguments. It must match
		// exactly, or the fields keep their current values.
		CategoryName=bundle.containsKey("categoty") ? bundle.getStringArrayList("categoty") : CategoryName;
		MENU_ITEMS= bundle.containsKey("Menu") ? (HashMap<String, List<Menu_Items>>) bundle.getSerializable("Menu") : MENU_ITEMS;
		
		Log.e("Fragmentmenu", ""+MENU_ITEMS);
		Log.e("Fragmentcategory",""+CategoryName);
		
		// The large list and map are dropped from the arguments after being copied into fields, so
		// the fields are the only copy a later onCreateView sees.
		getArguments().remove("categoty");
		getArguments().remove("Menu");
		getArguments().remove("minimumorder");
		getArguments().remove("deliverycharge");

		getArguments().remove("resdelivery");
		getArguments().remove("respickup");
		getArguments().remove("resbookatable");

		/*Hide the minimum order and delivery charge for collection-only restaurants*/
		if(deliverypickup.equalsIgnoreCase("Collection only") )
		{
			minDelivery.setVisibility(View.GONE);
		}
		else {
			minDelivery.setVisibility(View.VISIBLE);
		}

		// Only non-empty amounts go through toRupiahFormat. An empty value shows " Rp." on its
		// own.
		if (delivery_charge.isEmpty()) {
			deliverycharge.setText(" Rp." + delivery_charge);
		} else {
			deliverycharge.setText(" Rp." + utility.toRupiahFormat(delivery_charge));
		}

		if (minimum_order.isEmpty()) {
			minorder.setText(" Rp. " + minimum_order);
		} else {
			minorder.setText(" Rp. " + utility.toRupiahFormat(minimum_order));
		}

		// The adapter gets the category order, the items per category and the restaurant's status
		// and service flags.
		adapter = new ExpandableListAdapter(activity,CategoryName, MENU_ITEMS,status,rest_bookatable_yesno,resDelivery,resPickup);
		eListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		return view;
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
