/*
 * Supplies images to Html.fromHtml. A cached URL returns its drawable sized to its intrinsic width
 * and height. An unseen URL is added to the pending list and downloaded on a new thread, and null
 * is returned for now. The pending check stops a second download of the same URL while one is
 * running.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

public class RichTextImageGetter implements Html.ImageGetter {

    public final RichTextImageLoader loader;
    public final TextView view;
    public final String text;

    public RichTextImageGetter(RichTextImageLoader loader, TextView view, String text) {
        this.loader = loader;
        this.view = view;
        this.text = text;
    }

    @Override
    public Drawable getDrawable(String url) {
        Drawable placeholder = null;

        if (RichTextImageLoader.getDrawableCache().containsKey(url)) {
            placeholder = (Drawable) RichTextImageLoader.getDrawableCache().get(url);
            // A cached null, from a failed decode, returns null without starting another download.
            if (placeholder != null) {
                placeholder.setBounds(0, 0,
                        placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
            }
        } else if (!RichTextImageLoader.getPendingUrls(loader).contains(url)) {
            RichTextImageLoader.getPendingUrls(loader).add(url);
            new Thread(new ImageDownloadTask(this, url)).start();
        }

        return placeholder;
    }
}
