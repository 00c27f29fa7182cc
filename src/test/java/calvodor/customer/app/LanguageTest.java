/*
 * Checks that choosing a language from More_OptionPage is stored in Language_Preference and
 * relabels More, Settings_page, Site_Content and Register, and that choosing English undoes it.
 * choose() follows the intent More starts into ShowLanguages and taps a language. It then pauses
 * and resumes the same More controller and idles the main looper, so More has redrawn before
 * anything is asserted. One More controller serves both choices, so the same screen is checked
 * after each one.
 */
package calvodor.customer.app;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LanguageTest extends ServerTest {

    static int flag(More_OptionPage more) {
        // Compares the resource id the language icon's drawable was created from, not the image
        // itself.
        return Shadows.shadowOf(((ImageView) more.findViewById(R.id.LanguageIcon)).getDrawable()).getCreatedFromResId();
    }

    /** Opens ShowLanguages from More, picks a language there, and comes back to More. */
    static void choose(ActivityController<More_OptionPage> more, int language) {
        more.get().findViewById(R.id.LANGUAGE_SELECT).performClick();
        Intent intent = Shadows.shadowOf(more.get()).getNextStartedActivity();
        ShowLanguages languages = Robolectric.buildActivity(ShowLanguages.class, intent).setup().get();
        languages.findViewById(language).performClick();
        // Picking a language must close ShowLanguages.
        assertTrue(languages.isFinishing());
        more.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bahasaIndonesiaRelabelsTheScreensAndEnglishComesBack() throws Exception {
        signIn("Gita", "Permata", "gita@example.com", "pw");
        ActivityController<More_OptionPage> more = Robolectric.buildActivity(More_OptionPage.class).setup();
        // With none chosen, More shows the device's language, English here.
        assertEquals(R.drawable.en_flag, flag(more.get()));

        choose(more, R.id.Bahasa);
        // Bahasa Indonesia is stored as the code "in".
        assertEquals("in", new Language_Preference(more.get()).get_language());
        assertEquals("Pengaturan", text(more.get(), R.id.SETTINGS));
        assertEquals("Ubah Kata Sandi", text(more.get(), R.id.CHANGE_PASSWORD));
        assertEquals("Beranda", text(more.get(), R.id.Home));
        assertEquals(R.drawable.bahasa_flag, flag(more.get()));

        // Other screens relabel themselves too, and the site pages come in Bahasa Indonesia.
        Settings_page settings = Robolectric.buildActivity(Settings_page.class).setup().get();
        assertEquals("Syarat dan Ketentuan", text(settings, R.id.TermsNConditionButton));
        settings.findViewById(R.id.FoodAllergyButton).performClick();
        Site_Content page = Robolectric.buildActivity(Site_Content.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        // The expected text is read from the server seed's foodallergy content under "in", so the
        // assertion follows the seed.
        String content = server.store.seed.getJSONObject("sitepages").getJSONObject("foodallergy")
                .getJSONObject("content").getString("in");
        waitFor("the page in Bahasa Indonesia", () -> text(page, R.id.content).equals(content));
        assertEquals("Alergi Makanan", text(page, R.id.title_sitecontent));
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        // Register's address title spinner is translated too; its selected first entry reads
        // "Rumah".
        assertEquals("Rumah", String.valueOf(((android.widget.Spinner) register.findViewById(R.id.Address_title_spinner)).getSelectedItem()));

        choose(more, R.id.English);
        // Choosing English stores "en" and brings back the English labels and flag.
        assertEquals("en", new Language_Preference(more.get()).get_language());
        assertEquals("Settings", text(more.get(), R.id.SETTINGS));
        assertEquals(R.drawable.en_flag, flag(more.get()));
    }
}
