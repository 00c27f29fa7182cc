package calvodor.customer.app;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import calvodor.server.StubServer;

import static org.junit.Assert.fail;

/**
 * Runs a test class's screens against a fresh server stand-in, and helps drive them as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(Integer.parseInt(System.getProperty("server.port", "8765")), Paths.get("stubs/seed.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Makes an account on the server stand-in and logs it in on the device; returns its user id. */
    protected static String signIn(String firstName, String lastName, String email, String password) throws Exception {
        String userid = String.valueOf(1000 + server.store.accounts.size());
        server.store.accounts.add(new org.json.JSONObject().put("userid", userid).put("customer_name", firstName)
                .put("customer_lastname", lastName).put("customer_email", email).put("password", password)
                .put("customer_phone", "812345678").put("customer_phonecode", "62"));
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("login", android.content.Context.MODE_PRIVATE)
                .edit().putString("userid", userid).putBoolean("boolean", true).commit();
        return userid;
    }

    /** Runs the main looper until the condition holds, while background tasks talk to the server. */
    protected static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
    }

    /** The text of the activity's TextView with this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static List<String> screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
