/*
 * Tests table booking from end to end against the server's seeded restaurants. The flow runs from
 * BookATableSearch to BookATableList and from the Book_A_Table form to BookaTableSuccess, then
 * through the TableBookList history, cancellation and review. The helpers form, pickDay and book
 * fill the form the way a user would. book returns the intent of the success page without starting
 * it, so each test can open that page itself or rebuild it with the extras the history would pass.
 * Results are checked both on screen and in server.store.
 */
package calvodor.customer.app;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookingTest extends ServerTest {

    @Test
    public void searchListsTheCityAndAreasRestaurantsThatTakeBookings() {
        ActivityController<BookATableSearch> controller = Robolectric.buildActivity(BookATableSearch.class).setup();
        BookATableSearch search = controller.get();
        search.findViewById(R.id.CityET).performClick();
        // Clicking the city field has to start City_Select; the test then saves the picks through
        // CityAreaPreference in place of running the picker screens.
        assertEquals(City_Select.class.getName(), Shadows.shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // what City_Select and Area_Select store on a pick
        CityAreaPreference picked = new CityAreaPreference(search);
        picked.SaveCity("Jakarta", "1");
        picked.SaveArea("Menteng");
        // Pausing and resuming the search is how it rereads the saved city and area.
        controller.pause().resume();
        search.findViewById(R.id.SearchButton).performClick();
        // The search passes the city and area on as extras, and the list is then built from that
        // very intent.
        Intent found = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals("Jakarta", found.getStringExtra("City"));
        assertEquals("Menteng", found.getStringExtra("Area"));

        BookATableList list = Robolectric.buildActivity(BookATableList.class, found).setup().get();
        ListView rows = list.findViewById(R.id.ResList);
        waitFor("restaurants", () -> rows.getAdapter() != null);
        // Pizza Roma takes no bookings, Golden Dragon is in Kemang
        assertEquals(2, rows.getAdapter().getCount());
        // Position 1 is Bombay Spice, and clicking its row passes the restaurant's id as resid.
        View row = rows.getAdapter().getView(1, null, rows);
        assertTrue(texts(row).containsAll(Arrays.asList("Bombay Spice", "Jakarta, Menteng")));
        row.performClick();
        assertEquals("4", Shadows.shadowOf(list).getNextStartedActivity().getStringExtra("resid"));
    }

    @Test
    public void searchNeedsACity() {
        BookATableSearch search = Robolectric.buildActivity(BookATableSearch.class).setup().get();
        search.findViewById(R.id.SearchButton).performClick();
        // With no city picked, the search only shows a toast.
        assertEquals("Please select a city and area", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void booksATableForFourGuestsAndShowsTheBooking() throws Exception {
        String userid = signIn("Ayu", "Lestari", "ayu@example.com", "secret1");
        Intent shown = book(4, "19:00");
        // The newest booking is the last entry in the store.
        JSONObject booking = server.store.bookings.get(server.store.bookings.size() - 1);
        assertEquals(booking.getString("id"), shown.getStringExtra("bookingid"));
        assertEquals(userid, booking.getString("userid"));
        // The guest count is stored as a string, and spinner position 4 yields "4".
        assertEquals("4", booking.getString("num_guests"));
        assertEquals("Window seat", booking.getString("booking_instruction"));

        BookaTableSuccess page = Robolectric.buildActivity(BookaTableSuccess.class, shown).setup().get();
        // The page loads asynchronously; "Pending" shows once a new booking's details are in.
        waitFor("the booking", () -> screenTexts(page).contains("Pending"));
        assertTrue(screenTexts(page).containsAll(Arrays.asList("Warung Sate Menteng", "Menteng, Jakarta", "19:00", "4",
                "Ayu Lestari", "ayu@example.com", booking.getString("orderbookingid"), booking.getString("booking_date"))));
        // Opened straight after booking, without the history's TextView extra, the page hides the
        // cancel button, which the history-style intent in cancelsABookingWithAReason leaves
        // clickable.
        assertEquals(View.GONE, page.findViewById(R.id.BookingCancel).getVisibility());
    }

    @Test
    public void bookingHistoryListsTheUsersBookingsAndOpensThem() throws Exception {
        signIn("Budi", "Santoso", "budi@example.com", "secret1");
        String id = book(2, "12:30").getStringExtra("bookingid");
        TableBookList history = Robolectric.buildActivity(TableBookList.class).setup().get();
        ListView rows = history.findViewById(R.id.TableList);
        waitFor("bookings", () -> rows.getAdapter() != null);
        // The user is new and booked once, so exactly one row means the history lists only that
        // user's bookings.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(texts(row).containsAll(Arrays.asList("Budi Santoso", "12:30", "2")));
        row.performClick();
        Intent opened = Shadows.shadowOf(history).getNextStartedActivity();
        assertEquals(id, opened.getStringExtra("bookingid"));
        // The history opens the page with TextView set to Hide, the same extras the cancel test
        // builds by hand.
        assertEquals("Hide", opened.getStringExtra("TextView"));
    }

    @Test
    public void bookingHistoryTurnedWhileLoadingLeavesNoDialogBehind() throws Exception {
        signIn("Gita", "Sari", "gita@example.com", "secret1");
        book(2, "12:30");
        // Collecting the AsyncTask runnables instead of running them keeps the load unfinished
        // until after recreate.
        List<Runnable> held = new ArrayList<>(); // the list's request waits until the device has turned
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<TableBookList> controller = Robolectric.buildActivity(TableBookList.class).setup();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // recreate destroys and rebuilds the activity, and the loading dialog of the old instance
        // must not be left showing.
        controller.recreate();
        assertFalse(loading.isShowing());
        // Running the held load afterwards has to fill the list of the rebuilt instance, which
        // controller.get() now returns.
        held.forEach(Runnable::run);
        ListView rows = controller.get().findViewById(R.id.TableList);
        waitFor("bookings", () -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void anUnknownBookingShowsTheServersMessage() {
        // No booking has id 999, so the page has to show the server's message.
        Intent unknown = new Intent().putExtra("bookingid", "999").putExtra("TextView", "Hide");
        Robolectric.buildActivity(BookaTableSuccess.class, unknown).setup();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closes once the reply arrives, and only then is the toast checked.
        waitFor("the page", () -> !loading.isShowing());
        assertEquals("Booking not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelsABookingWithAReason() throws Exception {
        signIn("Citra", "Dewi", "citra@example.com", "secret1");
        String id = book(3, "20:00").getStringExtra("bookingid");
        // These are the extras the history passes, which leave the cancel button available.
        Intent fromHistory = new Intent().putExtra("bookingid", id).putExtra("TextView", "Hide");
        BookaTableSuccess page = Robolectric.buildActivity(BookaTableSuccess.class, fromHistory).setup().get();
        waitFor("the booking", () -> screenTexts(page).contains("Pending"));
        page.findViewById(R.id.BookingCancel).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit).performClick();
        // An empty reason is refused on the device before any request is sent.
        assertEquals("Please enter your cancel reason", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.reason)).setText("Plans changed");
        dialog.findViewById(R.id.submit).performClick();
        waitFor("the cancellation", page::isFinishing);
        // This relies on booking ids being 1-based positions in the store's list, so id 1 is index
        // 0.
        JSONObject booking = server.store.bookings.get(Integer.parseInt(id) - 1);
        // A cancelled booking has status 0, and its reason is stored under bookRejectReason.
        assertEquals(0, booking.getInt("status"));
        assertEquals("Plans changed", booking.getString("bookRejectReason"));

        BookaTableSuccess again = Robolectric.buildActivity(BookaTableSuccess.class, fromHistory).setup().get();
        // Reopened, the page shows Cancelled and no longer offers the cancel button.
        waitFor("the cancelled booking", () -> screenTexts(again).contains("Cancelled"));
        assertEquals(View.GONE, again.findViewById(R.id.BookingCancel).getVisibility());
    }

    @Test
    public void reviewsABooking() throws Exception {
        String userid = signIn("Dian", "Putri", "dian@example.com", "secret1");
        Intent shown = book(2, "13:00");
        BookaTableSuccess page = Robolectric.buildActivity(BookaTableSuccess.class, shown).setup().get();
        waitFor("the booking", () -> screenTexts(page).contains("Pending"));
        // The fourth star sets the rating that the review stores as "4".
        page.findViewById(R.id.four).performClick();
        ((EditText) page.findViewById(R.id.RatingMessage)).setText("Lovely evening");
        page.findViewById(R.id.SubmitButton).performClick();
        waitFor("the review", page::isFinishing);
        JSONObject review = server.store.reviews.get(server.store.reviews.size() - 1);
        // The review is stored under the booking id as orderid, together with the user's id.
        assertEquals(shown.getStringExtra("bookingid"), review.getString("orderid"));
        assertEquals(userid, review.getString("customerid"));
        assertEquals("4", review.getString("rating"));
    }

    @Test
    public void bookingWithNoTimeIsStopped() throws Exception {
        signIn("Eko", "Prasetyo", "eko@example.com", "secret1");
        int before = server.store.bookings.size();
        // No times load for a closed day, so only the toast appears.
        Book_A_Table form = form(4, Calendar.SUNDAY); // the restaurant is closed on Sundays: no times
        waitFor("the closed day", () -> "The restaurant is closed on this day".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.BookATableButton).performClick();
        assertEquals("Please choose a booking time", ShadowToast.getTextOfLatestToast());
        // An unchanged store size shows that no booking request was made.
        assertEquals(before, server.store.bookings.size());
    }

    @Test
    public void aClosedDayAfterAnOpenOneLeavesNoTimeToBook() throws Exception {
        signIn("Fitri", "Handayani", "fitri@example.com", "secret1");
        int before = server.store.bookings.size();
        Book_A_Table form = form(4, Calendar.MONDAY);
        Spinner times = form.findViewById(R.id.BookingTime);
        // Monday's times load first, so the check below proves that switching days clears them.
        waitFor("the times", () -> times.getAdapter() != null);
        pickDay(form, Calendar.SUNDAY);
        // After Sunday is picked the adapter is removed, so no Monday time can remain selected.
        waitFor("the closed day", () -> times.getAdapter() == null);
        form.findViewById(R.id.BookATableButton).performClick();
        assertEquals("Please choose a booking time", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.bookings.size());
    }

    @Test
    public void bookingNeedsALogin() {
        Book_A_Table form = form(2, Calendar.MONDAY);
        Spinner times = form.findViewById(R.id.BookingTime);
        // Times are loaded first, so the only thing missing is a signed-in user, and the button
        // starts Login.
        waitFor("the times", () -> times.getAdapter() != null);
        form.findViewById(R.id.BookATableButton).performClick();
        assertEquals(Login.class.getName(), Shadows.shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens restaurant 1's booking form and picks the guests and the next such day of the week. */
    private static Book_A_Table form(int guests, int dayOfWeek) {
        // Every booking test uses restaurant 1.
        Book_A_Table form = Robolectric.buildActivity(Book_A_Table.class, new Intent().putExtra("resid", "1")).setup().get();
        ((Spinner) form.findViewById(R.id.NoOfGuest)).setSelection(guests);
        pickDay(form, dayOfWeek);
        return form;
    }

    /** Picks the next such day of the week in the form's date picker. */
    private static void pickDay(Book_A_Table form, int dayOfWeek) {
        form.findViewById(R.id.BookingDate).performClick();
        Calendar day = Calendar.getInstance();
        // The do-while starts from tomorrow, so today is never picked; on a Monday, asking for
        // Monday gives the date seven days ahead.
        do day.add(Calendar.DATE, 1); while (day.get(Calendar.DAY_OF_WEEK) != dayOfWeek);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the date and pressing the positive button delivers the pick to the form just as
        // a tap would.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Books a table at restaurant 1 on the next Monday as a user would; returns the intent of the success page. */
    private static Intent book(int guests, String time) {
        Book_A_Table form = form(guests, Calendar.MONDAY);
        Spinner times = form.findViewById(R.id.BookingTime);
        waitFor("the times", () -> times.getAdapter() != null);
        // Selects the entry that equals the given time; with no match the spinner keeps its
        // default.
        for (int i = 0; i < times.getAdapter().getCount(); i++) if (times.getAdapter().getItem(i).equals(time)) times.setSelection(i);
        ((EditText) form.findViewById(R.id.BookingInstructions)).setText("Window seat");
        form.findViewById(R.id.BookATableButton).performClick();
        // The booking request is asynchronous, so the test waits until the form starts its next
        // screen.
        waitFor("the booking", () -> Shadows.shadowOf(form).peekNextStartedActivity() != null);
        Intent shown = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(BookaTableSuccess.class.getName(), shown.getComponent().getClassName());
        return shown;
    }
}
