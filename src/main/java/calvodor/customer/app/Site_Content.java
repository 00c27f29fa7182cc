package calvodor.customer.app;

import android.app.Activity;

public class Site_Content extends Activity {
}
