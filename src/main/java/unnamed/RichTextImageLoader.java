/*
 * Renders HTML into a TextView with remote images. The getter fetches missing images in the
 * background, and each finished download posts an adapter refresh and a repeat of
 * setHtmlWithImages with the original text. The drawable cache is static and shared by all
 * loaders. Pending URLs, the main-thread handler and the adapter belong to each instance.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextImageLoader {

    public static final Map<String, Drawable> drawableCache = new HashMap<>(0);
    public final List<String> pendingUrls = new ArrayList<>(0);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final RecyclerView.Adapter adapter;

    public RichTextImageLoader(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public static Map getDrawableCache() {
        return drawableCache;
    }

    public static List getPendingUrls(RichTextImageLoader loader) {
        return loader.pendingUrls;
    }

    public static RecyclerView.Adapter getAdapter(RichTextImageLoader loader) {
        return loader.adapter;
    }

    public static Handler getMainHandler(RichTextImageLoader loader) {
        return loader.mainHandler;
    }

    // Turns every <option>text</option> into an "info:" link with the same text
    public static String wrapOptionLinks(String str) {
        // For "a<option>x</option>b" the split gives "a" and "x</option>b", so the collected
        // values are "a" and "x". Only a value actually wrapped in option tags gets replaced.
        String[] elements = str.split(Pattern.compile("<option>").pattern());
        List<String> linkValues = new ArrayList<>(0);
        for (int i = 0; i < elements.length; i++) {
            linkValues.add(elements[i].split(Pattern.compile("</option>").pattern())[0]);
        }

        for(String value : linkValues) {
            // \Q…\E and quoteReplacement keep regex and $ characters in a value literal, so "x"
            // becomes "<a href='info:x'>x</a>".
            str = str.replaceAll("<option>\\Q" + value + "\\E</option>",
                    Matcher.quoteReplacement("<a href='info:" + value + "'>" + value + "</a>"));
        }
        return str;
    }

    public void setHtmlWithImages(TextView view, String text) {
        // The getter keeps the raw text, not the rewritten one, so a later re-render wraps the
        // options again.
        view.setText(Html.fromHtml(wrapOptionLinks(text),
                new RichTextImageGetter(this, view, text), null));
    }
}
