/*
 * Drives the address book screens under Robolectric against the test server and checks what each
 * screen shows and sends. A Home address is written straight into the server's store, and then
 * Address_book is opened and polled until its list fills. Each flow follows the same order: click
 * in the book, take the intent it started, build the form from that intent, fill it and submit,
 * wait for it to finish, hand its result back with returnTo, and poll until the list reloads. The
 * last test signs in a second user before submitting, to show the change is refused.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddressBookTest extends ServerTest {

    /** Signs up a user whose Home address was stored at sign-up, and opens the address book. */
    private Address_book openBookWithHome(String email) throws Exception {
        // signIn returns the new user's id, which ties the seeded address to that user.
        String userid = signIn("Ani", "Wijaya", email, "secret1");
        // The id "h" plus the user id keeps seeded addresses apart across tests; the empty
        // landmark gets no entry in the row expected in the first test.
        server.store.addresses.add(new JSONObject().put("id", "h" + userid).put("userid", userid)
                .put("customer_address_title", "Home").put("customer_apartment_name", "Tower A")
                .put("customer_street", "Jalan Sudirman 1").put("customer_landmark", "")
                .put("cityname", "Jakarta").put("areaname", "Menteng"));
        Address_book book = Robolectric.buildActivity(Address_book.class).setup().get();
        // The list fills after an asynchronous load, so the book is returned only once it has a
        // row.
        waitFor("addresses", () -> rows(book) > 0);
        return book;
    }

    private static int rows(Address_book book) {
        ListView list = book.findViewById(R.id.listView1);
        // Returns 0 until an adapter is set, so it can be polled before the load finishes.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The texts of the book's rows, title then address line of each. */
    private static String listed(Address_book book) {
        ListView list = book.findViewById(R.id.listView1);
        StringBuilder out = new StringBuilder();
        // A null convertView makes the adapter build a fresh row for each position, and each row's
        // texts are closed with ';'.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.append(texts(list.getAdapter().getView(i, null, list))).append(';');
        return out.toString();
    }

    /** Picks the city and area as City_Select and Area_Select would, and returns to the form. */
    private static void pickCityArea(ActivityController<? extends Activity> form, String city, String area) {
        form.get().findViewById(R.id.CITY_SPINNER).performClick();
        // Clicking the city field has to start City_Select; the test then stores the picks itself
        // instead of running the picker screens.
        assertEquals(City_Select.class.getName(),
                Shadows.shadowOf(form.get()).getNextStartedActivity().getComponent().getClassName());
        // commit writes the picks synchronously, so they are in place before the resume below.
        form.get().getSharedPreferences("CityArea", 0).edit().putString("City", city).putString("Area", area).commit();
        // Pausing and resuming the form is how the stored picks reach it.
        form.pause().resume();
    }

    /** Hands a finished form's result back to the book, as the system would. */
    private static void returnTo(Address_book book, Intent started, Activity form) {
        ShadowActivity shadow = Shadows.shadowOf(form);
        // Robolectric does not deliver results on its own, so the form's result code and intent
        // are fed to the book under the intent that started the form.
        Shadows.shadowOf(book).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void listsTheSignUpAddressWithItsLine() throws Exception {
        Address_book book = openBookWithHome("list@example.com");
        assertEquals("[Home, Tower A, Jalan Sudirman 1, Menteng, Jakarta];", listed(book));
    }

    @Test
    public void addsAWorkAddressOfferingOnlyUnusedTitles() throws Exception {
        Address_book book = openBookWithHome("add@example.com");
        book.findViewById(R.id.ADD_ADDRESS_BUTTON).performClick();
        Intent started = Shadows.shadowOf(book).getNextStartedActivity();
        // The titles already used are passed on, so the form can leave them out.
        assertEquals(Arrays.asList("Home"), started.getStringArrayListExtra("Addresstitle"));

        ActivityController<Add_address> form = Robolectric.buildActivity(Add_address.class, started).setup();
        Spinner titles = form.get().findViewById(R.id.Address_title_spinner);
        // With Home used, the title spinner holds two entries and Work is selected first.
        assertEquals(2, titles.getCount());
        assertEquals("Work", titles.getSelectedItem());
        ((EditText) form.get().findViewById(R.id.street)).setText("Jalan Thamrin 9");
        pickCityArea(form, "Jakarta", "Kemang");
        form.get().findViewById(R.id.ADD_ADDRESS_BUTTON).performClick();
        // Saving is asynchronous, and the form finishes only once the server accepts the address.
        waitFor("the form to close", () -> form.get().isFinishing());

        returnTo(book, started, form.get());
        waitFor("the reload", () -> rows(book) == 2);
        assertTrue(listed(book), listed(book).endsWith("[Work, Jalan Thamrin 9, Kemang, Jakarta];"));
    }

    @Test
    public void editsTheHomeStreetAndCheckoutGetsIt() throws Exception {
        Address_book book = openBookWithHome("edit@example.com");
        ListView list = book.findViewById(R.id.listView1);
        list.getAdapter().getView(0, null, list).performClick();
        Intent started = Shadows.shadowOf(book).getNextStartedActivity();
        // The row click passes the row's title under Currentaddress and the used titles under
        // AddressTitle, a key whose case differs from the add path's.
        assertEquals("Home", started.getStringExtra("Currentaddress"));
        assertEquals(Arrays.asList("Home"), started.getStringArrayListExtra("AddressTitle"));

        ActivityController<Change_address> form = Robolectric.buildActivity(Change_address.class, started).setup();
        EditText street = form.get().findViewById(R.id.street);
        // The change form loads the address from the server, so its street is empty until that
        // reply arrives.
        waitFor("the address", () -> street.getText().toString().equals("Jalan Sudirman 1"));
        assertEquals("Jakarta", ((EditText) form.get().findViewById(R.id.CITY_SPINNER)).getText().toString());
        street.setText("Jalan Sudirman 5");
        pickCityArea(form, "Bandung", "Dago");
        form.get().findViewById(R.id.CHANGE_ADDRESS).performClick();
        waitFor("the form to close", () -> form.get().isFinishing());

        returnTo(book, started, form.get());
        waitFor("the reload", () -> listed(book).contains("Jalan Sudirman 5"));
        // The list comes from checkout_customer, the same reply that fills Checkout's form.
        assertEquals("[Home, Tower A, Jalan Sudirman 5, Dago, Bandung];", listed(book));
    }

    @Test
    public void anotherUsersAddressIsNotChanged() throws Exception {
        Address_book book = openBookWithHome("owner@example.com");
        ListView list = book.findViewById(R.id.listView1);
        list.getAdapter().getView(0, null, list).performClick();
        Intent started = Shadows.shadowOf(book).getNextStartedActivity();
        // The second sign-in happens after the form's intent was taken, so the update goes out as
        // a different user.
        signIn("Budi", "Santoso", "other@example.com", "secret2");

        ActivityController<Change_address> form = Robolectric.buildActivity(Change_address.class, started).setup();
        EditText street = form.get().findViewById(R.id.street);
        waitFor("the address", () -> street.getText().length() > 0);
        street.setText("Jalan Lain 3");
        form.get().findViewById(R.id.CHANGE_ADDRESS).performClick();
        waitFor("the refusal", () -> "Address not found".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A refused change leaves the form open and the book's row unchanged.
        assertFalse(form.get().isFinishing());
        assertTrue(listed(book).contains("Jalan Sudirman 1"));
    }
}
