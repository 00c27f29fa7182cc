/*
 * Robolectric tests drive the checkout flow against the test server: Checkout fills the contact
 * and address form and hands a bundle to DeliveryType, DeliveryType picks a date, time and payment
 * and posts the order, and Checkout_success or Payment shows the result. The static helpers build
 * the shared starting state: fillCart saves restaurant 2's details and writes two cart rows
 * through DB_Handle, deliveryIntent rebuilds the bundle Checkout would send, and placeOrder
 * combines both and returns the next screen's intent. Orders the screens post are read back from
 * server.store.orders, whose last entry is the newest.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import calvodor.customer.database.DB_Handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends ServerTest {
    // Restaurant 2 (open every day, card fee 3%): a cart of 2 x Margherita with toppings and 1 Carbonara.
    static final String SUBTOTAL = "225000", TAX = "22500", DELIVERY = "15000", TOTAL = "262500";

    /** The restaurant as Restaurant_details saves it, and the cart as Add_to_cart fills it. */
    static void fillCart(Activity activity) {
        // Restaurant id "2" goes first and DELIVERY second, so screens built afterwards read
        // restaurant 2 with a 15000 delivery charge; the last argument "3" is the card fee percent
        // the card tests expect.
        new Login_session(activity).save_res_details("2", DELIVERY, "10", "50000", "yes", "Yes", "Yes", "", "", "",
                "Open", "3");
        // Two rows go in, matching the two MenuDetails entries and the two confirmation rows that
        // later tests expect.
        DB_Handle db = new DB_Handle(activity);
        db.open();
        // The total column follows from the other columns: (80000 price + 5000 add-ons) x 2 =
        // 170000, and the add-on text's 3000 + 2000 makes the 5000.
        db.insert("201", "2", "Margherita", "veg", "Large", "80000", "Toppings (Extra cheese(3000) + Olives(2000))", "5000", "2", "170000", "");
        db.insert("203", "2", "Carbonara", "nonveg", "", "55000", "", "0", "1", "55000", "");
        db.close();
    }

    /** The bundle that Checkout hands DeliveryType. */
    static Intent deliveryIntent() {
        // The application serves as the Context because no activity exists yet; DeliveryType is
        // the target so the intent can go straight to buildActivity.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DeliveryType.class);
        // Keys sit at even indexes and their values at the next odd index; money extras reuse the
        // constants so DeliveryType's totals match what the tests assert.
        String[] pairs = {"resid", "2", "contactname", "Ana", "contactlastname", "Putri", "contactemail", "ana@example.com",
                "customer_countrycode", "62", "contactphone", "812345678", "deliveryapt", "Tower A",
                "deliverystreet", "Jl. Sudirman 1", "deliverycity", "Jakarta", "deliveryarea", "Menteng", "landmark", "",
                "deliveryaddresstitle", "Work", "deliverypickup", "delivery", "subtotal", SUBTOTAL,
                "deliveryamount", DELIVERY, "taxamount", TAX, "ordertotalprice", TOTAL, "Offer_amount", "0.00",
                "Offer_percentage", ""};
        // Steps by two, so the array must have an even length or pairs[i + 1] runs past its end.
        for (int i = 0; i < pairs.length; i += 2) intent.putExtra(pairs[i], pairs[i + 1]);
        return intent;
    }

    /** Places the cart's order from DeliveryType, by cash or card; returns the screen it goes on to. */
    static Intent placeOrder(boolean card) {
        // A bare Activity is only a Context for Login_session and DB_Handle, so get() without
        // setup() is enough.
        Activity home = Robolectric.buildActivity(Activity.class).get();
        fillCart(home);
        DeliveryType screen = Robolectric.buildActivity(DeliveryType.class, deliveryIntent()).setup().get();
        // Cash is the choice the screen starts with, so only the card case needs a tap before
        // ordering.
        if (card) screen.CardButton.performClick();
        screen.Checkout.performClick();
        // peekNextStartedActivity looks without consuming, so the following getNextStartedActivity
        // still returns the intent once the order request has come back.
        waitFor("the order", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Formats today plus offset days as yyyy-MM-dd, the form compared with ResDate and the order's
     * deliverydate; for example, day(2) is the date two days ahead.
     */
    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    @Test
    public void checkoutFillsTheSavedAddressAndGoesOnToDeliveryType() throws Exception {
        String user = signIn("Ana", "Putri", "ana@example.com", "secret");
        // The address carries the signed-in user's id, so Checkout can load it as a saved address
        // titled Work.
        server.store.addresses.add(new JSONObject().put("id", "1").put("userid", user)
                .put("customer_address_title", "Work").put("customer_apartment_name", "Tower A")
                .put("customer_street", "Jl. Sudirman 1").put("customer_landmark", "Near the park")
                .put("cityname", "Jakarta").put("areaname", "Menteng"));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Checkout.class)
                .putExtra("ordertype", "delivery").putExtra("subtotal", SUBTOTAL).putExtra("deliverycharge", DELIVERY)
                .putExtra("tax", TAX).putExtra("grandtotal", TOTAL).putExtra("Offer_percentage", "")
                .putExtra("Offer_amount", "0.00").putExtra("resid", "2");
        ActivityController<Checkout> controller = Robolectric.buildActivity(Checkout.class, intent).setup();
        Checkout checkout = controller.get();
        // The address arrives asynchronously, so the street field is polled before the other
        // fields are read.
        waitFor("the saved Work address", () -> checkout.streetET.getText().toString().equals("Jl. Sudirman 1"));
        assertEquals("Ana", checkout.first_nameET.getText().toString());
        assertEquals("Work", checkout.address_title_spinner.getSelectedItem());
        assertEquals("Tower A", checkout.buildingET.getText().toString());
        assertEquals("Jakarta", checkout.CITY.getText().toString());

        // The city field opens City_Select; what it and Area_Select save comes back on resume.
        checkout.CITY.performClick();
        // getNextStartedActivity consumes this City_Select intent, so the later call after
        // checkout_button returns the DeliveryType intent instead.
        assertEquals(City_Select.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        // Rather than running City_Select and Area_Select, the test writes their choices straight
        // into CityAreaPreference.
        CityAreaPreference picked = new CityAreaPreference(checkout);
        picked.SaveCity("Bandung", "2");
        picked.SaveArea("Dago");
        // Pausing and resuming replays the return from those screens, which is when Checkout reads
        // the saved area back.
        controller.pause().resume();
        assertEquals("Dago", checkout.AREA.getText().toString());

        // The button is pressed only once CountryCode has been filled from the server.
        waitFor("the country codes", () -> !checkout.CountryCode.isEmpty());
        checkout.checkout_button.performClick();
        Intent next = shadowOf(checkout).getNextStartedActivity();
        assertEquals(DeliveryType.class.getName(), next.getComponent().getClassName());
        // The city comes from the preference saved above, not from the address's Jakarta.
        assertEquals("Bandung", next.getStringExtra("deliverycity"));
        assertEquals("Work", next.getStringExtra("deliveryaddresstitle"));
        assertEquals("ana@example.com", next.getStringExtra("contactemail"));
        assertEquals(TOTAL, next.getStringExtra("ordertotalprice"));
    }

    @Test
    public void aGuestWithoutCountryCodesStillGoesOnToDeliveryType() throws Exception {
        // The server store is shared, so the seeded codes are kept here and put back in the
        // finally block even if an assertion fails.
        org.json.JSONArray codes = server.store.seed.getJSONArray("countrycodes");
        server.store.seed.put("countrycodes", new org.json.JSONArray());
        try {
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Checkout.class)
                    .putExtra("ordertype", "delivery").putExtra("subtotal", SUBTOTAL).putExtra("deliverycharge", DELIVERY)
                    .putExtra("tax", TAX).putExtra("grandtotal", TOTAL).putExtra("Offer_percentage", "")
                    .putExtra("Offer_amount", "0.00").putExtra("resid", "2");
            Checkout checkout = Robolectric.buildActivity(Checkout.class, intent).setup().get();
            // With no signIn there are no saved addresses, so the title is typed into a text field
            // in place of the spinner.
            assertEquals(View.GONE, checkout.address_title_spinner.getVisibility());
            assertEquals(View.VISIBLE, checkout.address_titleET.getVisibility());
            // Even with no codes the spinner gets an adapter, so waiting for it marks the end of
            // the load.
            waitFor("the country codes", () -> checkout.PhoneCodespinner.getAdapter() != null);
            checkout.first_nameET.setText("Ana");
            checkout.last_nameET.setText("Putri");
            checkout.emailET.setText("ana@example.com");
            checkout.mobileET.setText("812345678");
            checkout.streetET.setText("Jl. Sudirman 1");
            checkout.CITY.setText("Jakarta");
            checkout.AREA.setText("Menteng");
            checkout.checkout_button.performClick();
            Intent next = shadowOf(checkout).getNextStartedActivity();
            assertEquals(DeliveryType.class.getName(), next.getComponent().getClassName());
            // With no code to pick, the extra is an empty string rather than missing.
            assertEquals("", next.getStringExtra("customer_countrycode"));
        } finally {
            server.store.seed.put("countrycodes", codes);
        }
    }

    @Test
    public void timeDialogListsTheDaysTimesFromTodayOn() {
        DeliveryType screen = Robolectric.buildActivity(DeliveryType.class, deliveryIntent()).setup().get();
        screen.TimeEt.performClick();
        ListView times = screen.TimeList;
        waitFor("today's times", () -> times.getAdapter() != null);
        // Position 0 is the fixed entry ahead of the restaurant's times.
        assertEquals("As soon as possible", times.getAdapter().getItem(0));
        assertTrue(screen.RestaurntTime.contains("12:00"));
        assertEquals(day(0), screen.ResDate);

        // Today is the earliest day: stepping back from it shows the invalid-date toast and leaves
        // ResDate as it was.
        screen.dialog.findViewById(R.id.backarrow).performClick();
        assertEquals(screen.getString(R.string.PleaseentervalidDate), ShadowToast.getTextOfLatestToast());
        assertEquals(day(0), screen.ResDate);
        // Two steps forward land on day(2).
        screen.dialog.findViewById(R.id.rightarrow).performClick();
        screen.dialog.findViewById(R.id.rightarrow).performClick();
        assertEquals(day(2), screen.ResDate);
        screen.dialog.findViewById(R.id.done).performClick();

        // Reopened, the dialog shows today again, and the arrows step from today.
        screen.TimeEt.performClick();
        assertEquals(day(0), screen.ResDate);
        screen.dialog.findViewById(R.id.rightarrow).performClick();
        assertEquals(day(1), screen.ResDate);
        // From day(1) the first back step reaches today and the second is refused, so ResDate ends
        // on day(0).
        screen.dialog.findViewById(R.id.backarrow).performClick();
        screen.dialog.findViewById(R.id.backarrow).performClick();
        assertEquals(day(0), screen.ResDate);

        // More than two items must be present before position 2 can be tapped.
        waitFor("the times", () -> times.getAdapter() != null && times.getAdapter().getCount() > 2);
        // Tapping position 2 must put the matching entry of RestaurntTime into TimeEt.
        times.performItemClick(null, 2, 0);
        assertEquals(screen.RestaurntTime.get(2), screen.TimeEt.getText().toString());
    }

    @Test
    public void aClosedDayShowsNoTimesToTap() {
        // Restaurant 1 is closed on Sundays: step from the Saturday before one onto it.
        DeliveryType screen = Robolectric.buildActivity(DeliveryType.class, deliveryIntent().putExtra("resid", "1")).setup().get();
        screen.TimeEt.performClick();
        // Counts the days from today to the coming Saturday, 0 if today is Saturday; on a
        // Wednesday (DAY_OF_WEEK 4) it is (7 - 4 + 7) % 7 = 3 arrow taps.
        int saturday = (Calendar.SATURDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7;
        for (int i = 0; i < saturday; i++) screen.dialog.findViewById(R.id.rightarrow).performClick();
        ListView times = screen.TimeList;
        waitFor("Saturday's times", () -> times.getChildCount() > 1);
        // This is the time chosen so far, which the closed day must leave unchanged.
        String chosen = screen.TimeEt.getText().toString();
        // One more step lands on Sunday, which is day(saturday + 1).
        screen.dialog.findViewById(R.id.rightarrow).performClick();
        waitFor("the closed day", () -> "The restaurant is closed on this day".equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(day(saturday + 1), screen.ResDate);
        // Pending main-looper work runs first, so the list has settled before its rows are read.
        ShadowLooper.idleMainLooper();
        // Any row left is tapped, yet the asserts need the list empty and TimeEt unchanged, so a
        // closed day offers nothing to pick.
        for (int i = 0; i < times.getChildCount(); i++) times.performItemClick(times.getChildAt(i), i, 0);
        assertEquals(0, times.getChildCount());
        assertEquals(chosen, screen.TimeEt.getText().toString());
    }

    @Test
    public void aTimePickedOnALaterDayIsOrderedForThatDay() throws Exception {
        signIn("Ana", "Putri", "ana@example.com", "secret");
        // The cart must hold dishes for the order to post any.
        fillCart(Robolectric.buildActivity(Activity.class).get());
        DeliveryType screen = Robolectric.buildActivity(DeliveryType.class, deliveryIntent()).setup().get();
        screen.TimeEt.performClick();
        for (int i = 0; i < 2; i++) {
            // Before each arrow tap, the latest dialog must be closed.
            waitFor("the day's times", () -> !ShadowDialog.getLatestDialog().isShowing());
            screen.dialog.findViewById(R.id.rightarrow).performClick();
        }
        waitFor("the times two days on", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Position 2 of the day(2) list is the time the order should carry.
        screen.TimeList.performItemClick(null, 2, 0);
        String chosen = screen.TimeEt.getText().toString();
        screen.dialog.findViewById(R.id.done).performClick();
        // Reopening shows today, but closing with done and no pick keeps the earlier date and
        // time, as the order's deliverydate of day(2) confirms.
        screen.TimeEt.performClick();
        waitFor("today's times", () -> !ShadowDialog.getLatestDialog().isShowing());
        screen.dialog.findViewById(R.id.done).performClick();
        screen.Checkout.performClick();
        waitFor("the order", () -> shadowOf(screen).peekNextStartedActivity() != null);
        // The last order in the store is the one this tap created.
        JSONObject order = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals(day(2), order.getString("deliverydate"));
        assertEquals(chosen, order.getString("deliverytime"));
    }

    @Test
    public void cardAddsTheRestaurantsFeeOnTheSubtotalOnce() {
        Activity home = Robolectric.buildActivity(Activity.class).get();
        fillCart(home);
        DeliveryType screen = Robolectric.buildActivity(DeliveryType.class, deliveryIntent()).setup().get();
        // The fee row stays hidden while cash, the starting choice, is selected.
        assertEquals(View.GONE, screen.CardFeeLayout.getVisibility());
        screen.CardButton.performClick();
        assertEquals(screen.getString(R.string.CardFee) + "(3%)", screen.cardPercentTextView.getText().toString());
        // 3% of the 225000 subtotal is 6750, shown with a dot as thousands separator; tax and
        // delivery are outside the fee's base, or it would be 7875.
        assertEquals("Rp6.750", screen.cardFeeTextView.getText().toString());
        // 262500 + 6750 = 269250.
        assertEquals("269.250", screen.grandTotalTextView.getText().toString());
        // Switching back and forth must not add the fee again: card gives 269.250 and not 276.000,
        // and cash returns to 262.500.
        screen.CashButton.performClick();
        screen.CardButton.performClick();
        assertEquals("269.250", screen.grandTotalTextView.getText().toString());
        screen.CashButton.performClick();
        assertEquals("262.500", screen.grandTotalTextView.getText().toString());

        // The same details with "No" in place of "yes" as the fifth argument, after which a new
        // screen hides the card choice.
        new Login_session(home).save_res_details("2", DELIVERY, "10", "50000", "No", "Yes", "Yes", "", "", "", "Open", "3");
        DeliveryType cashOnly = Robolectric.buildActivity(DeliveryType.class, deliveryIntent()).setup().get();
        assertEquals(View.GONE, cashOnly.CardButton.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text wraps as measured on a device
    public void cashOrderEmptiesTheCartAndShowsTheConfirmation() throws Exception {
        String user = signIn("Ana", "Putri", "ana@example.com", "secret");
        Activity home = Robolectric.buildActivity(Activity.class).get();
        fillCart(home);
        DeliveryType screen = Robolectric.buildActivity(DeliveryType.class, deliveryIntent()).setup().get();
        // The allergy link opens a screen headed FoodAllergys; reading that intent consumes it, so
        // the next one read is the order's.
        screen.DohaveAllergy_TV.performClick();
        assertEquals(screen.getString(R.string.FoodAllergys), shadowOf(screen).getNextStartedActivity().getStringExtra("Heading"));
        screen.InstructionEt.setText("No onions");
        screen.Checkout.performClick();
        waitFor("the confirmation", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Checkout_success.class.getName(), next.getComponent().getClassName());
        // Placing the order empties the cart table.
        assertEquals(0, new DB_Handle(home).getCount());
        JSONObject order = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals(user, order.getString("customerid"));
        assertEquals("cod", order.getString("payment_type"));
        assertEquals("No onions", order.getString("instructions"));
        // There is one MenuDetails entry per cart row.
        assertEquals(2, order.getJSONArray("MenuDetails").length());

        // The confirmation is built from the very intent DeliveryType started, so it carries the
        // new orderid.
        Checkout_success success = Robolectric.buildActivity(Checkout_success.class, next).setup().get();
        waitFor("the order", () -> success.checkoutsuccesslayout.getVisibility() == View.VISIBLE);
        List<String> shown = screenTexts(success);
        // Each figure follows from the cart: Rp.170.000 and Rp.55.000 per dish, then the
        // Rp.225.000 subtotal, Rp.22.500 tax, Rp.15.000 delivery and Rp.262.500 total.
        for (String text : new String[]{"Pizza Roma", next.getStringExtra("orderid"), "Cash On Delivery", "Delivery",
                "Margherita[Large]", "Toppings (Extra cheese(3000) + Olives(2000))", "Rp.170.000", "Carbonara", "Rp.55.000", "Rp.225.000",
                "Tax (10%)", "Rp.22.500", "Rp.15.000", "Rp.262.500", "Tower A, Jl. Sudirman 1", "Menteng"})
            assertTrue(text + " in " + shown, shown.contains(text));
        // Each dish's row is shown whole, with its add-ons' wrapped lines.
        ListView dishes = success.orderlist;
        // Two children, with the second's bottom within the list's height, means both rows fit
        // unclipped.
        waitFor("every row whole", () -> dishes.getChildCount() == 2 && dishes.getChildAt(1).getBottom() <= dishes.getHeight());
    }

    @Test
    public void aConfirmationThatFailsToLoadShowsNoOrder() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Checkout_success.class)
                .putExtra("orderid", "ORD9999");
        Checkout_success success = Robolectric.buildActivity(Checkout_success.class, intent).setup().get();
        // Once the progress dialog has closed the load is over, and the order layout must still be
        // hidden.
        waitFor("the failed load", () -> !success.progressDialog.isShowing());
        assertEquals(View.GONE, success.checkoutsuccesslayout.getVisibility());
    }

    @Test
    public void cardOrderOpensThePaymentPageUnpaidWithTheFee() throws Exception {
        signIn("Ana", "Putri", "ana@example.com", "secret");
        Intent next = placeOrder(true);
        assertEquals(Payment.class.getName(), next.getComponent().getClassName());
        JSONObject order = server.store.orders.get(server.store.orders.size() - 1);
        assertEquals("creditcard", order.getString("payment_type"));
        // 6750 is 3% of the 225000 subtotal, and ordertotalprice 269250 is the 262500 total plus
        // that fee.
        assertEquals("6750", order.getString("credit_cardFeeAmount"));
        assertEquals("3", order.getString("credit_cardfees"));
        assertEquals("269250", order.getString("ordertotalprice"));

        Payment payment = Robolectric.buildActivity(Payment.class, next).setup().get();
        // The WebView does not run, so the test fetches the URL it was asked to load.
        String url = shadowOf(payment.webview).getLastLoadedUrl();
        String page;
        // The \A delimiter matches only at the start of input, so next() returns the whole page;
        // try-with-resources closes the stream.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            page = in.next();
        }
        assertTrue(page, page.contains("Rp 269250") && page.contains("unpaid") && page.contains(order.getString("orderid")));
    }
}
