/*
 * Shows the signed-in user's table bookings in a list. onCreate applies the saved language, builds
 * the views and starts GetTableList. That task works in three steps: on the UI thread it clears
 * the shared tables list and shows a blocking dialog; on a worker thread it fills tables from the
 * booking service; then, back on the UI thread, it hands tables to a new CustomeTableList adapter.
 * Tapping a row opens BookaTableSuccess for that booking's id. The toolbar back arrow and the back
 * button both leave with the reverse slide animation.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calvodor.customer.base.CalvoDorActivity;

public class TableBookList extends CalvoDorActivity {


    ListView list;
    TableList tableList;
    CustomeTableList customeTableList;
    /**
     * Shared by the task and the adapter. The task writes it off the UI thread, and the adapter is
     * attached only after the task finishes, so the list view never reads it while it is being
     * filled.
     */
    ArrayList<TableList> tables = new ArrayList<TableList>();
    ImageView backImageView;
    TextView counttv;
    Utility utility;
    Json_parser json_parser;
    Login_session login_session;
    private Locale myLocale;
    Language_Preference language_Preference;
    Toolbar toolbar;
    /**
     * Kept in a field so onDestroy can reach the task's progress dialog.
     */
    GetTableList getTableList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        language_Preference = new Language_Preference(this);
        // Runs before setContentView so that the layout's resources are looked up in the chosen
        // locale.
        changeLang(language_Preference.get_language());

        setContentView(R.layout.booking_history);
        hideActionBar();

        toolbar = (Toolbar) findViewById(R.id.headerToolBar);
        backImageView = (ImageView) toolbar.findViewById(R.id.Back);
        list = (ListView) findViewById(R.id.TableList);
        backImageView = (ImageView) findViewById(R.id.Back);
        utility = new Utility(TableBookList.this);
        json_parser = new Json_parser();
        login_session = new Login_session(TableBookList.this);

        getTableList = new GetTableList();
        // execute runs onPreExecute at once on this thread, so the dialog exists before onCreate
        // returns; the rows arrive later, in onPostExecute.
        getTableList.execute();

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });
    }

    /**
     * Appends four entries with identical fixed values to tables, without clearing the list first.
     */
    public void createList() {
        tableList = new TableList("1", "Alex Doe", "0RD1213", "27-02-2015", "4.30pm", "2");
        tables.add(tableList);

        tableList = new TableList("1", "Alex Doe", "0RD1213", "27-02-2015", "4.30pm", "2");
        tables.add(tableList);
        tableList = new TableList("1", "Alex Doe", "0RD1213", "27-02-2015", "4.30pm", "2");
        tables.add(tableList);
        tableList = new TableList("1", "Alex Doe", "0RD1213", "27-02-2015", "4.30pm", "2");
        tables.add(tableList);

    }


    //Create Menu Bar.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * An empty code leaves the current locale alone. Otherwise it sets the process-wide default
     * Locale and pushes a fresh Configuration carrying that locale into the base context's
     * resources, so resources loaded afterwards use it. For example, "es" builds Locale("es").
     */
    public void changeLang(String lang) {

        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }


    /**
     * doInBackground always returns null, and onPostExecute does not read its argument, so the
     * loaded rows travel only through the shared tables list.
     */
    public class GetTableList extends AsyncTask<String, String, String> {


        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TableBookList.this);
            progressDialog.setMessage("Please wait");
            // Not cancelable, so the user cannot dismiss it before the adapter is set.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();

            // Emptied here so that running the task again starts from an empty list instead of
            // appending to the old rows.
            tables.clear();
        }

        @Override
        protected String doInBackground(String... params) {


            // Network and other failures, and a malformed response, end in the same generic toast.
            try {

                String BookatableListUrl = utility.Bookatable;
                String userid = login_session.getuserid();

                ArrayList<NameValuePair> list = new ArrayList<>();

                // The service is asked for the BookingList action for the stored user id, sent as
                // a GET request.
                list.add(new BasicNameValuePair("action", "BookingList"));
                list.add(new BasicNameValuePair("userid", userid));

                Log.e("Server data", list + "");

                String response = json_parser.servicecall(BookatableListUrl, "get", list);
                Log.e("Response", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int success = jsonObject.getInt("success");


                    // Any success value other than 1 counts as a failure and shows the server's
                    // message text instead of a list.
                    if (success == 1) {

                        JSONArray ReservationList = jsonObject.getJSONArray("BookingList");

                        for (int i = 0; i < ReservationList.length(); i++) {

                            JSONObject object = ReservationList.getJSONObject(i);
                            String id = object.getString("id");
                            String orderno = object.getString("orderbookingid");
                            String persons = object.getString("num_guests");
                            String BookedDate = object.getString("booking_date");
                            String BookedTime = object.getString("booking_time");

                            Log.e("BookedTime", BookedTime + "");

                            String cusname = object.getString("booking_name");


                            // The constructor order differs from the read order: id, booking_name,
                            // orderbookingid, booking_date, booking_time, num_guests. For example,
                            // an object with "orderbookingid":"B12" and "num_guests":"3" becomes a
                            // row with booking number B12 and 3 persons. A missing key throws
                            // JSONException partway through the loop, and any rows added before it
                            // stay in tables and are still shown.
                            tableList = new TableList(id, cusname, orderno, BookedDate, BookedTime, persons);
                            tables.add(tableList);

                        }

                    } else {
                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    utility.ToastUI("Oops something went wrong please try again");
                }


            } catch (Exception e) {
                e.printStackTrace();
                utility.ToastUI("Oops something went wrong please try again");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Runs on the UI thread after the worker has finished, so the adapter gets the
            // complete list; each run builds a new adapter.
            customeTableList = new CustomeTableList(TableBookList.this, tables);
            list.setAdapter(customeTableList);
        }
    }


    /**
     * Keeps the list it is given rather than a copy, so it reads from the same tables that the
     * task fills.
     */
    public class CustomeTableList extends BaseAdapter {
        Activity activity;
        TextView CusnameTv, ordernoTV, DateTV, TimeTv, PersonsTv;
        ArrayList<TableList> TableList;


        public CustomeTableList(Activity activity, ArrayList<TableList> booktables) {
            this.activity = activity;
            this.TableList = booktables;
        }

        @Override
        public int getCount() {
            return TableList.size();
        }

        @Override
        public TableList getItem(int position) {
            return TableList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; a click finds its booking by position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            // A recycled row is reused as is, but every text field and the click listener are set
            // again below, so it never keeps data from its former position.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.bookatable_custom, null);
            }

            CusnameTv = (TextView) convertView.findViewById(R.id.cus_name);
            ordernoTV = (TextView) convertView.findViewById(R.id.order_no);
            DateTV = (TextView) convertView.findViewById(R.id.BOOKING_DATE);
            TimeTv = (TextView) convertView.findViewById(R.id.BOOKING_TIME);
            PersonsTv = (TextView) convertView.findViewById(R.id.TOTAL_PERSONS);

            CusnameTv.setText(TableList.get(position).getCUSTOMER_NAME());
            ordernoTV.setText(TableList.get(position).getBOOKING_NO());
            DateTV.setText(TableList.get(position).getBOOKING_DATE());
            TimeTv.setText(TableList.get(position).getBOOKING_TIME());
            PersonsTv.setText(TableList.get(position).getTOTAL_PERSONS());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opened for a result with request code 1, carrying the tapped booking's id
                    // and a "TextView" extra set to "Hide".
                    Intent intent = new Intent(getApplicationContext(), BookaTableSuccess.class);
                    intent.putExtra("bookingid", TableList.get(position).getBOOKING_ID());
                    intent.putExtra("TextView", "Hide");
                    startActivityForResult(intent, 1);

                }
            });

            return convertView;
        }
    }

    /** A turn of the device while the list loads destroys this screen; its dialog goes with it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // progressDialog is not null here, because execute in onCreate ran onPreExecute before it
        // returned.
        getTableList.progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same reverse slide as the toolbar back arrow.
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }
}
