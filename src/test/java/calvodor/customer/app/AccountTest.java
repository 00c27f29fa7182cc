/*
 * Robolectric tests that drive the account screens (sign-up, login, password reset, Facebook
 * login, profile, password change, settings pages, the more menu and logout) as a user would: they
 * type into fields, click, and wait for the replies to server calls. Outcomes are checked three
 * ways: against the toasts shown, against the "userid" kept in the "login" preferences, and
 * against the records in server.store, whose accounts, addresses and seed data the tests read and
 * sometimes edit.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * server, waitFor, signIn and text are not declared here; they come from ServerTest. waitFor takes
 * a description and a condition to wait on.
 */
public class AccountTest extends ServerTest {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // Idling the main looper runs the work the click posted. Checks made without any server
        // call can therefore be asserted right after, as the validation toasts are.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String loggedInUser() {
        // An empty string means no one is logged in; it is also the default when the key is
        // absent.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getString("userid", "");
    }

    static void toastSays(String text) {
        // Polling is needed because a toast that follows a server reply appears only after the
        // background call returns. Only the latest toast is compared, so a later toast hides an
        // earlier one.
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signUpWithCityAndAreaMakesTheAccountAndItsAddress() throws Exception {
        ActivityController<Register> controller = Robolectric.buildActivity(Register.class).setup();
        Register register = controller.get();
        Spinner codes = register.findViewById(R.id.CountryCode);
        waitFor("the country codes", () -> codes.getCount() > 0);
        // Indonesia(62) is the default selection; the stored phone code is the "62" inside the
        // parentheses.
        assertEquals("Indonesia(62)", codes.getSelectedItem());
        type(register, R.id.firstname, "Sari");
        type(register, R.id.lastname, "Wijaya");
        type(register, R.id.MobileNumber, "811223344");
        type(register, R.id.Email, "sari@example.com");
        ((Spinner) register.findViewById(R.id.Address_title_spinner)).setSelection(1);
        type(register, R.id.building, "Tower 2");
        type(register, R.id.street, "Jalan Sudirman 5");
        type(register, R.id.password, "secret1");
        type(register, R.id.confirmpassword, "secret1");
        ((CheckBox) register.findViewById(R.id.AcceptPolicy)).setChecked(true);

        click(register, R.id.register);
        // The form is otherwise complete, so the missing city is the first check that fails.
        assertEquals("Please select a city", ShadowToast.getTextOfLatestToast());

        // The city field opens City_Select, which (with Area_Select) stores the choice read on resume.
        click(register, R.id.City);
        assertEquals(City_Select.class.getName(), Shadows.shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        CityAreaPreference choice = new CityAreaPreference(register);
        choice.SaveCity("Jakarta", "1");
        choice.SaveArea("Kemang");
        // Pausing and resuming runs the onResume that copies the stored city and area into the two
        // fields.
        controller.pause().resume();
        assertEquals("Jakarta", text(register, R.id.City));
        assertEquals("Kemang", text(register, R.id.Area));

        click(register, R.id.register);
        waitFor("the sign-up", register::isFinishing);
        toastSays("Registration successful, please check your email");
        // The newest account is taken as the one just made; its address is checked the same way.
        JSONObject account = server.store.accounts.get(server.store.accounts.size() - 1);
        assertEquals("sari@example.com", account.getString("customer_email"));
        assertEquals("Sari", account.getString("customer_name"));
        assertEquals("62", account.getString("customer_phonecode"));
        assertEquals("secret1", account.getString("password"));
        JSONObject address = server.store.addresses.get(server.store.addresses.size() - 1);
        assertEquals(account.getString("userid"), address.getString("userid"));
        assertEquals("Work", address.getString("customer_address_title"));
        assertEquals("Tower 2 Jalan Sudirman 5 Kemang Jakarta", address.getString("customer_apartment_name") + " "
                + address.getString("customer_street") + " " + address.getString("areaname") + " " + address.getString("cityname"));
        // Signing up alone does not log the user in.
        assertEquals("", loggedInUser());

        // The same email can't sign up twice: the server's message is shown and the form stays.
        Register again = Robolectric.buildActivity(Register.class).setup().get();
        Spinner codes2 = again.findViewById(R.id.CountryCode);
        waitFor("the country codes", () -> codes2.getCount() > 0);
        // City and Area are typed in directly here, without the selection screens, so only the
        // email clashes. That email differs from the first only in letter case.
        for (int[] field : new int[][]{{R.id.firstname}, {R.id.lastname}, {R.id.MobileNumber}, {R.id.street}, {R.id.City}, {R.id.Area}})
            type(again, field[0], "x");
        type(again, R.id.Email, "SARI@example.com");
        type(again, R.id.password, "p");
        type(again, R.id.confirmpassword, "p");
        ((CheckBox) again.findViewById(R.id.AcceptPolicy)).setChecked(true);
        click(again, R.id.register);
        toastSays("This email is already registered");
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginRefusesAWrongPasswordThenLogsInWithResult11() throws Exception {
        String userid = signIn("Budi", "Santoso", "budi@example.com", "rahasia");
        // Clearing the "login" preferences logs the signed-in user out, so Login starts with no
        // session.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The address lacks a domain ending, so it is refused by the local check; the toast is
        // read at once, without waiting.
        type(login, R.id.email, "budi@example");
        type(login, R.id.password, "rahasia");
        click(login, R.id.login);
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());

        type(login, R.id.email, "budi@example.com");
        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        toastSays("Please check your email and password");
        assertFalse(login.isFinishing());
        assertEquals("", loggedInUser());

        type(login, R.id.password, "rahasia");
        click(login, R.id.login);
        waitFor("the login", login::isFinishing);
        assertEquals(userid, loggedInUser());
        // A successful login finishes the screen with result code 11.
        assertEquals(11, Shadows.shadowOf(login).getResultCode());
    }

    @Test
    public void forgottenPasswordAsksTheServerForAResetLink() throws Exception {
        signIn("Citra", "Ayu", "citra@example.com", "rahasia");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.forgotpassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.emailid)).setText("nobody@example.com");
        dialog.findViewById(R.id.submit).performClick();
        toastSays("No account has this email");
        // With an unknown email the dialog stays open for another try.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.emailid)).setText("citra@example.com");
        dialog.findViewById(R.id.submit).performClick();
        toastSays("A password reset link has been sent to your email");
        waitFor("the dialog to close", () -> !dialog.isShowing());
        // Only a known email marks the account with password_reset_requested.
        assertTrue(server.store.accounts.get(server.store.accounts.size() - 1).getBoolean("password_reset_requested"));
    }

    @Test
    public void facebookLoginMakesTheAccountAndReturnsResult11() throws Exception {
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class, new Intent()).setup();
        Login login = controller.get();
        // Counting accounts before and after shows that the first Facebook login adds exactly one
        // account.
        int before = server.store.accounts.size();
        click(login, R.id.loginwithfacebook);
        waitFor("the Facebook login", login::isFinishing);
        assertEquals(11, Shadows.shadowOf(login).getResultCode());
        assertEquals(before + 1, server.store.accounts.size());
        JSONObject account = server.store.accounts.get(before);
        assertEquals("fiona.bakti@example.com Fiona Bakti", account.getString("customer_email") + " "
                + account.getString("customer_name") + " " + account.getString("customer_lastname"));
        assertEquals(account.getString("userid"), loggedInUser());

        // A second Facebook login finds the same account.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        click(again, R.id.loginwithfacebook);
        waitFor("the second Facebook login", again::isFinishing);
        // The count is unchanged, so the second login matched the existing account.
        assertEquals(before + 1, server.store.accounts.size());
    }

    @Test
    public void profileShowsTheUserAndKeepsAChangedName() throws Exception {
        String userid = signIn("Dewi", "Lestari", "dewi@example.com", "pw");
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        waitFor("the profile", () -> text(profile, R.id.firstname).equals("Dewi"));
        assertEquals("dewi@example.com", text(profile, R.id.Email));
        assertEquals("Indonesia(62)", ((Spinner) profile.findViewById(R.id.CountryCode)).getSelectedItem());

        click(profile, R.id.update);
        // With nothing edited, update shows this toast and the screen stays open.
        toastSays("No changes to your profile");

        type(profile, R.id.firstname, "Dewinta");
        click(profile, R.id.update);
        waitFor("the update", profile::isFinishing);
        toastSays("Profile updated successfully");
        assertEquals("Dewinta", server.store.account(userid).getString("customer_name"));

        Profile reopened = Robolectric.buildActivity(Profile.class).setup().get();
        waitFor("the new name", () -> text(reopened, R.id.firstname).equals("Dewinta"));
    }

    @Test
    public void profileUpdatesWhenTheCountryCodesFailToLoad() throws Exception {
        String userid = signIn("Gilang", "Ramadhan", "gilang@example.com", "pw");
        // The country-code seed is removed so the list cannot load, then put back in finally so
        // later tests still have it.
        Object codes = server.store.seed.remove("countrycodes");
        try {
            Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
            waitFor("the profile", () -> text(profile, R.id.firstname).equals("Gilang"));
            type(profile, R.id.firstname, "Gilang R");
            click(profile, R.id.update);
            waitFor("the update", profile::isFinishing);
            // Even without the list, the saved phone code stays "62".
            assertEquals("62", server.store.account(userid).getString("customer_phonecode"));
        } finally {
            server.store.seed.put("countrycodes", codes);
        }
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        signIn("Eko", "Prasetyo", "eko@example.com", "old");
        Change_password change = Robolectric.buildActivity(Change_password.class).setup().get();
        type(change, R.id.newpassword, "new1");
        type(change, R.id.confirmpassword, "new2");
        click(change, R.id.changepassword);
        // A mismatch is caught before any server call, so the toast can be read right away.
        assertEquals("The confirmation password is incorrect", ShadowToast.getTextOfLatestToast());
        type(change, R.id.confirmpassword, "new1");
        click(change, R.id.changepassword);
        waitFor("the change", change::isFinishing);
        toastSays("Password successfully changed");

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.email, "eko@example.com");
        type(login, R.id.password, "old");
        click(login, R.id.login);
        // After the change the old password is refused and only the new one logs in.
        toastSays("Please check your email and password");
        type(login, R.id.password, "new1");
        click(login, R.id.login);
        waitFor("the login", login::isFinishing);
    }

    @Test
    public void eachSettingsPageShowsItsText() throws Exception {
        Settings_page settings = Robolectric.buildActivity(Settings_page.class).setup().get();
        JSONObject pages = server.store.seed.getJSONObject("sitepages");
        int[] buttons = {R.id.TermsNConditionButton, R.id.PrivacyPolicyButton, R.id.FoodAllergyButton};
        String[] keys = {"terms", "privacy", "foodallergy"};
        // buttons and keys pair by index. Each intent is opened in a fresh Site_Content, and its
        // content is compared with the seed's English text.
        for (int i = 0; i < buttons.length; i++) {
            click(settings, buttons[i]);
            Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
            assertEquals(Site_Content.class.getName(), intent.getComponent().getClassName());
            Site_Content page = Robolectric.buildActivity(Site_Content.class, intent).setup().get();
            String content = pages.getJSONObject(keys[i]).getJSONObject("content").getString("en");
            waitFor("the page " + keys[i], () -> text(page, R.id.content).equals(content));
            // The title shown is the server's heading, which replaces the extra once the page
            // arrives.
            assertEquals(pages.getJSONObject(keys[i]).getJSONObject("title").getString("en"), text(page, R.id.title_sitecontent));
        }

        // Register's terms link names the page by its English title.
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        click(register, R.id.TermsandConditions);
        Intent intent = Shadows.shadowOf(register).getNextStartedActivity();
        Site_Content terms = Robolectric.buildActivity(Site_Content.class, intent).setup().get();
        String content = pages.getJSONObject("terms").getJSONObject("content").getString("en");
        waitFor("the terms", () -> text(terms, R.id.content).equals(content));
    }

    @Test
    public void moreLinksOpenTheirScreens() throws Exception {
        signIn("Fajar", "Nugroho", "fajar@example.com", "pw");
        More_OptionPage more = Robolectric.buildActivity(More_OptionPage.class).setup().get();
        // links and screens are parallel arrays; entry i of one must match entry i of the other.
        int[] links = {R.id.SETTINGS, R.id.PROFILE, R.id.CHANGE_PASSWORD, R.id.ADDRESS_BOOK, R.id.ORDER_HISTORY,
                R.id.BOOKING_HISTORY, R.id.LANGUAGE_SELECT};
        Class<?>[] screens = {Settings_page.class, Profile.class, Change_password.class, Address_book.class,
                Order_history.class, TableBookList.class, ShowLanguages.class};
        for (int i = 0; i < links.length; i++) {
            click(more, links[i]);
            assertEquals(screens[i].getName(), Shadows.shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutEndsBothSessionsAndFavoritesAsksForLogin() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.loginwithfacebook);
        waitFor("the Facebook login", login::isFinishing);
        assertTrue(com.facebook.AccessToken.getCurrentAccessToken() != null);

        More_OptionPage more = Robolectric.buildActivity(More_OptionPage.class).setup().get();
        click(more, R.id.Logout);
        // Logout clears the Facebook token at once, during the click.
        assertNull(com.facebook.AccessToken.getCurrentAccessToken());
        // The screen closes only after time has passed on the main looper; idling two seconds lets
        // that delayed finish run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(more.isFinishing());
        assertEquals("", loggedInUser());

        Settings_page settings = Robolectric.buildActivity(Settings_page.class).setup().get();
        click(settings, R.id.Favoritites);
        // With no one logged in, Favorites opens Login instead of the list.
        assertEquals(Login.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
