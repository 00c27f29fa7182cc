/*
 * Shows a restaurant's information page from fragment arguments. It displays the minimum order and
 * delivery charge as rupiah amounts, shows or hides the payment-options view, and renders the
 * serving text and the about text as HTML. It also builds the delivery-area sentence and lists day
 * entries through the inner Custom_Restaurant_open_close adapter. The arguments "minimumorder",
 * "deliverycharge", "payment" and "about" are checked with isEmpty or equalsIgnoreCase, so each
 * must be present.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class Restaurant_information extends Fragment implements Serializable{

	ArrayList<Restaurant_info_List> rest_info_list = new ArrayList<>();
	TextView minorder, delivery_charge, Cash, payment_options,
			serving, rest_aboutTV, about_restaurant, deliveyarea;
	/**
	 * Raw argument strings, kept as received before any formatting.
	 */
	String minimu_order, deliverycharge, paymentoptions, servings,
			delivery_area, about_rest;
	ListView listview;
	Activity activity;
	Utility utility;
	Language_Preference language_Preference;
	Locale myLocale;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.restaurant_inforamtion,
				container, false);

		listview = (ListView) view.findViewById(R.id.open_close_time);
		minorder = (TextView) view.findViewById(R.id.infominorder);
		delivery_charge = (TextView) view.findViewById(R.id.delivery_charge);
		Cash = (TextView) view.findViewById(R.id.Cash);
		payment_options = (TextView) view.findViewById(R.id.payment);
		serving = (TextView) view.findViewById(R.id.serving_textview);
		rest_aboutTV = (TextView) view.findViewById(R.id.rest_about);
		deliveyarea = (TextView) view.findViewById(R.id.deliveryarea);
		about_restaurant = (TextView) view.findViewById(R.id.aboutrestaurant);

		utility = new Utility(getActivity());
		
		Bundle bundle = getArguments();
		minimu_order = bundle.getString("minimumorder");
		deliverycharge = bundle.getString("deliverycharge");
		paymentoptions = bundle.getString("payment");
		servings = bundle.getString("serving");
		delivery_area = bundle.getString("deliveryarea");
		about_rest = bundle.getString("about");
		Log.e("minimuorder", minimu_order);
		Log.e("deliverycharge", deliverycharge);
		rest_info_list = (ArrayList<Restaurant_info_List>) bundle.getSerializable("info_rest");

		// An empty minimum order shows a fixed zero text with no formatting. Otherwise the raw
		// value goes through utility.toRupiahFormat with an "Rp" prefix.
		if (minimu_order.isEmpty()) {

			minorder.setText(" Rp. 0");

		} else {

			minorder.setText("Rp" + utility.toRupiahFormat(minimu_order));
		}

		// The empty case here uses "Rp0", a different zero text from the minimum-order line.
		if (deliverycharge.isEmpty()) {

			delivery_charge.setText("Rp0");
		} else {
			delivery_charge.setText("Rp"+ utility.toRupiahFormat(deliverycharge));
		}

		// Only "yes", in any letter case, shows the payment-options view. Any other value hides
		// it.
		if (paymentoptions.equalsIgnoreCase("yes")) {

			payment_options.setVisibility(View.VISIBLE);

		} else {
			payment_options.setVisibility(View.GONE);

		}

		// The serving string is read as HTML, so tags are rendered rather than shown.
		serving.setText(Html.fromHtml(servings));

		// The area name sits between two string resources, with two spaces on each side.
		deliveyarea.setText(getResources().getString(R.string.AboutRestauranthint)+"  "+delivery_area+"  "+getResources().getString(R.string.AboutRestauranthint2));
		// An empty about text hides the heading and leaves about_restaurant unset.
		if (about_rest.isEmpty()) {
			rest_aboutTV.setVisibility(View.GONE);
		} else {
			rest_aboutTV.setVisibility(View.VISIBLE);
			about_restaurant.setText(Html.fromHtml(about_rest));
		}
		
		Custom_Restaurant_open_close custom_open_close = new Custom_Restaurant_open_close(
				getActivity(), rest_info_list);
		listview.setAdapter(custom_open_close);
		Utility.getTotalHeightofListView(listview);

		return view;
	}

	/**
	 * Adapter over the opening-hours list. It reads rows straight from the list it was given.
	 */
	public class Custom_Restaurant_open_close extends BaseAdapter {

		Activity activity;
		ArrayList<Restaurant_info_List> rest_info_list;

		public Custom_Restaurant_open_close(Activity activity,
				ArrayList<Restaurant_info_List> rest_info_list) {
			this.activity = activity;
			this.rest_info_list = rest_info_list;
		}

		@Override
		public int getCount() {

			return rest_info_list.size();
		}

		@Override
		public Object getItem(int position) {

			return rest_info_list.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = activity.getLayoutInflater();
			// Rows are inflated without a parent only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.restaurant_infor_custom, null);
			}

			TextView weakday = (TextView) convertView
					.findViewById(R.id.weak_days);
			TextView Time = (TextView) convertView
					.findViewById(R.id.open_close_time);

			// Only the day text is shown, in the open_close_time view, with each "<br>" turned
			// into ", ". For example, "Mon<br>Tue" becomes "Mon, Tue".
			Time.setText(rest_info_list.get(position).getdayll().replace("<br>", ", "));

			return convertView;
		}

	}
}
