/*
 * Backs a filterable restaurant list in which eight parallel string columns hold one restaurant
 * per index: id, name, address, minimum order, cuisine, fee, image and rating. The constructor
 * keeps the given lists for display and keeps separate copies in allColumns. The Filter matches
 * the query against the copied names and returns the matching row indexes. publishResults then
 * rebuilds every displayed column from the copies at those indexes and notifies the list. Because
 * filtering reads only the copies, each pass starts from the full set rather than from the
 * previous result.
 */
package calvodor.customer.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Custom_list_of_res extends BaseAdapter implements Filterable{
	List<String> result;
	Activity activity;
 List<String> resid;
 List<String> resaddress;
 List<String> resname;
 List<String> minorder;
 List<String> processingfee;
 List<String> resimage;
 List<String> res_cuisine;
 List<String> res_rating;
  Utility utility;
  public ImageLoader imageLoader; 
  // The full columns, in constructor order, from which every filter pass picks its rows.
  List<List<String>> allColumns;
	 /**
	  * All eight lists must have the size of resname, because getCount uses that size and getView
	  * reads each column at the same position; the allColumns order matches the parameter order,
	  * and the column numbers 0 to 7 in publishResults depend on it, so column 1 is the names.
	  */
	 public Custom_list_of_res(Activity activity,List<String> resid,List<String> resname,List<String> resaddress,List<String>minorder,
			 List<String> res_cuisine,List<String> processingfee,List<String>resimage,List<String>res_rating) {
		super();
		this.activity = activity;
		this.resid=resid;
		this.resname = resname;
		this.resaddress = resaddress;
		this.minorder=minorder;
		this.res_cuisine=res_cuisine;
		this.processingfee=processingfee;
		this.resimage=resimage;
		this.res_rating=res_rating;
		// Copies are taken so that replacing the display fields in publishResults, or later
		// changes to the caller's lists, leave the filter's source as it was built here.
		allColumns = Arrays.asList(copy(resid), copy(resname), copy(resaddress), copy(minorder),
				copy(res_cuisine), copy(processingfee), copy(resimage), copy(res_rating));
		  utility= new Utility(activity);
	// this code is added for show the image in listview
	  imageLoader =new ImageLoader(activity);    
	}
	 @Override
	 public int getCount() {
	 // The row count follows the name column, which publishResults swaps for the filtered one.
	 return resname.size();
	 }

	 @Override
	 public Object getItem(int position) {
	 return resname.get(position);
	 }
	 @Override
	 public long getItemId(int position) {
	 // The row's position is its id.
	 return position;
	 }
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	 View v = convertView;
	 LayoutInflater inflater = activity.getLayoutInflater();
	 // A view is inflated only when no recycled one is given; every field below is set on each
	 // call, so a reused row shows none of its earlier data.
	 if (v == null) {
	 v = inflater.inflate(R.layout.custom_list_of_res, null);
	 }
	TextView tvresname = (TextView) v.findViewById(R.id.resname);
	tvresname.setText(resname.get(position));
	TextView tvresaddress = (TextView) v.findViewById(R.id.resaddress);
	tvresaddress.setText(resaddress.get(position));
	TextView res_cuisinetxt = (TextView) v.findViewById(R.id.resitems);
	res_cuisinetxt.setText(res_cuisine.get(position));
	TextView tvminorder = (TextView) v.findViewById(R.id.minorder);
	tvminorder.setText(minorder.get(position));
	TextView tvprocessingfee = (TextView) v.findViewById(R.id.processingfee);
	tvprocessingfee.setText(processingfee.get(position));
	RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar1);
	// A rating that does not parse as a float, such as an empty string, leaves rate at 0 and no
	// stars are filled; "3.5" fills three and a half.
	float rate=0;
	  try {
		  rate = Float.parseFloat(res_rating.get(position)); 
		} catch (NumberFormatException e) {}
	ratingBar.setRating(rate);
	ImageView imageofres = (ImageView) v.findViewById(R.id.resimage);
	imageLoader.DisplayImage(resimage.get(position), imageofres);	 
	 return v;
	 }
	@SuppressLint("DefaultLocale")
	@Override
	public Filter getFilter() {
	  Filter filter = new Filter() {
	 
	   @SuppressLint("DefaultLocale")
	   @SuppressWarnings("unchecked")
	   @Override
	   protected void publishResults(CharSequence constraint,
	     FilterResults results) {
		   // Every column is replaced by the matching rows, so a row's values stay together.
		   List<Integer> rows = (List<Integer>) results.values;
		   resid = pick(0, rows);
		   resname = pick(1, rows);
		   resaddress = pick(2, rows);
		   minorder = pick(3, rows);
		   res_cuisine = pick(4, rows);
		   processingfee = pick(5, rows);
		   resimage = pick(6, rows);
		   res_rating = pick(7, rows);
	    if (resname.size() == 0) {
	    }
	 
	    notifyDataSetChanged(); // notifies the data with new filtered
	           // values
	   }
	 
	   @SuppressLint("DefaultLocale")
	   @Override
	   protected FilterResults performFiltering(CharSequence constraint) {
		   // Matching ignores case because both the query and each name are lowered with the
		   // default locale, so "piz" matches "Pizza Roma".
		   CharSequence sequence = constraint.toString().toLowerCase();  // the
		                                                         // entered
		                                                         // text
		                                                   // in
		                                                   // the
		                                                   // edittext
	    FilterResults filterResults = new FilterResults(); // Holds the
	                  // result of a
	                  // filtering
	                  // operation
	                  // in values
	 
	    ArrayList<Integer> filteredresult = new ArrayList<Integer>();
	    String data;
	    // An empty query needs no special branch: contains("") is true for every name, so the loop
	    // below keeps every row.
	    // The scan runs over all the names, so a wider query brings rows back.
	    List<String> allNames = allColumns.get(1);
	    // Row indexes, not names, are collected so publishResults can take the same rows from all
	    // eight columns; names [Alpha, Beta, Alpine] with query "al" give [0, 2].
	    for (int i = 0; i < allNames.size(); i++) {
	     data = allNames.get(i);
	 
	     if (data.toLowerCase().contains(sequence.toString())) {
	    	 filteredresult.add(i);
	     }
	    }
	    filterResults.values = filteredresult;
	    filterResults.count = filteredresult.size();
	    return filterResults;
	   }
	  };
	  return filter;
	 }

	private static List<String> copy(List<String> column) {
		return new ArrayList<String>(column);
	}

	/**
	 * Builds a new list holding the column's values at the given indexes, in order; rows [0, 2] on
	 * the names above give [Alpha, Alpine].
	 */
	private List<String> pick(int column, List<Integer> rows) {
		List<String> picked = new ArrayList<String>();
		for (int row : rows) picked.add(allColumns.get(column).get(row));
		return picked;
	}
	
}
