/*
 * Wraps three private SharedPreferences files, each with one editor created in the constructor and
 * reused by every method. "login" holds the logged-in flag, user id, a Facebook token and a GCM
 * string, "restaurant" holds the chosen restaurant's details, and "GCM" holds a registration id.
 * Writes commit synchronously, and logout wipes only the "login" file after a two-second delay.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

public class Login_session {

	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Activity activity;
	String userid;
	ProgressDialog progressDialog;

	SharedPreferences res_preferences;
	SharedPreferences.Editor res_Editor;

	SharedPreferences gcm_preferences;
	SharedPreferences.Editor gcm_Editor;
	String gcmID;
	boolean checkgcm;

	public Login_session(Activity activity) {
		this.activity = activity;

		preferences = this.activity.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		editor = preferences.edit();

		res_preferences = this.activity.getSharedPreferences("restaurant",
				Context.MODE_PRIVATE);

		res_Editor = res_preferences.edit();

		gcm_preferences = this.activity.getSharedPreferences("GCM",Context.MODE_PRIVATE);
		gcm_Editor = gcm_preferences.edit();

	}

	public void loginstore(String userid) {
		// The flag key is literally "boolean", and isLoggedin reads it with false as the default.
		editor.putBoolean("boolean", true);
		editor.putString("userid", userid);
		editor.commit();
	}
	
	public void storeGcm(String gcm) {
		// Stored in the "login" file, so logout clears it, unlike the id kept by Save_gcm_id in
		// the "GCM" file.
		editor.putString("booleanGcm",gcm);
		editor.commit();
	}
	
	public String getGCM(){
		gcmID=preferences.getString("booleanGcm", "");
		return gcmID;
	}

	public boolean isLoggedin() {
		return preferences.getBoolean("boolean", false);
	}

	public void logout() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
		Handler handler = new Handler();
		// After 2000 ms the whole "login" file is cleared, which removes the flag, user id, token
		// and GCM string, and then the menu is rebuilt and the activity finished. The restaurant
		// and GCM files are left untouched.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				editor.clear();
				editor.commit();
				progressDialog.dismiss();
				activity.invalidateOptionsMenu();

				activity.finish();
			}
		}, 2000);
	}

	public String getuserid() {
		// Returns "" when no one has logged in or after logout.
		userid = preferences.getString("userid", "");
		return userid;
	}

	public boolean save_res_details(String resid, String delivery, String tax,
			String minorder, String payment,String ResDelivery,String ResPickup,String deliverypickuponly, String offerPercent, String OfferPrice, String status,String card_fee) {

		res_Editor.putString("resid", resid);
		res_Editor.putString("delivery", delivery);
		res_Editor.putString("minorder", minorder);
		res_Editor.putString("tax", tax);
		res_Editor.putString("Payment", payment);
		res_Editor.putString("ResDelivery", ResDelivery);
		res_Editor.putString("ResPickup", ResPickup);
		res_Editor.putString("offerPercent", offerPercent);
		res_Editor.putString("OfferPrice", OfferPrice);
		res_Editor.putString("status", status);
		res_Editor.putString("deliverypickuponly", deliverypickuponly);
		res_Editor.putString("card_fee", card_fee);
		// Returns commit's result, which is true when all twelve values were written.
		return res_Editor.commit();
	}

	public void clear_restaurant() {
		res_Editor.clear();
		res_Editor.commit();
	}

	public void FB_loginsave(String access_token, long expires) {

		// Kept in the "login" file, so logout discards the token as well.
		editor.putString("access_token", access_token);
		editor.putLong("access_expires", expires);
		editor.commit();
	}

	public SharedPreferences get_fb_details() {

		// Returns the live preferences object, so callers read the token keys directly.
		return preferences;
	}

	public void Save_gcm_id(String gcm_id) {
		gcm_Editor.putString("gcmid", gcm_id);
		gcm_Editor.commit();
	}

	public String get_gcm_id() {
		// Returns "" when no id has been saved.
		return gcm_preferences.getString("gcmid", "");
	}
}
