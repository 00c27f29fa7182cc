package calvodor.customer.app;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class CitySelectTest extends ServerTest {
    @Test
    public void listsTheServersCities() {
        City_Select activity = Robolectric.buildActivity(City_Select.class).setup().get();
        ListView list = activity.findViewById(R.id.CityList);
        waitFor("cities", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }
}
