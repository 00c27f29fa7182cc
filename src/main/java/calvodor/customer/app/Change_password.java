/*
 * Lets the logged-in user set a new password. The button checks that both fields are filled and
 * equal, then Changepassword posts a changepassword request with the new password and the user id
 * read from Login_session in onCreate. A success reply toasts a confirmation and closes the
 * screen; any other reply shows the server's message. The bottom tab bar routes to other sections,
 * and onResume re-applies the saved language to the labels.
 */
package calvodor.customer.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import calvodor.customer.base.CalvoDorActivity;

public class Change_password extends CalvoDorActivity implements View.OnClickListener {
    EditText newpass, confirmpass;
    Button changepassword;
    /**
     * The passwords are captured from the form on each button press and read by the background
     * task; userid is fixed once in onCreate.
     */
    String newpassword, confirmpassword, userid;
    Json_parser json_parser;
    Login_session login_session;
    //side tab bar
    LinearLayout Tab_group;
    RadioButton HomeButton, FavButton, BookATableButton, MoreButton;
    TextView changepassword_title, newpassword_title, confirmpassword_title;
    Utility utility;
   Language_Preference language_Preference;
    private Locale myLocale;
    ImageView backArrow;
    Toolbar toolbar;
    /**
     * Kept as a field so onPostExecute can dismiss the dialog created in onPreExecute.
     */
    ProgressDialog progressDialog;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.change_password);
        hideActionBar();
        
        toolbar = findViewById(R.id.headerToolBar);
        backArrow = (ImageView)toolbar.findViewById(R.id.Back);
        newpass = (EditText) findViewById(R.id.newpassword);
        confirmpass = (EditText) findViewById(R.id.confirmpassword);
        changepassword = (Button) findViewById(R.id.changepassword);
        changepassword_title = (TextView) findViewById(R.id.title_changepassword);
        newpassword_title = (TextView) findViewById(R.id.newpassword_title);
        confirmpassword_title = (TextView) findViewById(R.id.title_confirmpassword);
        Tab_group = findViewById(R.id.Tabgroup);
        HomeButton = findViewById(R.id.Home);
        FavButton = findViewById(R.id.Favoritites);
        BookATableButton = findViewById(R.id.BookATable);
        MoreButton = findViewById(R.id.more);
        backArrow = (ImageView) findViewById(R.id.Back);

        HomeButton.setOnClickListener(this);
        FavButton.setOnClickListener(this);
        BookATableButton.setOnClickListener(this);
        MoreButton.setOnClickListener(this);
        utility=new Utility(this);
        json_parser=new Json_parser();
        login_session=new Login_session(this);
        // Read once here, so a login change made while this screen is open does not reach the
        // request.
        userid=login_session.getuserid();
        
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });

        changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not trimmed, so spaces count as content and must match exactly in both fields.
                newpassword=newpass.getText().toString();

                confirmpassword=confirmpass.getText().toString();

                // Checks run in the order new password, confirmation, equality. For example, "abc"
                // and "abd" pass the first two checks and show the mismatch toast.
                if (!newpassword.equals("")){
                    if (!confirmpassword.equals("")){
                        if (newpassword.equals(confirmpassword)){
                            new Changepassword().execute();
                        }else {
                            utility.toast(getResources().getString(R.string.ConfirmationPasswordisIncorrect));
                        }

                    }else {
                        utility.toast(getResources().getString(R.string.PleaseConfirmPassword));
                    }
                }else {
                    utility.toast(getResources().getString(R.string.PleaseenterNewPassword));
                }



            }
        });

    }

    /**
     * The dialog is not cancelable and stays up from before the request until after it, which
     * blocks input while the request runs.
     */
    public class Changepassword extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Change_password.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String server_url =utility.profile_url;
                List<NameValuePair> param=new ArrayList<NameValuePair>();
                // Only the new password is sent, because the confirmation is checked locally
                // before the task starts.
                param.add(new BasicNameValuePair("userid",userid));
                param.add(new BasicNameValuePair("action","changepassword"));
                param.add(new BasicNameValuePair("newpassword",newpassword));

                String res=json_parser.servicecall(server_url,"post",param);

                try {

                    JSONObject jsonObject = new JSONObject(res);
                    int success =jsonObject.getInt("success");
                    // On success the activity finishes; onPostExecute still runs afterwards and
                    // dismisses the dialog.
                    if(success == 1){
                        jsonObject.getString("message");
                        utility.ToastUI(getResources().getString(R.string.PasswordSuccessfullyChanged));
                        finish();
                    }else {
                        String message= jsonObject.getString("message");
                        utility.ToastUI(message);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing success or message key ends here, and the outer
                    // catch covers a failed request; both show the generic error toast and leave
                    // the screen open.
                    e.printStackTrace();
                    utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
                }
            }catch (Exception e){
                e.printStackTrace();
                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        // Bottom tab bar: Home clears the activities above Home and closes this one, Favorites and
        // More open Login instead when no one is logged in, and Book a Table opens without a
        // check.
        switch (v.getId()) {
            case R.id.Home:
                Intent intenthome = new Intent(getApplicationContext(), Home.class);
                intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intenthome);
             finish();
                break;
            case R.id.Favoritites:
                if(login_session.isLoggedin()){
                    Intent intentf=new Intent(getApplicationContext(),Favorite_Restaurants.class);
                    startActivity(intentf);

                }else {
                    Intent intent=new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                }
                break;
            case R.id.BookATable:
                Intent intent = new Intent(getApplicationContext(), BookATableSearch.class);
                startActivity(intent);
                break;
            case R.id.more:
                if(login_session.isLoggedin()){
                    Intent intent1=new Intent(getApplicationContext(),More_OptionPage.class);
                    startActivity(intent1);

                }else {
                    Intent intent1=new Intent(getApplicationContext(), Login.class);
                    startActivity(intent1);
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created in onResume rather than onCreate, which still sets it before changeLang reads it
        // on each resume.
        language_Preference=new Language_Preference(this);
        changeLang(language_Preference.get_language());
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide after the default back handling finishes the activity, matching
        // the back arrow.
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    /**
     * Re-reads every label after changeLang has swapped the resource configuration, because text
     * already on screen does not change by itself.
     */
    public void updateviews() {

        changepassword_title.setText(R.string.changepassword);
        newpassword_title.setText(R.string.NewPassword);
        confirmpassword_title.setText(R.string.ConfirmPassword);
        changepassword.setText(R.string.CHANGEPASSWORD);
        HomeButton.setText(R.string.Home);
        FavButton.setText(R.string.Favorities);
        BookATableButton.setText(R.string.BookATable);
        MoreButton.setText(R.string.More);
    }

    public void changeLang(String lang) {
        // An empty language string leaves the locale and labels untouched. Otherwise the
        // process-wide default locale and the base context's resources are both switched before
        // the labels are refreshed.
        if (!lang.equalsIgnoreCase("")) {
            myLocale = new Locale(lang);//Set Selected Locale
            Locale.setDefault(myLocale);//set new locale as default
            Configuration config = new Configuration();
            config.locale = myLocale;//Update the config
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            updateviews();
        }
    }
}
