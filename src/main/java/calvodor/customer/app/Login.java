/*
 * Runs a login screen where a customer signs in with email and password, or through Facebook, and
 * can request a password reset from a dialog. Each route starts an AsyncTask that posts form pairs
 * to utility.log_url through Json_parser.servicecall and parses the JSON reply. On success the
 * task stores the returned user id through Login_session, sets result code 11 and finishes the
 * activity. The tasks read their input from activity fields that the UI thread fills just before
 * execute, and Loginserver and Forgotpasswrod share the progressDialog field. onResume reapplies
 * the saved language through changeLang, which relabels the views.
 */
package calvodor.customer.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import calvodor.customer.base.CalvoDorActivity;

public class Login extends CalvoDorActivity{

	Button login, signup,forgotpassword;
	EditText emailET, passwordET,forgotemail;

	ProgressDialog progressDialog,progressDialog2;
	/**
	 * The Graph callback fills the fb_ fields and Facebook_login reads them in the background,
	 * while email_id holds the address typed into the reset dialog.
	 */
	String fb_first_name,fb_last_name,fb_email,email_id;

	Dialog dialog;

	LoginButton facebook_login;

	/**
	 * Captured on the UI thread when Login is tapped and read later by Loginserver.doInBackground,
	 * so they must be set before executeloginserver runs.
	 */
	String email, password;

	/**
	 * Facebook results reach the registered callback only if onActivityResult forwards them to
	 * this manager.
	 */
	public CallbackManager callbackmanager;

	TextView email_tv,password_tv,newtotasty_tv,title;

	//objects declaration
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	Locale myLocale;

	Handler handler;
	Utility utility;
	Json_parser json_parser;
	Login_session login_session;
	Language_Preference language_Preference;

	Thread thread;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView inflates the Facebook LoginButton.
		FacebookSdk.sdkInitialize(getApplicationContext());

		overridePendingTransition(R.animator.slide_in_right,
				R.animator.slide_out_left);
		setContentView(R.layout.login);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("Login");
		actionBar.setIcon(android.R.color.transparent);

		emailET = (EditText) findViewById(R.id.email);
		passwordET = (EditText) findViewById(R.id.password);
		login = (Button) findViewById(R.id.login);
		signup = (Button) findViewById(R.id.register);
		forgotpassword=(Button)findViewById(R.id.forgotpassword);
		facebook_login=(LoginButton)findViewById(R.id.loginwithfacebook);

		title=(TextView)findViewById(R.id.title_loginpage);
		email_tv=(TextView)findViewById(R.id.login_Email);
		password_tv=(TextView)findViewById(R.id.login_Password);
		newtotasty_tv=(TextView)findViewById(R.id.login_newtotastydragon);

		// Created before registerCallback uses it further down, so it exists before any Facebook
		// result can arrive.
		callbackmanager = CallbackManager.Factory.create();

		//object initilize
		utility=new Utility(this);
		json_parser=new Json_parser();
		login_session=new Login_session(this);
		language_Preference=new Language_Preference(this);


		// Click on Login button.
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				email = emailET.getText().toString();
				password = passwordET.getText().toString();

				if (email.length() != 0) {
					if (validEmail(email)) {
						if (password.length() != 0) {
							executeloginserver();
						} else {
							utility.toast(getResources().getString(R.string.PleaseenteryourPassword));
						}
					} else {
						utility.toast(getResources().getString(R.string.PleaseentervalidEmail));
					}
				} else {
					utility.toast(getResources().getString(R.string.PleaseenteryourEmail));
				}

			}
		});

		signup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),Register.class);
				startActivity(intent);

			}
		});

		// Without the email permission the Graph reply would lack "email", and the getString call
		// below would throw.
		facebook_login.setReadPermissions("email");
		facebook_login.registerCallback(callbackmanager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				System.out.println("onSuccess");

				// Fetches the signed-in user's profile with the fields set below, asynchronously,
				// so the server login can start only inside onCompleted.
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(JSONObject object, GraphResponse response) {
								Log.e("LoginActivity",response.toString());
								// getString throws JSONException if any of the three fields is
								// missing, so Facebook_login starts only after all three are read.
								try {
									fb_first_name = object.getString("first_name");
									fb_last_name = object.getString("last_name");
									fb_email = object.getString("email");
									new Facebook_login().execute();
									System.out.println(fb_first_name + ", " + fb_last_name + ", "+fb_email);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,first_name,last_name,email");
				request.setParameters(parameters);
				request.executeAsync();


			}

			@Override
			public void onCancel() {
				System.out.println("onCancel");
			}



			@Override
			public void onError(FacebookException exception) {
				System.out.println("onError");
				// A failure is only logged, and the user sees nothing.
				Log.v("LoginActivity", String.valueOf(exception.getCause()));
			}


		});



		forgotpassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A fresh dialog is built on each tap and kept in a field, so Forgotpasswrod can
				// cancel the one currently shown.
				dialog = new Dialog(Login.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.forgot_password);
				dialog.getWindow().setLayout(
						android.view.WindowManager.LayoutParams.MATCH_PARENT,
						android.view.WindowManager.LayoutParams.WRAP_CONTENT);
				forgotemail = (EditText) dialog.findViewById(R.id.emailid);
				Button submit = (Button) dialog.findViewById(R.id.submit);

				submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						email_id = forgotemail.getText().toString();
						// Same empty-then-format checks as the login form, applied to the reset
						// address.
						if (email_id.length() != 0) {
							if (validEmail(email_id)) {
								new Forgotpasswrod().execute();
							} else {

								utility.toast(getResources().getString(R.string.PleaseentervalidEmail));
							}
						} else {
							utility.toast(getResources().getString(R.string.PleaseenteryourEmail));

						}
					}
				});
				dialog.show();
			}
		});

	}

	public void executeloginserver() {
		// A new task is built on each call because an AsyncTask instance can be executed only
		// once.
		new Loginserver().execute();

	}

	private boolean validEmail(String email) {
		Pattern pattern = Patterns.EMAIL_ADDRESS;
		return pattern.matcher(email).matches();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result of the Facebook login screen to callbackmanager, which then calls
		// onSuccess, onCancel or onError above.
		callbackmanager.onActivityResult(requestCode, resultCode, data);
	}


	//login server call
	public class Loginserver extends AsyncTask<String, String, String> {
		/**
		 * The dialog cannot be cancelled, which blocks more taps until onPostExecute dismisses it,
		 * whatever the outcome.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Login.this);
			progressDialog.setMessage("Please Wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				String server_url=utility.log_url;
				int success;
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("email", email));
				param.add(new BasicNameValuePair("password", password));
				String res = json_parser.servicecall(server_url, "post", param);
				Log.e("Response",res);
				try {

					JSONObject jsonObject=new JSONObject(res);
					success=jsonObject.getInt("success");
					if(success==1){
						String message = jsonObject.getString("message");
						utility.ToastUI(getResources().getString(R.string.LoginSuccessful));
						// getInt throws if "userid" is absent, which lands in the JSONException
						// branch before anything is stored.
						int userid=jsonObject.getInt("userid");
						String User_ID=String.valueOf(userid);
						login_session.loginstore(User_ID);
						Log.w("user id ", "user id is : "
								+userid);
						// A caller that started this screen for a result gets 11 only on a
						// successful login.
						setResult(11);

						finish();
					}else{
						String message = jsonObject.getString("message");
						utility.ToastUI(getResources().getString(R.string.CheckUsernameandPassword));

					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
				}

			}catch (Exception e){
				e.printStackTrace();
				utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
			}
			return null;
		}

		/**
		 * Runs on every outcome, so the dialog never stays open.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
		}
	}


	// forgot password server call
	public class Forgotpasswrod extends AsyncTask<String, String, String> {
		/**
		 * Kept as a field so onPostExecute, on the UI thread, can see the value set in
		 * doInBackground.
		 */
		int success;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Login.this);
			progressDialog.setMessage("Please Wait...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected String doInBackground(String... args) {
			try {
				String server_url=utility.log_url;
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", "forgotmail"));
				param.add(new BasicNameValuePair("forgetemail", email_id));
				// The saved language code is sent uppercased, for example "es" becomes "ES".
				param.add(new BasicNameValuePair("language", language_Preference.get_language().toUpperCase()));
				String response= json_parser.servicecall(server_url, "post", param);
				Log.e("Response",response);
				try {
					JSONObject jsonObject=new JSONObject(response);
					success=jsonObject.getInt("success");
					if(success==1){
						utility.ToastUI(getResources().getString(R.string.Resetpaawordlink));
						dialog.cancel();
					}else{
						String message = jsonObject.getString("message");
						// On failure the server's own message is shown unchanged, unlike the login
						// tasks.
						utility.ToastUI(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
				}

			} catch (Exception e1) {
				e1.printStackTrace();
				utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
			}
			return null;
		}
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			progressDialog.dismiss();
			// Closes the reset dialog only on success, so after a failure the user can correct the
			// address and resubmit.
			if(success==1){
				dialog.cancel();
			}

		}
	}

	//face book login calvodor server call
	public class Facebook_login extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			utility.ToastUI("Please wait");
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				String server_url=utility.log_url;
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				// Sends the Facebook name and email under the FBLogin action, and a success is
				// handled like an email login.
				param.add(new BasicNameValuePair("action", "FBLogin"));
				param.add(new BasicNameValuePair("email",fb_email));
				param.add(new BasicNameValuePair("first_name", fb_first_name));
				param.add(new BasicNameValuePair("last_name", fb_last_name));
				param.add(new BasicNameValuePair("language", language_Preference.get_language().toUpperCase()));

				String response= json_parser.servicecall(server_url,"post", param);
				Log.e("Face book login","Facebook login response is :"+response);
				try {
					JSONObject jsonobject=new JSONObject(response);
					int success=jsonobject.getInt("success");
					if(success== 1){
						String message= jsonobject.getString("message");
						utility.ToastUI(getResources().getString(R.string.LoginSuccessful));
						int userid=jsonobject.getInt("userid");
						String User_ID=String.valueOf(userid);
						login_session.loginstore(User_ID);
						Log.w("user id ", "user id is : "
								+userid);
						setResult(11);
						finish();
					}else{
						String message= jsonobject.getString("message");
						// Any non-success reply shows the username and password message, even
						// though no password was entered.
						utility.ToastUI(getResources().getString(R.string.CheckUsernameandPassword));

					}
				} catch (JSONException e) {
					e.printStackTrace();
					utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
				}

			} catch (Exception e) {
				e.printStackTrace();
				utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
			}

			return null;
		}

		/**
		 * Nothing else is cleaned up here because this task opens no dialog.
		 */
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reapplying on every resume makes a language changed on another screen take effect when
		// the user returns here.
		changeLang(language_Preference.get_language());

	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the reverse of the slide animation used on entry.
		overridePendingTransition(R.animator.slide_in_left,
				R.animator.slide_out_right);

	}

	/**
	 * Re-reads every label from resources, so the texts resolve under the locale set just before.
	 */
	public void updateviews(){
		title.setText(R.string.Login);
		email_tv.setText(R.string.Email);
		password_tv.setText(R.string.Password);
		newtotasty_tv.setText(R.string.NewtoCalvoDor);
		login.setText(R.string.LOGIN);
		signup.setText(R.string.SIGNUP);
		forgotpassword.setText(R.string.Forgottenyourpassword);
		facebook_login.setText(R.string.FacebookLogin);
	}

	public void changeLang(String lang) {
		// An empty saved language leaves the current locale and labels unchanged.
		if (lang.equalsIgnoreCase("")) return ;
		myLocale = new Locale(lang);
		// Sets the default locale and updates the base context's resources, for example "es" gives
		// Locale("es"). updateviews must run after this so the labels pick up the new
		// configuration.
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		updateviews();
	}
}
