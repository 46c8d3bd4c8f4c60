/*
 * Static helpers that read the URL and the main-frame flag from a WebView resource request.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebResourceRequest;

public class WebRequestUtils {
    public static Uri getRequestUri(WebResourceRequest request) {
        return request.getUrl();
    }

    public static boolean isMainFrame(WebResourceRequest request) {
        return request.isForMainFrame();
    }
}
