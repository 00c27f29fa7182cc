/*
 * Lets the user pick one filter for a restaurant list and hands it back to the caller. The
 * incoming SortBy extra preselects the matching radio button. The change listener turns the
 * checked button into a filter string, and Done returns that string in the SelectedRefine extra
 * with result code 10. onResume reapplies the saved language without refreshing any labels.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import java.util.Locale;

public class Refine_list extends Activity {
    RadioGroup refineGroup;
    Button done;
    Language_Preference language_Preference;
    /**
     * Starts as Delivery. That value is returned when no button gets checked, for example when
     * SortBy matches none of the known options.
     */
    String SelectedRefine = "Delivery";
    String previousRefine;
    private Locale myLocale;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //add an animation for left to right
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.refine_page);

        refineGroup = (RadioGroup) findViewById(R.id.refineGroup);
        done = (Button) findViewById(R.id.DoneButton);


        language_Preference = new Language_Preference(Refine_list.this);

        // The caller must pass SortBy. A missing extra gives null, and the equalsIgnoreCase calls
        // below would then throw.
        previousRefine = getIntent().getStringExtra("SortBy");
        // The listener is registered before the initial check, so the preselected option sets
        // SelectedRefine too.
        refineGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns each button into the string the caller expects. Case is mixed, for example
                // Delivery and Pickup against opennow and toprated, and the Collection button maps
                // to Pickup.
                switch (checkedId) {
                    case R.id.delivery:
                        SelectedRefine = "Delivery";
                        break;
                    case R.id.All:
                        SelectedRefine = "All";
                        break;
                    case R.id.Collection:
                        SelectedRefine = "Pickup";
                        break;
                    case R.id.OpenNow:
                        SelectedRefine = "opennow";
                        break;
                    case R.id.Offers:
                        SelectedRefine = "offer";
                        break;
                    case R.id.TopRated:
                        SelectedRefine = "toprated";
                        break;
                    case R.id.Bookatable:
                        SelectedRefine = "Bookatable";
                        break;

                }
            }
        });
        // Matching ignores case, so a Pickup value returned earlier checks the Collection button
        // when the screen opens again. An unknown value leaves nothing checked.
        if (previousRefine.equalsIgnoreCase("all")) {
            refineGroup.check(R.id.All);
        } else if (previousRefine.equalsIgnoreCase("delivery")) {
            refineGroup.check(R.id.delivery);
        } else if (previousRefine.equalsIgnoreCase("pickup")) {
            refineGroup.check(R.id.Collection);
        } else if (previousRefine.equalsIgnoreCase("opennow")) {
            refineGroup.check(R.id.OpenNow);
        } else if (previousRefine.equalsIgnoreCase("offer")) {
            refineGroup.check(R.id.Offers);
        } else if (previousRefine.equalsIgnoreCase("toprated")) {
            refineGroup.check(R.id.TopRated);
        } else if (previousRefine.equalsIgnoreCase("bookatable")) {
            refineGroup.check(R.id.Bookatable);
        }
        // Returns the filter with result code 10 instead of RESULT_OK, so the caller's
        // onActivityResult has to test for 10 to read SelectedRefine.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("SelectedRefine", SelectedRefine);
                setResult(10, intent);
                finish();
                //add an back transition for left to right
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });
    }

    //apply the selected language
    @Override
    protected void onResume() {
        // Reapplied on every resume, so a language chosen on another screen takes effect when this
        // one comes back.
        super.onResume();
        changeLang(language_Preference.get_language());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //add an back transition for left to right
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    //change language controller
    public void changeLang(String lang) {

        // An empty preference leaves the current locale in place. Otherwise the new locale goes
        // into the base context's resources. No label is reset here, so only views inflated after
        // this pick up the new language.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources()
                .getDisplayMetrics());

    }


}
