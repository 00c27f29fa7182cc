/*
 * Shows remote images in ImageViews, loading each URL on one of three pool threads shared by all
 * loaders. A bitmap already in the memory map is set at once. Otherwise getBitmap reads the URL's
 * file in the cache folder, downloading it first if absent, and the result is stored in memory and
 * posted to the UI thread. imageViews remembers the last URL asked for each view, so a late result
 * does not overwrite a newer one.
 */
package calvodor.customer.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches an image in the background, keeps it in memory and in the cache folder, and shows it.
 */
public class ImageLoader {
    /**
     * Static, so bitmaps are shared by every ImageLoader; nothing in this class ever removes them.
     */
    private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Activity activity;
    private final File cacheDir;

    public ImageLoader(Activity activity) {
        this.activity = activity;
        cacheDir = new File(activity.getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // A null or empty URL returns without touching the view, which keeps whatever image it
        // had.
        if (url == null || url.length() == 0) return;
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = getBitmap(url);
                if (loaded == null) return;
                memoryCache.put(url, loaded);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // the view may have been recycled for another row meanwhile
                        if (url.equals(imageViews.get(imageView))) imageView.setImageBitmap(loaded);
                    }
                });
            }
        });
    }

    private Bitmap getBitmap(String url) {
        // The cache file is named by the decimal hashCode of the URL.
        File file = new File(cacheDir, String.valueOf(url.hashCode()));
        try {
            if (!file.exists()) {
                InputStream in = new URL(url).openStream();
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                out.close();
                in.close();
            }
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            // Any failure deletes the file, so a partial download is fetched again next time.
            file.delete();
            return null;
        }
    }
}
