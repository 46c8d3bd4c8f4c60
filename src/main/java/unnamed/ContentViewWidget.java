/*
 * Wraps an Android WebView as a content widget and game page. setHtml and setLoadCallback show a
 * document and report its content height. execute loads a game's URL. A scripted view exposes
 * itself to the page as window.app, so the page's finish call hands the stored completion runnable
 * back to the view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The Android content widget: a web view. As a task executor it runs a game's page; the page ends
 * the game by calling window.app.finish().
 */
public class ContentViewWidget extends AndroidViewWidget implements ContentWidget, GamePageWidget {
    public String stateName;
    public Runnable onGameFinished;

    public ContentViewWidget(Context context) {
        this(context, false);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public ContentViewWidget(Context context, boolean scripted) {
        super(new WebView(context));
        if (scripted) {
            getWebView().getSettings().setJavaScriptEnabled(true);
            // Only a scripted view gets this bridge; without it the page's window.app.finish() has
            // nothing to call and onGameFinished never runs.
            getWebView().addJavascriptInterface(this, "app");
        }
    }

    public WebView getWebView() {
        return (WebView) this.view;
    }

    @Override
    public void execute(GameFactory2 game, Runnable onGameFinished) {
        this.onGameFinished = onGameFinished;
        getWebView().loadUrl(game.getGameUrl());
    }

    @JavascriptInterface
    public void finish() {
        // The runnable is cleared before it runs, so a page that calls finish twice ends the game
        // once.
        Runnable done = this.onGameFinished;
        this.onGameFinished = null;
        if (done != null) {
            // Bridge calls arrive off the UI thread, so the callback is posted to the view's
            // thread.
            this.view.post(done);
        }
    }

    @Override
    public void setHtml(String html) {
        getWebView().loadDataWithBaseURL("about:blank", html, "text/html; charset=utf-8", "utf-8", null);
    }

    @Override
    public void setLoadCallback(final SuccessCallback callback) {
        getWebView().setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                callback.onSuccess(view.getContentHeight());
            }
        });
    }

    @Override
    public void executeScript(String script) {
        getWebView().evaluateJavascript(script, null);
    }

    @Override
    public void setStateName(String stateName) {
        this.stateName = stateName;
        // JSONObject.quote makes the name a JavaScript string literal, so quotes in it cannot
        // break the script.
        executeScript("window.stateName = " + org.json.JSONObject.quote(stateName) + ";");
    }
}
