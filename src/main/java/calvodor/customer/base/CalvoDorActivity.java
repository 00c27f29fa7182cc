package calvodor.customer.base;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's base screen: a support activity whose screens draw their own toolbar.
 */
public class CalvoDorActivity extends AppCompatActivity {

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();
    }
}
