/*
 * Tests Restaurant_details: its menu, review and info tabs, adding dishes, booking, the cart bar,
 * the options menu and reloads. controller() builds the page with a resid extra. open() waits
 * until the menu's ExpandableListView has an adapter, which menu() reports by returning null until
 * then, so menu() can serve directly as a wait condition. categoriesAndDishes flattens the menu
 * into category and dish texts, and tab() clicks a tab and idles the main looper before reading
 * that tab's list. Several tests change shared state first: they write cart rows, sign in, or
 * remove a seed menu and restore it afterwards.
 */
package calvodor.customer.app;

import android.content.Intent;
import android.view.Menu;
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
import org.robolectric.shadows.ShadowDialog;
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
        // Returns null both when the list view is missing and when it has no adapter yet.
        return list != null && ((ExpandableListView) list).getExpandableListAdapter() != null ? (ExpandableListView) list : null;
    }

    /** The categories, each followed by its dishes' names and prices. */
    static List<String> categoriesAndDishes(Restaurant_details activity) {
        ExpandableListView list = menu(activity);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Group and child views are inflated fresh with a null convertView, so each row
            // reflects the adapter's data alone.
            out.addAll(texts(adapter.getGroupView(g, false, null, list)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                List<String> row = texts(adapter.getChildView(g, c, false, null, list));
                // Drops each dish row's last text, keeping name, description and price; a row with
                // no texts would make subList throw.
                out.addAll(row.subList(0, row.size() - 1));
            }
        }
        return out;
    }

    /** Taps a tab and gives the texts of the rows of the list it shows. */
    static List<String> tab(Restaurant_details activity, int tab, int list) {
        activity.findViewById(tab).performClick();
        // A tab's list is filled only after the main looper runs.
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
        // No review field may show up as the literal text "null".
        assertFalse(reviews.contains("null"));
        assertTrue(reviews.toString(), reviews.containsAll(List.of("Best satay in Menteng.", "Budi", "02-03-2024", "Good rice, slow delivery.")));
        // Each day is one row with a leading space, and Sunday reads Closed.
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
        // Pizza Roma's page hides the book-a-table tab.
        assertEquals(View.GONE, pizza.findViewById(R.id.BOOKaTABLE).getVisibility());
    }

    @Test
    public void aDishsAddButtonOpensAddToCartUnlessTheRestaurantIsClosed() {
        Restaurant_details sate = open("1");
        ExpandableListView list = menu(sate);
        // Group 0, child 1 is Beef Satay, so its add button must pass menu id "102".
        list.getExpandableListAdapter().getChildView(0, 1, false, null, list).findViewById(R.id.add).performClick();
        Intent next = shadowOf(sate).getNextStartedActivity();
        assertEquals(Add_to_cart.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("menuid"));
        assertEquals("Beef Satay", next.getStringExtra("menuname"));

        Restaurant_details closed = open("4");
        list = menu(closed);
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.add).performClick();
        // Restaurant "4" is closed, so the add button starts nothing and shows an alert instead.
        assertEquals(null, shadowOf(closed).getNextStartedActivity());
        assertEquals("The restaurant is closed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theBookATableTabOpensBookingForThisRestaurant() {
        Restaurant_details sate = open("1");
        sate.findViewById(R.id.BOOKaTABLE).performClick();
        Intent next = shadowOf(sate).getNextStartedActivity();
        assertEquals(Book_A_Table.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("resid"));
    }

    @Test
    public void theCartBarShowsTheCartsTotalAndOpensTheCart() {
        DB_Handle cart = new DB_Handle(RuntimeEnvironment.getApplication());
        cart.open();
        // The cart bar sums the two rows' totals, 35000 and 50000 (two at 25000), giving
        // Rp.85.000.
        cart.insert("101", "1", "Chicken Satay", "nonveg", "", "35000", "", "0", "1", "35000", "");
        cart.insert("104", "1", "Nasi Uduk", "veg", "", "25000", "", "0", "2", "50000", "");
        Restaurant_details sate = open("1");
        assertEquals("Rp.85.000", ((TextView) sate.findViewById(R.id.CartPrice)).getText().toString());
        sate.findViewById(R.id.CartLayout).performClick();
        assertEquals(Cart_Details.class.getName(), shadowOf(sate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOptionsMenuOpensTheCartAndAccountScreensAndLogsOut() throws Exception {
        Restaurant_details guest = open("1");
        assertTrue(guest.getActionBar().isShowing());
        Menu menu = shadowOf(guest).getOptionsMenu();
        // For a guest, login is visible and profile is hidden; after sign-in, login is hidden.
        assertTrue(menu.findItem(R.id.login).isVisible());
        assertFalse(menu.findItem(R.id.profile).isVisible());
        shadowOf(guest).clickMenuItem(R.id.signup);
        assertEquals(Register.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        signIn("Rina", "Wati", "rina@example.com", "secret1");
        Restaurant_details member = open("1");
        menu = shadowOf(member).getOptionsMenu();
        assertFalse(menu.findItem(R.id.login).isVisible());
        // The cart item is an action view, so it is clicked through that view rather than through
        // clickMenuItem.
        menu.findItem(R.id.cart).getActionView().performClick();
        assertEquals(Cart_Details.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
        shadowOf(member).clickMenuItem(R.id.orderhistory);
        assertEquals(Order_history.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
        shadowOf(member).clickMenuItem(R.id.logout);
        // Logging out is followed by two seconds of main-looper time, after which the page
        // finishes and the session is logged out.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(member.isFinishing());
        assertFalse(new Login_session(member).isLoggedin());
    }

    @Test
    public void aRestaurantWithoutAMenuSaysSo() throws Exception {
        // Removes restaurant 5's menu from the seed and puts it back in finally, whatever the
        // outcome.
        Object menu = server.store.seed.getJSONObject("menus").remove("5");
        try {
            Restaurant_details sushi = open("5");
            assertEquals("Menu not found", ShadowToast.getTextOfLatestToast());
            assertTrue(screenTexts(sushi).contains("Dago Sushi"));
            // Without a menu, the page still shows the name and an empty menu with zero groups.
            assertEquals(0, menu(sushi).getExpandableListAdapter().getGroupCount());
        } finally {
            server.store.seed.getJSONObject("menus").put("5", menu);
        }
    }

    @Test
    public void aLanguageChangeReloadsTheMenuWithoutRepeatingIt() {
        ActivityController<Restaurant_details> controller = controller("1");
        Restaurant_details sate = controller.get();
        waitFor("the menu", () -> menu(sate) != null);
        // Keeps the first adapter so the wait can tell when a new one replaces it, proving the
        // menu was reloaded.
        ExpandableListAdapter before = menu(sate).getExpandableListAdapter();
        new Language_Preference(sate).save_language("in");
        controller.pause().resume();
        waitFor("the menu again", () -> menu(sate).getExpandableListAdapter() != before);
        // Still two groups after the reload, not four, so the categories were not added a second
        // time.
        assertEquals(2, menu(sate).getExpandableListAdapter().getGroupCount());
        assertEquals(List.of("Satay", "Chicken Satay"), categoriesAndDishes(sate).subList(0, 2));
        // A later return, with no new change, loads nothing and keeps the tab the user is on.
        sate.findViewById(R.id.Reviews).performClick();
        controller.pause().resume();
        waitFor("the page to settle", () -> !ShadowDialog.getLatestDialog().isShowing());
        // A resume with no language change must leave the Reviews tab, and its list, in place.
        assertTrue(sate.findViewById(R.id.reviews_list) != null);
    }

    @Test
    public void theMenuComesBackWhenTheScreenIsRecreated() {
        ActivityController<Restaurant_details> controller = controller("1");
        waitFor("the menu", () -> menu(controller.get()) != null);
        // recreate() destroys the page and builds a new instance, so the menu must load again from
        // scratch.
        controller.recreate();
        Restaurant_details again = controller.get();
        waitFor("the menu again", () -> menu(again) != null && menu(again).getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(List.of("Satay", "Chicken Satay"), categoriesAndDishes(again).subList(0, 2));
    }

    @Test
    public void aRestaurantTheServerDoesNotKnowLeavesAnEmptyPage() {
        Restaurant_details gone = controller("99").get();
        waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        // For resid "99", which the server does not know, the page stays without a name once the
        // dialog closes.
        assertEquals("", text(gone, R.id.resname));
    }

    @Test
    public void aReviewRowReusedFromOneWithoutANameShowsTheName() {
        Restaurant_details sate = open("1");
        sate.findViewById(R.id.Reviews).performClick();
        ShadowLooper.idleMainLooper();
        ListView reviews = sate.findViewById(R.id.reviews_list);
        View nameless = reviews.getAdapter().getView(1, null, reviews);
        // Row 1's view, built from a review without a name, is reused as the convertView for row
        // 0, which must then show "Budi".
        assertTrue(texts(reviews.getAdapter().getView(0, nameless, reviews)).contains("Budi"));
    }
}
