package unnamed;

import android.content.pm.PackageInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Static pass-throughs to WebView and WebSettings, so callers reach these platform methods through
 * one class without holding the objects' APIs directly.
 */
public class WebViewHelper {
    /**
     * The platform returns null here when no WebView provider package is available.
     */
    public static PackageInfo currentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

    public static boolean isSafeBrowsing(WebSettings settings) {
        return settings.getSafeBrowsingEnabled();
    }

    public static WebChromeClient getWebChromeClient(WebView webView) {
        return webView.getWebChromeClient();
    }

    public static WebViewClient getWebViewClient(WebView webView) {
        return webView.getWebViewClient();
    }

    public static void setSafeBrowsing(WebSettings settings, boolean z) {
        settings.setSafeBrowsingEnabled(z);
    }
}
