package calvodor.customer.app;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import calvodor.customer.database.DB_Handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RestaurantDetailsTest extends ServerTest {

    static ActivityController<Restaurant_details> controller(String resid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Restaurant_details.class).putExtra("resid", resid);
        return Robolectric.buildActivity(Restaurant_details.class, intent).setup();
    }

    /** Opens a restaurant's page and waits until its menu is shown. */
    static Restaurant_details open(String resid) {
        Restaurant_details activity = controller(resid).get();
        waitFor("the menu", () -> menu(activity) != null);
        return activity;
    }

    static ExpandableListView menu(Restaurant_details activity) {
        View list = activity.findViewById(R.id.expandablelist);
        return list != null && ((ExpandableListView) list).getExpandableListAdapter() != null ? (ExpandableListView) list : null;
    }

    /** The categories, each followed by its dishes' names and prices. */
    static List<String> categoriesAndDishes(Restaurant_details activity) {
        ExpandableListView list = menu(activity);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            out.addAll(texts(adapter.getGroupView(g, false, null, list)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                List<String> row = texts(adapter.getChildView(g, c, false, null, list));
                out.addAll(row.subList(0, row.size() - 1));
            }
        }
        return out;
    }

    /** Taps a tab and gives the texts of the rows of the list it shows. */
    static List<String> tab(Restaurant_details activity, int tab, int list) {
        activity.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        ListView rows = activity.findViewById(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) out.addAll(texts(rows.getAdapter().getView(i, null, rows)));
        return out;
    }

    @Test
    public void eachRestaurantShowsItsOwnMenuReviewsAndOpeningHours() {
        Restaurant_details sate = open("1");
        List<String> header = screenTexts(sate);
        assertTrue(header.toString(), header.containsAll(List.of("Warung Sate Menteng", "Jakarta, Menteng", "Add to favourites")));
        assertTrue(header.contains("10% off on orders from Rp.100.000"));
        assertEquals(List.of("Satay", "Chicken Satay", "Ten skewers with peanut sauce.", "Rp.35.000",
                "Beef Satay", "Eight skewers with sweet soy.", "Rp.45.000",
                "Rice", "Nasi Goreng", "Fried rice with egg.", "Rp.30.000",
                "Nasi Uduk", "Coconut rice with tempeh.", "Rp.25.000"), categoriesAndDishes(sate));
        List<String> reviews = tab(sate, R.id.Reviews, R.id.reviews_list);
        assertTrue(reviews.toString(), reviews.containsAll(List.of("Best satay in Menteng.", "Budi", "02-03-2024", "Good rice, slow delivery.")));
        assertEquals(List.of(" Mon - 10:00 - 22:00", " Tue - 10:00 - 22:00", " Wed - 10:00 - 22:00", " Thu - 10:00 - 22:00",
                " Fri - 10:00 - 22:00", " Sat - 10:00 - 22:00", " Sun - Closed"), tab(sate, R.id.INFO, R.id.open_close_time));
        assertTrue(screenTexts(sate).containsAll(List.of("Rp50.000", "Rp10.000", "Satay and rice dishes grilled over charcoal.",
                "We deliver within  5  km")));

        Restaurant_details pizza = open("2");
        assertEquals("Pizza Roma", ((TextView) pizza.findViewById(R.id.resname)).getText().toString());
        List<String> menu = categoriesAndDishes(pizza);
        assertTrue(menu.toString(), menu.containsAll(List.of("Pizza", "Margherita", "Diavola", "Pasta", "Carbonara")));
        assertFalse(menu.contains("Satay"));
        assertTrue(tab(pizza, R.id.Reviews, R.id.reviews_list).contains("Thin crust, just like in Rome."));
        assertTrue(tab(pizza, R.id.INFO, R.id.open_close_time).contains(" Sun - 11:00 - 21:00"));
        assertEquals(View.GONE, pizza.findViewById(R.id.BOOKaTABLE).getVisibility());
    }
}
