/*
 * Tests Order_history, Order_details and the review that a completed order takes, on orders placed
 * through CheckoutTest.placeOrder after signing in. details() opens Order_details for an order id
 * and waits until the detail layout shows. The failed-load test relies on that layout staying GONE
 * when the server answers with an error. To complete an order, the test edits the server store's
 * order record directly.
 */
package calvodor.customer.app;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends ServerTest {

    Order_details details(String orderid) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Order_details.class).putExtra("orderid", orderid);
        Order_details screen = Robolectric.buildActivity(Order_details.class, intent).setup().get();
        waitFor("the order", () -> screen.detaillayout.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void historyListsBothOrdersAndOpensTheirDetails() throws Exception {
        signIn("Budi", "Santoso", "budi@example.com", "secret");
        String cash = CheckoutTest.placeOrder(false).getStringExtra("orderid");
        // placeOrder(true) makes the card order, as its history row's creditcard label shows.
        String card = CheckoutTest.placeOrder(true).getStringExtra("orderid");

        Order_history history = Robolectric.buildActivity(Order_history.class).setup().get();
        ListView list = history.listView;
        waitFor("the orders", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The newest order comes first, so row 0 is the card order placed second.
        View newest = list.getAdapter().getView(0, null, list);
        List<String> row = texts(newest);
        // The card total: 225000 food, plus 22500 tax (10%), plus 15000 delivery, plus 6750 card
        // fee (3% of 225000), gives 269250.
        assertTrue(row.toString(), row.contains(card) && row.contains("Rp.269.250") && row.contains("creditcard"));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains(cash));
        newest.performClick();
        assertEquals(card, shadowOf(history).getNextStartedActivity().getStringExtra("orderid"));

        Order_details details = details(card);
        List<String> shown = screenTexts(details);
        for (String text : new String[]{"Pizza Roma", card, "Delivery", "creditcard", "Pending", "Margherita[Large]",
                "Rp.225.000", "Tax(10%)", "Rp.22.500", "Rp.15.000", details.getString(R.string.CardFee) + "(3%)",
                "Rp6.750", "Rp.269.250"})
            assertTrue(text + " in " + shown, shown.contains(text));
        Order_details cod = details(cash);
        // The cash order has no card fee and, still Pending, shows no rating; its total is 225000
        // + 22500 + 15000 = 262500.
        assertEquals(View.GONE, cod.CardFeeLayou.getVisibility());
        assertEquals(View.GONE, cod.RatingLayout.getVisibility());
        assertTrue(screenTexts(cod).contains("Rp.262.500"));
    }

    @Test
    public void anOrderThatFailsToLoadShowsTheServersMessage() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Order_details.class).putExtra("orderid", "ORD9999");
        Order_details screen = Robolectric.buildActivity(Order_details.class, intent).setup().get();
        // A failed load is detected by the progress dialog closing, since the detail layout never
        // appears.
        waitFor("the failed load", () -> !screen.progressDialog.isShowing());
        assertEquals("No order found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.detaillayout.getVisibility());
    }

    @Test
    public void aCompletedOrderTakesOneReview() throws Exception {
        String user = signIn("Budi", "Santoso", "budi@example.com", "secret");
        String orderid = CheckoutTest.placeOrder(false).getStringExtra("orderid");
        for (JSONObject order : server.store.orders)
            if (order.getString("orderid").equals(orderid)) order.put("status", "Completed"); // the restaurant's part

        Order_details screen = details(orderid);
        assertEquals(View.VISIBLE, screen.RatingLayout.getVisibility());
        screen.Rating_message.setText("Hot and quick");
        screen.submitButton.performClick();
        // Submitting a message with no star picked only shows the Pleaseclickrating toast.
        assertEquals(screen.getString(R.string.Pleaseclickrating), ShadowToast.getTextOfLatestToast());
        screen.Ratinggroup.check(R.id.four);
        screen.submitButton.performClick();
        // Once a rating is picked, submitting sends the review, and the screen closes when it is
        // done.
        waitFor("the review", screen::isFinishing);
        // The newest review in the store must name this order, the signed-in user and rating "4".
        JSONObject review = server.store.reviews.get(server.store.reviews.size() - 1);
        assertEquals(orderid, review.getString("orderid"));
        assertEquals(user, review.getString("customerid"));
        assertEquals("4", review.getString("rating"));

        // Reopening the reviewed order hides the rating, so each order takes one review.
        assertEquals(View.GONE, details(orderid).RatingLayout.getVisibility());
    }
}
