package calvodor.customer.app;

import android.app.Activity;

public class ShowLanguages extends Activity {
}
