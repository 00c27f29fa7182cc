/*
 * Shows a restaurant's reviews as a list inside a fragment. onCreateView takes the review list
 * from the fragment arguments, hands it to the inner Custom_Reviews adapter, and passes the
 * ListView to Utility.getTotalHeightofListView. For each row, the adapter fills in the feedback
 * text, the poster's name, the posted date and a rating bar with yellow filled stars. The adapter
 * formats dates through the fragment's utility field, so onCreateView must create that field
 * before any row is drawn.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class Restaurant_Reviews extends Fragment implements Serializable{
	
	ArrayList<Restaurant_Review_list> rest_review_list=new ArrayList<>();
	ListView list;
	Utility utility;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.restaurant_reviews, container,false);
		
		list=(ListView)view.findViewById(R.id.reviews_list);
		utility=new Utility(getActivity());
		// The cast is unchecked. The fragment must be given arguments holding an ArrayList of
		// Restaurant_Review_list under the key "rest_reviews".
		rest_review_list=(ArrayList<Restaurant_Review_list>) getArguments().getSerializable("rest_reviews");
		
		Custom_Reviews custom_reviews=new Custom_Reviews(getActivity(), rest_review_list);
		list.setAdapter(custom_reviews);
		// This runs after setAdapter, so the list already has its adapter and rows when the
		// utility works on it.
		Utility.getTotalHeightofListView(list);
		
		return view;
	}

	/**
	 * Adapter over the review list. It reads rows straight from the list it was given and keeps no
	 * copy.
	 */
	public class Custom_Reviews extends BaseAdapter{
    	
    	LayerDrawable layerDrawable;
    	Activity activity;
    	ArrayList<Restaurant_Review_list> rest_review_list;
    	String rating;
    	  	
    	public Custom_Reviews(Activity activity,ArrayList<Restaurant_Review_list> rest_review_list) {
            this.activity = activity;
            this.rest_review_list=rest_review_list;
            Log.e("rest_review_list",""+rest_review_list.size());
        }

		@Override
		public int getCount() {
			
			return rest_review_list.size();
		}

		@Override
		public Object getItem(int position) {
			
			return rest_review_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			// Every row reports id 0, so item ids cannot tell rows apart.
			return 0;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater = activity.getLayoutInflater();
			// A recycled row is reused as it is, so every view in it must be set again below. New
			// rows are inflated without a parent.
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.restaurant_reviews_custom, null);
			}
			
			TextView feedback_text = (TextView) convertView.findViewById(R.id.review_feedback);
			TextView posted_name = (TextView) convertView.findViewById(R.id.posted_by_name);
			TextView posted_date = (TextView) convertView.findViewById(R.id.posted_date);
			RatingBar review_rating = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			ImageView view=(ImageView)convertView.findViewById(R.id.feedback_image);
			
			// tint the filled stars of the rating bar
			layerDrawable=(LayerDrawable)review_rating.getProgressDrawable();
			// This runs on every getView call. It assumes the rating bar's progress drawable has
			// at least three layers.
			layerDrawable.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
			
			feedback_text.setText(rest_review_list.get(position).getfeedback());
			String postedname=rest_review_list.get(position).getpostedby();
			// A name equal to the text "null", in any letter case, hides the name view.
			// getpostedby() must not return null itself.
			if (postedname.equalsIgnoreCase("null")) {
				posted_name.setVisibility(View.GONE);
			}else{
				// a recycled row may have hidden the name
				posted_name.setVisibility(View.VISIBLE);
				posted_name.setText(postedname);
			}
			
			String rating=rest_review_list.get(position).getrating();

			String date_post=rest_review_list.get(position).getposeteddate();

			// The date goes through the enclosing fragment's utility before it is shown.
			posted_date.setText(""+utility.parseDateToddMMyyyy(date_post));
			// The rating string must parse as a float. For example, "3.5" shows three and a half
			// stars, while a non-numeric value throws NumberFormatException.
			float ratingvalue=Float.parseFloat(rating);
			review_rating.setRating(ratingvalue);
			return convertView;
		}
	
	}
}
