/*
 * Feeds an expandable menu in which each group is a category name and its children are the
 * Menu_Items stored under that name in the map. Child rows show the item's name, HTML description,
 * formatted price and spicy/veg icons, plus an add button. When the device is online and the
 * restaurant is not closed, the button opens Add_to_cart with the item's id and name. The
 * restaurant's status and its booking, pickup and delivery flags are fixed at construction, and
 * they decide whether the button shows and what it does.
 */
package calvodor.customer.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter implements Serializable{

	String booking;
	Activity activity;
	HashMap<String, List<Menu_Items>> AllMenu;
	Utility utility;
	List<String> CategoryNames;
	String Status,rest_bookatable_yesno;
	String resDelivery,resPickup;
	/**
	 * Every entry of categoryNames must be a key in allMenu, because getChild and getChildrenCount
	 * look the name up in the map and call methods on the result.
	 */
	public ExpandableListAdapter(Activity activity, List<String> categoryNames, HashMap<String, List<Menu_Items>> allMenu, String status, String rest_bookatable_yesno, String resDelivery, String resPickup) {
		super();
		this.activity = activity;
		CategoryNames = categoryNames;
		AllMenu = allMenu;
		this.Status = status;
		this.utility = new Utility(activity);
		this.rest_bookatable_yesno=rest_bookatable_yesno;
		this.resDelivery=resDelivery;
		this.resPickup=resPickup;
	}

	@Override
	public Menu_Items getChild(int groupPosition, int childPosititon) {
		Log.e("AllMenu", ""+String.valueOf(AllMenu.get(CategoryNames.get(groupPosition)).get(childPosititon)));
		return AllMenu.get(CategoryNames.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.menu_item, null);
		}		

		final TextView MenuName 		= (TextView) convertView.findViewById(R.id.MenuName);
		TextView MenuDesc 		= (TextView) convertView.findViewById(R.id.MenuDiscription);
		TextView MenuPrice 		= (TextView) convertView.findViewById(R.id.MenuPrice);
		ImageView nonveg = (ImageView) convertView.findViewById(R.id.nonveg);
		ImageView veg = (ImageView) convertView.findViewById(R.id.veg);

		MenuName.setText(getChild(groupPosition, childPosition).getMenuName());
		// Both branches set the visibility because the row may be recycled from one whose
		// description state was different.
		if (getChild(groupPosition, childPosition).getMenuDiscription().equalsIgnoreCase("")) {
			MenuDesc.setVisibility(View.GONE);
		}
		else {
			MenuDesc.setVisibility(View.VISIBLE);

		
		}
		MenuDesc.setText(Html.fromHtml(getChild(groupPosition, childPosition).getMenuDiscription()));
		MenuPrice.setText(activity.getResources().getString(R.string.CurrencySymbol)+"."+ utility.toRupiahFormat(getChild(groupPosition, childPosition).getMenuPrice()));
		// Any spicy value other than "No" (case ignored), an empty one included, shows the nonveg
		// icon; only a type of "veg" shows the veg icon.
		if (getChild(groupPosition, childPosition).getMenuSpicy().equalsIgnoreCase("No")) 
			nonveg.setVisibility(View.GONE);
		else 
			nonveg.setVisibility(View.VISIBLE);
		if (getChild(groupPosition, childPosition).getMenuType().equalsIgnoreCase("veg")) 
			veg.setVisibility(View.VISIBLE);
		else 
			veg.setVisibility(View.GONE);

		Log.e("MENU PRICE", ""+getChild(groupPosition, childPosition).getMenuPrice());
		Log.e("menu DES", ""+getChild(groupPosition, childPosition).getMenuDiscription()); 
		Button add=(Button)convertView.findViewById(R.id.add);
		Log.e("", rest_bookatable_yesno+resPickup+resDelivery);
		// table-booking-only restaurants cannot take orders
		if(rest_bookatable_yesno.equalsIgnoreCase("yes") && resPickup.equalsIgnoreCase("No") && resDelivery.equalsIgnoreCase("No")){
			add.setVisibility(View.GONE);
		}else{
			add.setVisibility(View.VISIBLE);

		}
		// A new listener replaces the old one on each bind and captures this call's positions, so
		// a recycled button acts for the row now shown.
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{

					// Connectivity is checked first, so an offline user sees the no-connection
					// alert even when the restaurant is closed; a status of "closed" in any case
					// blocks the cart.
					if(utility.isConnectingToInternet()){
						if(Status.equalsIgnoreCase("Closed")){
							utility.showAlertDialog( activity.getResources().getString(R.string.Restaurantisclosed));
						}else{
			
							Intent intent=new Intent(activity,Add_to_cart.class);
							intent.putExtra("menuid", getChild(groupPosition, childPosition).getMenuID());
							intent.putExtra("menuname", getChild(groupPosition, childPosition).getMenuName());
							Log.e("menuid", ""+getChild(groupPosition, childPosition).getMenuID());
							Log.e("menu name", ""+getChild(groupPosition, childPosition).getMenuName());
							activity.startActivity(intent);

						}
					} else{
						utility.showAlertDialog("No Internet Connection");

					}
				}catch(Exception e){

					// Any exception thrown while checking or starting the cart is reported as a
					// toast instead of leaving the click handler.
					e.printStackTrace();
					utility.toast("Un expected error please try again");

				}

			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return AllMenu.get(CategoryNames.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return CategoryNames.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return CategoryNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.category_layout, null);
		}
		TextView CategoryName = (TextView) convertView.findViewById(R.id.CategoryName);
		ImageView Arrow = (ImageView) convertView.findViewById(R.id.arrow);
		CategoryName.setText(Html.fromHtml(CategoryNames.get(groupPosition)));
		Log.e("CategoryNames)", ""+CategoryNames.get(0));
		// The arrow is set for both states so that a recycled header matches the current
		// expansion.
		if (isExpanded) {
			Arrow.setBackgroundResource(R.drawable.downarrow_red);

		}else {
			Arrow.setBackgroundResource(R.drawable.rightarrow_red);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are reported as not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
