package calvodor.customer.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the server stand-in up, the launcher opened, its texts printed and a
 * screenshot saved to target/home.png. Run alone with -Dtest=Start; it is no test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ServerTest {
    @Test
    public void home() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        waitFor("the screen", () -> true);
        System.out.println("Home shows:");
        for (String text : screenTexts(home)) System.out.println("  " + text);
        View root = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
