/*
 * Fetches one page of site text from the server and shows it. onCreate shows the "Heading" extra
 * as a provisional title and starts GetContent, whose background step posts that heading and the
 * saved language to Common_url. The reply's heading and content are kept in fields that
 * onPostExecute copies to the screen only when content arrived, while a modal progress dialog
 * covers the wait. onResume applies the saved language as the locale but does not load the page
 * again.
 */
package calvodor.customer.app;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import calvodor.customer.base.CalvoDorActivity;

/**
 * Shows the site page named by the "Heading" extra (terms and conditions, privacy policy, food
 * allergy), with its text from the server in the chosen language.
 */
public class Site_Content extends CalvoDorActivity {
    Toolbar toolbar;
    ImageView backArrow;
    TextView title, content;
    /**
     * headingres and contentres carry the reply from the background thread to onPostExecute; both
     * stay null unless the server answers with success 1.
     */
    String heading, headingres, contentres;
    Utility utility;
    Json_parser json_parser;
    Language_Preference language_Preference;
    ProgressDialog progressDialog;
    private Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.site_content);
        hideActionBar();

        toolbar = (Toolbar) findViewById(R.id.headerToolBar);
        backArrow = (ImageView) toolbar.findViewById(R.id.Back);
        title = (TextView) findViewById(R.id.title_sitecontent);
        content = (TextView) findViewById(R.id.content);

        utility = new Utility(this);
        json_parser = new Json_parser();
        language_Preference = new Language_Preference(this);

        // The extra is both the first title shown and the key the server uses to choose the page.
        heading = getIntent().getStringExtra("Heading");
        title.setText(heading);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });

        new GetContent().execute();
    }

    // site page server call
    public class GetContent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Site_Content.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute closes it, whether or not the call succeeded.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("action", "sitecontent"));
                param.add(new BasicNameValuePair("heading", heading));
                // The code is sent in upper case: "en" becomes "EN" and "in" becomes "IN". A
                // device language such as "fr" is passed on as "FR".
                param.add(new BasicNameValuePair("language", language_Preference.get_language().toUpperCase()));
                String res = json_parser.servicecall(utility.Common_url, "post", param);
                Log.e("Response", res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // A missing "success" field throws JSONException and lands in the inner catch,
                    // which only logs; no toast is shown in that case.
                    if (jsonObject.getInt("success") == 1) {
                        headingres = jsonObject.getString("heading");
                        contentres = jsonObject.getString("content");
                    } else {
                        // ToastUI is needed because doInBackground runs off the main thread; a
                        // plain Toast cannot be shown from here.
                        utility.ToastUI(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // A failed network call or any other error outside the JSON parsing shows the
                // generic retry message instead.
                e.printStackTrace();
                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
            }
            // The result value is not used; the outcome travels through headingres and contentres.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Only contentres is tested. On failure the title keeps the extra's text rather than
            // being blanked.
            if (contentres != null) {
                title.setText(headingres);
                content.setText(contentres);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This sets the default locale and the resource configuration but rewrites no text already
        // shown.
        changeLang(language_Preference.get_language());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
