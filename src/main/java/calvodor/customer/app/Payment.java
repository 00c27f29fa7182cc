/*
 * Opens a payment page for one order inside a WebView. onCreate reads the order id, contact name,
 * total price, email and phone from the launching Intent, builds a GET URL with action=ipay88 plus
 * the saved language, and loads it only when a connection is available, otherwise showing an
 * alert. Links followed inside the page stay in the same WebView. Both the back arrow and the back
 * button return to Home with the activities above it cleared.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.util.Locale;

public class Payment extends Activity {
	
	WebView webview;
	ImageView backArrow;
	String OrderID,contactname,ordertotalprice,contactemail,
	contactphone,URL,language;
	Json_parser json_parser;
	Language_Preference language_Preference;
	Utility utility;
	private Locale myLocale;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment);
		
		webview=(WebView)findViewById(R.id.webview);
		backArrow=(ImageView)findViewById(R.id.Back);
		// Lets the loaded page run its scripts.
		webview.getSettings().setJavaScriptEnabled(true);
		
		Intent intent=getIntent();
		OrderID=intent.getStringExtra("orderid");
		contactname=intent.getStringExtra("contactname");
		ordertotalprice=intent.getStringExtra("ordertotalprice");
		contactemail=intent.getStringExtra("contactemail");
		contactphone=intent.getStringExtra("contactphone");
		
		utility=new Utility(this);
		json_parser=new Json_parser();
		language_Preference=new Language_Preference(this);
		// Read once here and baked into the URL; a later change in onResume does not rebuild it.
		language=language_Preference.get_language();
		
		URL= Generate_URL(OrderID, contactname, ordertotalprice, contactemail, contactphone, language);
		Log.e("Server url", ""+ URL);
		
		backArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Payment.this, Home.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
			}
		});
		
		webview.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Loaded here, so the WebView is told not to load it a second time.
				view.loadUrl(url);
				return true;
			}
			
		});
		
		if(utility.isConnectingToInternet())
		{
			webview.loadUrl(URL);
		}
		else
		{
			utility.showAlertDialog("No Internet Connection!!!");
		}
		

	}
	
	/**
	 * Builds the address by appending fields in a fixed order; for example order id "12", name "A
	 * B" and language "en" give "...?action=ipay88&orderid=12&contactname=A%20B&...&language=EN".
	 */
	public String Generate_URL(String Orderid,String Contactname,String ordertotlaprice,String contactemail,
			String contactphone,String language)
	{
		String returnurl="";
		
		// query values are percent-encoded so characters like '&', '+' or spaces survive
		returnurl=returnurl + utility.Get_user_address_url;
		returnurl=returnurl + "?";
		returnurl=returnurl + "action=ipay88";
		returnurl=returnurl + "&";
		returnurl=returnurl + "orderid=" + Uri.encode(Orderid);
		returnurl=returnurl + "&";
		returnurl=returnurl + "contactname=" + Uri.encode(Contactname);
		returnurl=returnurl + "&";
		returnurl=returnurl + "ordertotalprice=" + Uri.encode(ordertotlaprice);
		returnurl=returnurl + "&";
		returnurl=returnurl + "contactemail=" + Uri.encode(contactemail);
		returnurl=returnurl + "&";
		returnurl=returnurl + "contactphone=" + Uri.encode(contactphone);
		returnurl=returnurl + "&";
		// Upper-cased but, unlike the other values, passed without encoding.
		returnurl=returnurl + "language=" +language.toUpperCase();
		
		return returnurl;
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Recreated so the language is read fresh; this only changes resource lookups, since no
		// view labels are reset here.
		language_Preference=new Language_Preference(this);
		changeLang(language_Preference.get_language());
	}
	
	public void changeLang(String lang)
    {
        // An empty language code leaves the current locale untouched.
        if (lang.equalsIgnoreCase("")) 
        {
                return;
        }
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
        
    }
	
	@Override
	public void onBackPressed() 
	{
		// After the default back handling, Home is started with the activities above it cleared,
		// so back always ends on Home rather than on the screen that opened payment.
		super.onBackPressed();
		Intent intent=new Intent(this, Home.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
		
	}

}
