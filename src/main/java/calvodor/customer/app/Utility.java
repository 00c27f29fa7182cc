package calvodor.customer.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;

/**
 * The server's addresses, built from the one base-URL setting (R.string.server_url), and the
 * helpers that every screen shares.
 */
public class Utility {
    Activity activity;
    public String Common_url, log_url, Register_url, profile_url, Res_details_url, Fav_url, AddtoCart_url,
            Get_user_address_url, Order_history_url, Address_list_url, Bookatable;

    public Utility(Activity activity) {
        this.activity = activity;
        String base = activity.getString(R.string.server_url);
        Common_url = base + "common";
        log_url = base + "login";
        Register_url = base + "register";
        profile_url = base + "profile";
        Res_details_url = base + "restaurant_details";
        Fav_url = base + "favourite";
        AddtoCart_url = base + "addtocart";
        Get_user_address_url = base + "user_address";
        Order_history_url = base + "order_history";
        Address_list_url = base + "address_list";
        Bookatable = base + "bookatable";
    }

    public void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void displayToast(String message) {
        toast(message);
    }

    /** A toast that may be asked for from a background thread. */
    public void ToastUI(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast(message);
            }
        });
    }

    public void showAlertDialog(String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** An amount in rupiah, grouped by thousands with dots: "25000" gives "25.000". */
    public String toRupiahFormat(String amount) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        try {
            return new DecimalFormat("#,##0.##", symbols).format(Double.parseDouble(amount.trim()));
        } catch (Exception e) {
            return amount;
        }
    }

    /** An amount with two decimals, as the server takes it. */
    public String Format_String(String amount) {
        return String.format(Locale.US, "%.2f", Double.parseDouble(amount));
    }

    /** The calendar's day as the server takes it, yyyy-MM-dd. */
    public String Dateformat(Calendar calendar) throws DataFormatException {
        if (calendar == null) throw new DataFormatException("no date");
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** The server's "yyyy-MM-dd[ HH:mm:ss]" as dd-MM-yyyy; other text is returned as it is. */
    public String parseDateToddMMyyyy(String time) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    public boolean validEmail(String email) {
        return Pattern.compile("^[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}$").matcher(email.trim()).matches();
    }

    /** The position of the last item equal to the value, or ending in "(value)"; 0 when none. */
    public int getIndex(Spinner spinner, String value) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            String item = String.valueOf(spinner.getItemAtPosition(i));
            if (item.equals(value) || item.endsWith("(" + value + ")")) index = i;
        }
        return index;
    }

    /**
     * Sizes a list to the height of all its rows, so that it can sit in a scrolling page. The rows
     * are measured at the list's own width, so that a row whose text wraps counts all its lines; a
     * list not laid out yet is measured again once it has its width.
     */
    public static void getTotalHeightofListView(final ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        if (listView.getWidth() == 0) listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right == left) return;
                view.removeOnLayoutChangeListener(this);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        getTotalHeightofListView(listView);
                    }
                });
            }
        });
        int width = listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight();
        int totalHeight = 0;
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        getTotalHeightofListView(listView);
    }
}
