/*
 * Drives Home and the pickers that feed its restaurant list through Robolectric, using the server
 * and helpers inherited from ServerTest. The list helpers ask a ListView's adapter for a fresh
 * view for each position and read that row's texts. tapRow clicks a button inside the first row
 * holding a given text. chooseCityAndArea walks City_Select and then Area_Select, following the
 * intent the first one starts, so each test picks its location before building the Home it checks.
 * When a picker hands a result back, the test delivers it itself and then pauses and resumes Home
 * before waiting on the list.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and the search that fills it: city, area, cuisine, refine and the search box. */
public class HomeTest extends ServerTest {

    /** The texts of each row that the list shows. */
    static List<String> rows(ListView list) {
        // Each row is built anew with getView(i, null, list), so the texts come from the adapter's
        // data and not from views the list has laid out. A null adapter gives an empty list
        // instead of failing.
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            rows.add(String.join(" | ", texts(adapter.getView(i, null, list))));
        return rows;
    }

    /** Taps the radio button of the row whose text is the given one. */
    static void tapRow(ListView list, int buttonId, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // texts() returns a list, so contains needs one of the row's texts to equal the given
            // text exactly; a substring does not match.
            if (texts(row).contains(text)) {
                row.findViewById(buttonId).performClick();
                return;
            }
        }
        // Fails with every row's text when nothing matches, so a misspelt or missing choice shows
        // what the list really held.
        throw new AssertionError("No row " + text + " in " + rows(list));
    }

    /** Picks a city and an area as a user does, through City_Select and Area_Select. */
    static void chooseCityAndArea(String city, String area) {
        City_Select cities = Robolectric.buildActivity(City_Select.class).setup().get();
        ListView cityList = cities.findViewById(R.id.CityList);
        // The city list is filled after setup, so the test waits for its adapter before looking
        // for the row.
        waitFor("cities", () -> cityList.getAdapter() != null);
        tapRow(cityList, R.id.City, city);
        assertTrue(cities.isFinishing());
        // Area_Select is built from the intent City_Select started, so it receives whatever extras
        // the city tap put there.
        Intent toAreas = shadowOf(cities).getNextStartedActivity();
        Area_Select areas = Robolectric.buildActivity(Area_Select.class, toAreas).setup().get();
        waitFor("areas", () -> areas.getListAdapter() != null);
        tapRow(areas.getListView(), R.id.AreaName, area);
        assertTrue(areas.isFinishing());
    }

    static Home openHome() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Stops waiting once the list has an adapter, or at once when Home has no city, because
        // then no list is expected.
        waitFor("the restaurants", () -> ((ListView) home.findViewById(R.id.HomeList)).getAdapter() != null
                || home.city.isEmpty());
        return home;
    }

    static List<String> names(Home home) {
        List<String> names = new ArrayList<>();
        // split takes a regex, so the bar is escaped; a bare | would split between every
        // character.
        for (String row : rows(home.findViewById(R.id.HomeList))) names.add(row.split(" \\| ")[0]);
        return names;
    }

    @Test
    public void choosingACityAndAreaListsItsRestaurants() {
        Home home = openHome();
        home.findViewById(R.id.HomeCity).performClick();
        // Tapping the city heading must start City_Select.
        assertEquals(City_Select.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        chooseCityAndArea("Jakarta", "Menteng");
        home = openHome();
        // refine starts at Delivery: Menteng's three restaurants that deliver
        assertEquals(List.of("Warung Sate Menteng", "Pizza Roma", "Bombay Spice"), names(home));
        String first = rows(home.findViewById(R.id.HomeList)).get(0);
        // Prices are formatted with a dot for thousands, e.g. 50000 as Rp.50.000 and 10000 as
        // Rp.10.000.
        assertTrue(first, first.contains("Jakarta, Menteng") && first.contains("Rp.50.000") && first.contains("Rp.10.000"));
        home.findViewById(R.id.HomeMap).performClick();
        // The map button passes the listed restaurants in the ResList extra; its three entries
        // match the three rows.
        List<?> onMap = (List<?>) shadowOf(home).getNextStartedActivity().getSerializableExtra("ResList");
        assertEquals(3, onMap.size());

        chooseCityAndArea("Medan", "Polonia");
        // Medan, Polonia has no restaurants that the list shows, so the list is empty.
        assertEquals(List.of(), names(openHome()));
    }

    @Test
    public void aCuisineNarrowsTheList() {
        chooseCityAndArea("Jakarta", "Menteng");
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        home.findViewById(R.id.HomeCuisine).performClick();
        // Home starts the cuisine picker for a result, and the test keeps the request to hand the
        // answer back.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        Cuisine_select cuisines = Robolectric.buildActivity(Cuisine_select.class, request.intent).setup().get();
        ListView list = cuisines.findViewById(R.id.couisneList);
        waitFor("cuisines", () -> list.getAdapter() != null);
        tapRow(list, R.id.City, "Italian");
        // Each activity is built on its own, so the picker's result code and intent are passed to
        // Home by hand.
        shadowOf(home).receiveResult(request.intent, shadowOf(cuisines).getResultCode(), shadowOf(cuisines).getResultIntent());
        controller.pause().resume();
        waitFor("Italian restaurants", () -> names(home).equals(List.of("Pizza Roma")));
        assertEquals("Italian", ((android.widget.TextView) home.findViewById(R.id.HomeCuisine)).getText().toString());

        // a new area clears the cuisine
        chooseCityAndArea("Jakarta", "Kemang");
        assertEquals(List.of(), names(openHome()));
    }

    @Test
    public void refineKeepsItsChoiceAndFiltersTheList() {
        chooseCityAndArea("Jakarta", "Menteng");
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        waitFor("the list", () -> names(home).size() == 3);
        home.findViewById(R.id.HomeRefine).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Refine receives Home's current choice, Delivery, in the SortBy extra.
        assertEquals("Delivery", request.intent.getStringExtra("SortBy"));
        Refine_list refine = Robolectric.buildActivity(Refine_list.class, request.intent).setup().get();
        refine.findViewById(R.id.Collection).performClick();
        refine.findViewById(R.id.DoneButton).performClick();
        // Done answers with result code 10, which is handed straight to Home.
        assertEquals(10, shadowOf(refine).getResultCode());
        shadowOf(home).receiveResult(request.intent, 10, shadowOf(refine).getResultIntent());
        controller.pause().resume();
        // Choosing collection drops Pizza Roma and keeps the other two Menteng restaurants.
        waitFor("restaurants that take collection", () -> names(home).equals(List.of("Warung Sate Menteng", "Bombay Spice")));
    }

    @Test
    public void refineReturnsThePreselectedOptionUntouched() {
        // For each preselected value, Done with no change must return the same value; case is
        // ignored in the comparison.
        for (String sortBy : new String[]{"toprated", "pickup"}) {
            Refine_list refine = Robolectric.buildActivity(Refine_list.class,
                    new Intent().putExtra("SortBy", sortBy)).setup().get();
            refine.findViewById(R.id.DoneButton).performClick();
            assertTrue(shadowOf(refine).getResultIntent().getStringExtra("SelectedRefine").equalsIgnoreCase(sortBy));
        }
    }

    @Test
    public void searchFiltersWholeRowsAndAWiderQueryBringsThemBack() {
        chooseCityAndArea("Jakarta", "Menteng");
        Home home = openHome();
        ListView list = home.findViewById(R.id.HomeList);
        EditText search = home.findViewById(R.id.HomeSearch);
        search.setText("bomb");
        // The lowercase "bomb" matches "Bombay Spice", and the whole row is kept, including its
        // Rp.12.000 charge.
        waitFor("the filtered list", () -> names(home).equals(List.of("Bombay Spice")));
        assertTrue(rows(list).get(0).contains("Rp.12.000"));
        // Position 0 of the filtered list must open restaurant "4", the id of the filtered row and
        // not of the first unfiltered row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("4", shadowOf(home).getNextStartedActivity().getStringExtra("resid"));
        search.setText("");
        waitFor("all rows again", () -> names(home).size() == 3);
    }

    @Test
    public void theSideIndexJumpsToItsLettersHeader() {
        chooseCityAndArea("Jakarta", "Menteng");
        Intent intent = new Intent().putExtra("city_id", "1");
        Area_Select areas = Robolectric.buildActivity(Area_Select.class, intent).setup().get();
        waitFor("areas", () -> areas.getListAdapter() != null);
        // rows: K, Kebayoran Baru, Kemang, M, Menteng, S, Senayan
        LinearLayout index = areas.findViewById(R.id.sideIndex);
        // The side index holds one letter each for K, M and S, so its third child jumps to
        // position 5, the S header.
        index.getChildAt(2).performClick();
        assertEquals(5, areas.getListView().getSelectedItemPosition());
    }
}
