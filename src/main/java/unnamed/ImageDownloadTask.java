/*
 * Downloads one image on its own thread and caches it as a Drawable keyed by URL. It then removes
 * the URL from the loader's pending list and posts two main-thread tasks: an adapter refresh and a
 * re-render of the HTML text, which now finds the image in the cache.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloadTask implements Runnable {

    public final RichTextImageGetter getter;
    public final String url;

    public ImageDownloadTask(RichTextImageGetter getter, String url) {
        this.getter = getter;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            // The connection is wrapped for Firebase Performance monitoring before it is used.
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url)
                    .openConnection());
            connection.setDoInput(true);
            connection.connect();
            try (InputStream is = connection.getInputStream()) {
                // Drawable.createFromStream may return null on undecodable data, and that null is
                // cached under the URL as well.
                RichTextImageLoader.getDrawableCache().put(url, Drawable.createFromStream(is, ""));
            }
            RichTextImageLoader.getPendingUrls(getter.loader).remove(url);
            RichTextImageLoader.getMainHandler(getter.loader).post(new NotifyAdapterRunnable(this));
            RichTextImageLoader.getMainHandler(getter.loader).post(new SetTextRunnable(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
