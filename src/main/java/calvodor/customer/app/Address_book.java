package calvodor.customer.app;

import android.app.Activity;

public class Address_book extends Activity {
}
