/*
 * Robolectric tests cover favouriting restaurants: a tap on a Restaurant_details page's
 * AddToFavorite button either sends a guest to Login or adds or removes the restaurant for the
 * signed-in user. Favorite_Restaurants then lists, removes and opens those favourites. Results are
 * checked both on screen and in server.store.favourites, which mine filters to one user. rows
 * builds each list row straight from the adapter, so its checks do not depend on which rows the
 * ListView has laid out.
 */
package calvodor.customer.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesTest extends ServerTest {

    static Button favourite(Restaurant_details page) {
        return page.findViewById(R.id.AddToFavorite);
    }

    /** Taps the favourite button of a restaurant's page and waits for the label to turn. */
    static void tapFavourite(String resid, String before, String after) {
        // The label is checked before the tap, so a toggle in the wrong direction is caught.
        Restaurant_details page = RestaurantDetailsTest.open(resid);
        assertEquals(before, favourite(page).getText().toString());
        favourite(page).performClick();
        waitFor("the favourite to turn", () -> favourite(page).getText().toString().equals(after));
    }

    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        // getView with a null convertView inflates a fresh row for every adapter item, including
        // rows not on screen; a null adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getView(i, null, list));
        return rows;
    }

    static List<org.json.JSONObject> mine(String userid) {
        List<org.json.JSONObject> out = new ArrayList<>();
        // optString yields an empty string for a missing userid, so such entries never match a
        // real id.
        for (org.json.JSONObject f : server.store.favourites) if (f.optString("userid").equals(userid)) out.add(f);
        return out;
    }

    @Test
    public void aGuestTappingFavouriteIsSentToLogin() {
        int before = server.store.favourites.size();
        Restaurant_details page = RestaurantDetailsTest.open("1");
        favourite(page).performClick();
        assertEquals(Login.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The guest's tap posts nothing, so the store keeps its size.
        assertEquals(before, server.store.favourites.size());
    }

    @Test
    public void favouritesAreAddedOnTheirPagesListedRemovedAndOpened() throws Exception {
        String userid = signIn("Dewi", "Lestari", "dewi@example.com", "secret1");
        tapFavourite("1", "Add to favourites", "Remove favourite");
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        tapFavourite("2", "Add to favourites", "Remove favourite");
        tapFavourite("3", "Add to favourites", "Remove favourite");
        // Tapping restaurant 3 again removes it, leaving restaurants 1 and 2.
        tapFavourite("3", "Remove favourite", "Add to favourites");
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(2, mine(userid).size());

        Favorite_Restaurants favorites = Robolectric.buildActivity(Favorite_Restaurants.class).setup().get();
        ListView list = favorites.findViewById(R.id.FavList);
        waitFor("the favourites", () -> rows(list).size() == 2);
        assertEquals(List.of("Warung Sate Menteng", "Menteng, Jakarta", "Remove"), texts(rows(list).get(0)));
        assertEquals("Pizza Roma", texts(rows(list).get(1)).get(0));

        rows(list).get(0).findViewById(R.id.Remove).performClick();
        // Task by task, as the screen may be laid out between any two, the list view counts the rows
        // that its adapter holds while the list reloads.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Object before = list.getAdapter();
        // Runs one main-looper task at a time until the reload swaps the adapter, for up to 10
        // seconds, sleeping 5 ms when idle so background work can post; after each task the
        // ListView's count must equal its adapter's.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == before && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) Thread.sleep(5);
            else main.runOneTask();
            assertEquals(list.getCount(), list.getAdapter().getCount());
        }
        waitFor("the list without it", () -> rows(list).size() == 1);
        // Restaurant 1 was removed, so the one favourite left is 2.
        assertEquals("2", mine(userid).get(0).getString("restaurant_id"));
        // The tapped row comes from getView, and its click must open restaurant 2's page.
        rows(list).get(0).performClick();
        Intent next = shadowOf(favorites).getNextStartedActivity();
        assertEquals(Restaurant_details.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("resid"));
    }
}
