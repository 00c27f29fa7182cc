/*
 * Tests the cart end to end under Robolectric. On the Add_to_cart screen a dish's size, add-on
 * groups and quantity become a row in the local DB_Handle cart. Cart_Details totals those rows
 * from the restaurant values saved through Login_session: tax on the subtotal, the offer percent
 * once the subtotal reaches the offer price, and the delivery fee only for delivery. open, choose,
 * group and tick drive the dish screen from the server's seed, while restaurant and put write the
 * preferences and cart rows directly, so cart tests skip the dish screen. rows flattens the cart
 * table into pipe-joined strings that both sets of tests compare.
 */
package calvodor.customer.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import calvodor.customer.database.DB_Handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CartTest extends ServerTest {

    // ---- Add_to_cart

    @Test
    public void addsADishWithASizeAndTwoAddonsAndASecondDishTwiceThenTheCartShowsThem() {
        // open waits until the dish's data has loaded and its layout is shown.
        Add_to_cart rice = open("103", "Nasi Goreng");
        assertEquals("Nasi Goreng : Rp30.000", text(rice, R.id.menuname));
        // Size position 1 of this dish is Large at 40000.
        choose(rice, 1);
        Dialog toppings = group(rice, 0);
        // Ticking positions 0 and 2 picks Fried egg and Prawn crackers, 7000 + 4000 = 11000 per
        // unit.
        tick(toppings, 0);
        tick(toppings, 2);
        toppings.findViewById(R.id.OkButton).performClick();
        ((EditText) rice.findViewById(R.id.instructions)).setText("No chili");
        rice.findViewById(R.id.addtocart).performClick();
        // A successful add closes the dish screen at once.
        assertTrue(rice.isFinishing());
        assertEquals("Successfully added to cart", ShadowToast.getTextOfLatestToast());

        Add_to_cart satay = open("101", "Chicken Satay");
        // Plus raises the quantity from 1 to 2, so the satay row totals (35000 + 5000) × 2 =
        // 80000.
        satay.findViewById(R.id.Plus).performClick();
        Dialog sauce = group(satay, 0);
        tick(sauce, 0);
        sauce.findViewById(R.id.OkButton).performClick();
        satay.findViewById(R.id.addtocart).performClick();

        assertEquals(Arrays.asList(
                "103|1|Nasi Goreng|Large|40000|Toppings (Fried egg(7000) + Prawn crackers(4000))|11000|1|51000|No chili",
                "101|1|Chicken Satay||35000|Extra sauce (Peanut sauce(5000))|5000|2|80000|"), rows(satay));

        // Fee 10000, tax 10%, minimum 50000, delivery and collection on, 10% off from 100000.
        restaurant("10000", "10", "50000", "Yes", "Yes", "10", "100000");
        Cart_Details cart = cart();
        List<String> texts = screenTexts(cart);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Nasi Goreng [Large(Rp40000)]",
                "Toppings (Fried egg(7000) + Prawn crackers(4000))", "Rp.51.000", "Chicken Satay", "2", "Rp.80.000")));
        // 131000 + 10% tax 13100, less 10% offer 13100 (at 100000 or more), plus the fee 10000.
        assertEquals("Rp.131.000", text(cart, R.id.subtotal));
        assertEquals("Rp.13.100", text(cart, R.id.taxAmount));
        assertEquals("-Rp.13.100", text(cart, R.id.Offerprice));
        assertEquals("Rp.141.000", text(cart, R.id.grand_total));
    }

    @Test
    public void aSlicedDishIsPricedByItsSlice() {
        Add_to_cart pizza = open("202", "Diavola");
        // Position 1 is the Half pizza size, priced 40000 in the row.
        choose(pizza, 1);
        Dialog dips = group(pizza, 0);
        // The add-on dialog shows each add-on's price, formatted as Rp5.000.
        assertTrue(texts(dips.getWindow().getDecorView()).contains("Rp5.000"));
        tick(dips, 0);
        dips.findViewById(R.id.OkButton).performClick();
        pizza.findViewById(R.id.addtocart).performClick();
        // The row total is 40000 + 5000 = 45000 for one unit.
        assertEquals(Arrays.asList("202|2|Diavola|Half pizza|40000|Dips (Garlic dip(5000))|5000|1|45000|"), rows(pizza));
    }

    @Test
    public void aGroupTakesNoMorePicksThanItsMaximum() {
        Add_to_cart pizza = open("201", "Margherita");
        choose(pizza, 1);
        Dialog toppings = group(pizza, 0);
        tick(toppings, 0);
        tick(toppings, 1);
        CheckBox third = tick(toppings, 2);
        // The group allows two picks, so the third tick is undone and its box stays unchecked.
        assertFalse(third.isChecked());
        toppings.findViewById(R.id.OkButton).performClick();
        // Reopened, the group shows the two picks it kept.
        Dialog again = group(pizza, 0);
        // Reopening builds a new dialog, which has to restore the picks from the dish screen's
        // state.
        assertTrue(again != toppings);
        // Lets the new dialog lay out its rows before they are read.
        ShadowLooper.idleMainLooper();
        ListView boxes = again.findViewById(R.id.right_drawer);
        for (int i = 0; i < 3; i++)
            assertEquals(i < 2, ((CheckBox) boxes.getChildAt(i).findViewById(R.id.checkbox)).isChecked());
        again.findViewById(R.id.OkButton).performClick();
        pizza.findViewById(R.id.addtocart).performClick();
        // Medium at 60000 with Olives and Mushrooms at 6000 each gives 60000 + 12000 = 72000.
        assertEquals(Arrays.asList("201|2|Margherita|Medium|60000|Toppings (Olives(6000) + Mushrooms(6000))|12000|1|72000|"),
                rows(pizza));
    }

    @Test
    public void aSizeComesBeforeAddonsAndARequiredGroupBeforeTheCart() {
        Add_to_cart pizza = open("201", "Margherita");
        ListView groups = pizza.findViewById(R.id.addonslist);
        // Tapping a group before choosing a size only shows a toast and opens no dialog.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        assertEquals("Please select anyone of menu Size price", ShadowToast.getTextOfLatestToast());
        choose(pizza, 0);
        pizza.findViewById(R.id.addtocart).performClick();
        // Size position 0 carries no add-on, and the required group is still empty, so nothing is
        // written.
        assertEquals("Please select the minimum add-ons", ShadowToast.getTextOfLatestToast());
        assertFalse(pizza.isFinishing());
        assertTrue(rows(pizza).isEmpty());
    }

    @Test
    public void aRequiredGroupCountsItsOwnPicksAsTheyStandWhenAdded() {
        Add_to_cart pizza = open("201", "Margherita");
        choose(pizza, 1);
        Dialog toppings = group(pizza, 0);
        tick(toppings, 0);
        toppings.findViewById(R.id.OkButton).performClick();
        Dialog again = group(pizza, 0);
        // Ticking the same box in the reopened dialog removes the pick, leaving the required group
        // at zero.
        tick(again, 0); // Olives taken off again
        again.findViewById(R.id.OkButton).performClick();
        pizza.findViewById(R.id.addtocart).performClick();
        assertEquals("Please select the minimum add-ons", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(pizza).isEmpty());
    }

    @Test
    public void aFixedDishTakesAnAddonPricedWithDecimals() throws Exception {
        // Appends a third sauce with a decimal price to the seed for dish 101, at position 2.
        JSONArray sauces = server.store.seed.getJSONObject("dishoptions").getJSONObject("101").getJSONArray("addons")
                .getJSONObject(0).getJSONArray("items");
        sauces.put(new JSONObject().put("name", "Lime").put("price", "0.00"));
        try {
            Add_to_cart satay = open("101", "Chicken Satay");
            Dialog sauce = group(satay, 0);
            tick(sauce, 2);
            sauce.findViewById(R.id.OkButton).performClick();
            satay.findViewById(R.id.addtocart).performClick();
            // The add-on text keeps "0.00" as given, while the add-on price column holds 0 and the
            // total stays 35000.
            assertEquals(Arrays.asList("101|1|Chicken Satay||35000|Extra sauce (Lime(0.00))|0|1|35000|"), rows(satay));
        } finally {
            // Removing the added item restores the seed for the tests that read it later.
            sauces.remove(2);
        }
    }

    @Test
    public void anEmptiedQuantityIsCountedFromAndNotAdded() {
        Add_to_cart ramen = open("502", "Shoyu Ramen");
        EditText quantity = ramen.findViewById(R.id.Quantity);
        quantity.setText("");
        // An empty quantity counts as 0, so Plus makes it 1.
        ramen.findViewById(R.id.Plus).performClick();
        assertEquals("1", text(ramen, R.id.Quantity));
        quantity.setText("");
        ramen.findViewById(R.id.Minus).performClick();
        // Minus on an empty quantity gives the same alert as at 1.
        assertEquals("Minimum quantity should be 1", alertMessage());
        ramen.findViewById(R.id.addtocart).performClick();
        // Adding with an empty quantity shows a general error and writes no row.
        assertEquals("Unexpected error, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(ramen.isFinishing());
        assertTrue(rows(ramen).isEmpty());
    }

    @Test
    public void aDishThatFailsToLoadLeavesItsScreenEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Add_to_cart.class).putExtra("menuid", "999");
        Add_to_cart gone = Robolectric.buildActivity(Add_to_cart.class, intent).setup().get();
        // No dish has id 999; the test waits for the screen's progress dialog to close and then
        // finds the layout still hidden.
        waitFor("the failed load", () -> !gone.progressDialog.isShowing());
        assertEquals(View.GONE, gone.findViewById(R.id.All_Layout).getVisibility());
    }

    @Test
    public void quantityStaysBetweenOneAndTwentyFive() {
        Add_to_cart ramen = open("502", "Shoyu Ramen");
        // This dish has neither an instructions field nor add-on groups, so both sections stay
        // hidden.
        assertEquals(View.GONE, ramen.findViewById(R.id.instructionlayout).getVisibility());
        assertEquals(View.GONE, ramen.findViewById(R.id.addonlayout).getVisibility());
        ramen.findViewById(R.id.Minus).performClick();
        assertEquals("Minimum quantity should be 1", alertMessage());
        ((EditText) ramen.findViewById(R.id.Quantity)).setText("25");
        ramen.findViewById(R.id.Plus).performClick();
        // 25 is the upper bound, so Plus shows an alert and leaves the quantity as it was.
        assertEquals("Maximum available quantity is 25", alertMessage());
        assertEquals("25", text(ramen, R.id.Quantity));
    }

    // ---- Cart_Details and its total rules

    @Test
    public void taxAndTheOfferFollowTheSubtotalAndAQuantityChangeRecomputesThem() {
        restaurant("15000", "10", "50000", "Yes", "Yes", "20", "100000");
        put("Soup", "50000", "0", "1");
        Cart_Details cart = cart();
        // Below the offer's threshold: 50000 + 5000 tax + 15000 fee.
        assertEquals(View.GONE, cart.findViewById(R.id.OfferLayut).getVisibility());
        assertEquals("Rp.70.000", text(cart, R.id.grand_total));
        // A quantity typed into a row updates the cart and recomputes the totals.
        quantity(cart, 0, "2");
        // 100000 reaches it: 20000 off, 10000 tax on the full subtotal, 15000 fee.
        assertEquals("Rp.100.000", text(cart, R.id.subtotal));
        assertEquals("Discount(20%)", text(cart, R.id.OfferPercent));
        assertEquals("Rp.105.000", text(cart, R.id.grand_total));
        // The figure at the bottom of the screen shows the same grand total.
        assertEquals("Rp.105.000", text(cart, R.id.GrandTotal_price));
    }

    @Test
    public void aRestaurantWithoutAnOfferTotalsTheCartWithTaxAndFeeOnly() {
        RestaurantDetailsTest.open("5"); // Dago Sushi, as its page saves it: fee 8000, tax 10%, no offer
        put("Salmon Nigiri", "30000", "0", "2");
        Cart_Details cart = cart();
        // The restaurant saved by its page has no offer, so 30000 × 2 = 60000 plus 6000 tax plus
        // the 8000 fee gives 74000.
        assertEquals(View.GONE, cart.findViewById(R.id.OfferLayut).getVisibility());
        assertEquals("Rp.74.000", text(cart, R.id.grand_total));
        assertEquals("Rp.74.000", text(cart, R.id.GrandTotal_price));
    }

    @Test
    public void aRestaurantWithoutTaxOrMinimumOrTakingDecimalsTotalsTheCart() throws Exception {
        signIn("Ani", "Wijaya", "ani@example.com", "secret1");
        // Empty tax, minimum and offer values count as none, so 60000 plus the 10000 fee gives
        // 70000.
        restaurant("10000", "", "", "Yes", "Yes", "", "");
        put("Soup", "60000", "0", "1");
        Cart_Details cart = cart();
        assertEquals("Rp.70.000", text(cart, R.id.grand_total));
        cart.findViewById(R.id.checkout).performClick();
        // The user is signed in, so checkout starts at once and passes the grand total as an
        // integer string.
        assertEquals("70000", Shadows.shadowOf(cart).getNextStartedActivity().getStringExtra("grandtotal"));
        restaurant("10000", "10.5", "50000.00", "Yes", "Yes", "", "");
        // Decimal strings are accepted: 60000 + 10.5% tax (6300) + 10000 = 76300, and 60000 meets
        // the 50000.00 minimum.
        assertEquals("Rp.76.300", text(cart(), R.id.grand_total));
    }

    @Test
    public void aRecycledRowWritesNoQuantityToTheRowItShowedBefore() {
        restaurant("10000", "10", "50000", "Yes", "Yes", "", "");
        put("Soup", "20000", "0", "1");
        put("Tea", "5000", "0", "2");
        Cart_Details cart = cart();
        ListView list = cart.findViewById(R.id.cartlist);
        // Passes row 0's view as the recycled view for position 1; rebinding must not carry Tea's
        // quantity of 2 into Soup's row.
        list.getAdapter().getView(1, row(cart, 0), list);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("1|1|Soup||20000||0|1|20000|", "1|1|Tea||5000||0|2|10000|"), rows(cart));
    }

    @Test
    public void collectionKeepsTheDeliveryFeeOutAfterEveryChange() {
        restaurant("10000", "10", "50000", "Yes", "Yes", "10", "100000");
        put("Soup", "20000", "0", "1");
        put("Tea", "5000", "0", "2");
        Cart_Details cart = cart();
        // Soup 20000 + Tea 2 × 5000 = 30000, plus 3000 tax plus the 10000 fee, gives 43000.
        assertEquals("Rp.43.000", text(cart, R.id.grand_total));
        ((RadioButton) cart.findViewById(R.id.pickup)).setChecked(true);
        // Collection drops the fee: 30000 + 3000 = 33000.
        assertEquals("Rp.33.000", text(cart, R.id.grand_total));
        quantity(cart, 0, "3");
        // Soup × 3 makes 70000, below the 100000 offer threshold, so 70000 + 7000 = 77000 with no
        // fee.
        assertEquals("Rp.77.000", text(cart, R.id.grand_total));
        row(cart, 1).findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper();
        // Removing Tea leaves 60000 + 6000 = 66000.
        assertEquals("Rp.66.000", text(cart, R.id.grand_total));
        ((RadioButton) cart.findViewById(R.id.delivery)).setChecked(true);
        // Switching back to delivery adds the fee again: 76000.
        assertEquals("Rp.76.000", text(cart, R.id.grand_total));
    }

    @Test
    public void aRestaurantWithoutDeliveryOffersCollectionOnlyWithNoFee() {
        restaurant("12000", "5", "40000", "No", "Yes", "", "");
        put("Dumplings", "30000", "0", "1");
        Cart_Details cart = cart();
        // With delivery off, its option is hidden and collection is preselected.
        assertEquals(View.GONE, cart.findViewById(R.id.delivery).getVisibility());
        assertTrue(((RadioButton) cart.findViewById(R.id.pickup)).isChecked());
        // 30000 + 5% tax (1500) with no fee gives 31500.
        assertEquals("Rp.31.500", text(cart, R.id.grand_total));
    }

    @Test
    public void theMinimumOrderHoldsBackDeliveryButNotCollection() throws Exception {
        signIn("Ani", "Wijaya", "ani@example.com", "secret1");
        restaurant("10000", "10", "50000", "Yes", "Yes", "", "");
        put("Soup", "30000", "0", "1");
        Cart_Details cart = cart();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.MinimumOrdertext).getVisibility());
        // 30000 is below the 50000 minimum, which is shown only while delivery is chosen.
        assertEquals("Minimum order Rp.50.000 not reached", text(cart, R.id.MinimumOrdertext));
        cart.findViewById(R.id.checkout).performClick();
        assertEquals("Restaurant minimum order is Rp. 50.000", alertMessage());
        // The alert blocks checkout, so no screen is started.
        assertNull(Shadows.shadowOf(cart).getNextStartedActivity());
        ((RadioButton) cart.findViewById(R.id.pickup)).setChecked(true);
        assertEquals(View.GONE, cart.findViewById(R.id.MinimumOrdertext).getVisibility());
        cart.findViewById(R.id.checkout).performClick();
        Intent checkout = Shadows.shadowOf(cart).getNextStartedActivity();
        assertEquals(Checkout.class.getName(), checkout.getComponent().getClassName());
        assertEquals("pickup", checkout.getStringExtra("ordertype"));
        // For collection the minimum does not apply, and checkout gets 30000 + 3000 = 33000.
        assertEquals("33000", checkout.getStringExtra("grandtotal"));
    }

    @Test
    public void checkoutAsksAGuestToLogInFirst() {
        restaurant("10000", "10", "50000", "Yes", "Yes", "", "");
        put("Soup", "60000", "0", "1");
        Cart_Details cart = cart();
        cart.findViewById(R.id.checkout).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = Shadows.shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
        // With no user signed in, checkout starts Login for a result with request code 11.
        assertEquals(11, login.requestCode);
        // Delivering the result makes the cart go on to Checkout.
        Shadows.shadowOf(cart).receiveResult(login.intent, 11, null);
        Intent checkout = Shadows.shadowOf(cart).getNextStartedActivity();
        assertEquals(Checkout.class.getName(), checkout.getComponent().getClassName());
        assertEquals("delivery", checkout.getStringExtra("ordertype"));
        assertEquals("60000", checkout.getStringExtra("subtotal"));
        assertEquals("6000", checkout.getStringExtra("tax"));
        assertEquals("10000", checkout.getStringExtra("deliverycharge"));
        // The extras carry subtotal 60000, tax 6000 (10%), fee 10000 and grand total 76000.
        assertEquals("76000", checkout.getStringExtra("grandtotal"));
    }

    @Test
    public void aZeroQuantityOrRemoveDropsARowAndEmptyClearsTheCart() {
        restaurant("10000", "10", "50000", "Yes", "Yes", "", "");
        put("Soup", "20000", "0", "1");
        put("Tea", "5000", "0", "1");
        put("Rice", "8000", "0", "1");
        Cart_Details cart = cart();
        // A quantity of 0 drops Soup, so Tea becomes row 0 and the delete below removes it.
        quantity(cart, 0, "0");
        row(cart, 0).findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ListView) cart.findViewById(R.id.cartlist)).getAdapter().getCount());
        // Only Rice at 8000 remains.
        assertEquals("Rp.8.000", text(cart, R.id.subtotal));
        cart.findViewById(R.id.emptycart).performClick();
        // Emptying the cart needs the confirm dialog's positive button, after which the cart
        // closes with no rows left.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(cart.isFinishing());
        assertEquals(0, new DB_Handle(cart).getCount());
    }

    // ---- helpers

    private Add_to_cart open(String menuid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Add_to_cart.class)
                .putExtra("menuid", menuid).putExtra("menuname", name);
        Add_to_cart activity = Robolectric.buildActivity(Add_to_cart.class, intent).setup().get();
        // The dish's layout becomes visible only after its data loads, so this shows that it has.
        waitFor("the dish", () -> activity.findViewById(R.id.All_Layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void choose(Add_to_cart activity, int position) {
        ListView sizes = activity.findViewById(R.id.sizeoption);
        // Lets the list lay out its rows so getChildAt returns them.
        ShadowLooper.idleMainLooper();
        sizes.getChildAt(position).findViewById(R.id.radiobutton).performClick();
    }

    /** Taps an add-on group and waits for its dialog of add-ons. */
    private static Dialog group(Add_to_cart activity, int position) {
        ListView groups = activity.findViewById(R.id.addonslist);
        ShadowLooper.idleMainLooper();
        groups.performItemClick(groups.getChildAt(position), position, 0);
        // The latest dialog has to be showing and hold the add-on list, which tells it apart from
        // a loading dialog shown just before.
        waitFor("the add-ons", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.right_drawer) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static CheckBox tick(Dialog dialog, int position) {
        // Lets a newly shown dialog lay out its add-on rows before one is read.
        ShadowLooper.idleMainLooper();
        CheckBox box = ((ListView) dialog.findViewById(R.id.right_drawer)).getChildAt(position).findViewById(R.id.checkbox);
        box.performClick();
        return box;
    }

    private static Cart_Details cart() {
        Cart_Details cart = Robolectric.buildActivity(Cart_Details.class).setup().get();
        // Lets the cart list lay out its rows before tests read or change them.
        ShadowLooper.idleMainLooper();
        return cart;
    }

    private static View row(Cart_Details cart, int position) {
        // Child index equals cart position only while every row is on screen, as holds for these
        // short carts.
        return ((ListView) cart.findViewById(R.id.cartlist)).getChildAt(position);
    }

    private static void quantity(Cart_Details cart, int position, String quantity) {
        ((EditText) row(cart, position).findViewById(R.id.qty)).setText(quantity);
        // Runs what the edit posted to the main looper, so the totals are up to date before the
        // next check.
        ShadowLooper.idleMainLooper();
    }

    /** Sets the restaurant whose values the cart reads, as its page stores them. */
    private static void restaurant(String fee, String tax, String minorder, String delivery, String pickup,
                                   String offerPercent, String offerPrice) {
        // An unstarted Cart_Details serves only as the context for the preferences; the fee, tax,
        // minimum, service and offer values go in the order the cart reads them.
        new Login_session(Robolectric.buildActivity(Cart_Details.class).get()).save_res_details("1", fee, tax,
                minorder, "yes", delivery, pickup, "", offerPercent, offerPrice, "Open", "3");
    }

    /** A cart row as Add_to_cart writes it, with a per-unit add-on price. */
    private static void put(String name, String price, String addonPrice, String quantity) {
        DB_Handle db = new DB_Handle(Robolectric.buildActivity(Cart_Details.class).get());
        db.open();
        db.insert("1", "1", name, "veg", "", price, "", addonPrice, quantity,
                String.valueOf((Integer.parseInt(price) + Integer.parseInt(addonPrice)) * Integer.parseInt(quantity)), "");
        db.close();
    }

    private static List<String> rows(Context context) {
        List<String> rows = new ArrayList<>();
        Cursor cursor = new DB_Handle(context).Get_All_item();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder(cursor.getString(1));
            // Columns 1 to 11 are joined with '|' without column 4, which put fills with "veg".
            for (int column = 2; column < 12; column++) if (column != 4) row.append('|').append(cursor.getString(column));
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    private static String alertMessage() {
        // Reads the message of the most recent AlertDialog, such as the quantity and minimum order
        // alerts.
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
