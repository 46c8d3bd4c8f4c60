package unnamed;

import android.content.Context;
import android.webkit.WebView;

/**
 * The Android web page widget: a web view in the given bounds that follows the URLs and messages
 * it is told of; an error shows the localized error text, close takes it off its parent.
 */
public class WebPageWidget extends AndroidViewWidget implements Listener3 {
    public final WidgetFactory factory;
    public final Localizer localizer;

    public WebPageWidget(Context context, WidgetFactory factory, Localizer localizer, Bounds2 bounds) {
        super(new WebView(context));
        this.factory = factory;
        this.localizer = localizer;
        setBounds(bounds);
    }

    public WebView getWebView() {
        return (WebView) this.view;
    }

    @Override
    public void onUrlChanged(String url) {
        getWebView().loadUrl(url);
    }

    @Override
    public void onPause() {
        getWebView().onPause();
    }

    @Override
    public void onError(String error) {
        Logger.error("web page: " + error);
        getWebView().loadData(android.text.TextUtils.htmlEncode(localizer.localize("loc_error")), "text/html", "UTF-8");
    }

    @Override
    public void onClose() {
        removeFromParent();
    }

    @Override
    public void onMessage(String message) {
        getWebView().evaluateJavascript("window.postMessage(" + org.json.JSONObject.quote(message) + ", '*');", null);
    }
}
