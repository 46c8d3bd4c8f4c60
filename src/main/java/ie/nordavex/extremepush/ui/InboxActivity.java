package ie.nordavex.extremepush.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;

import cz.msebera.android.httpclient.Header;

import unnamed.AsyncResponseHandler;
import unnamed.PushApiClient;
import unnamed.PushConnector;
import unnamed.PushPreferences;
import unnamed.ResponseCodes;

/**
 * The push inbox: the page of the device's inbox messages that the push server keeps, in a web
 * view (full screen when the SDK is set so). A page fetched within the inbox's invalidation
 * interval is shown as the preferences keep it; else it is fetched anew, and without any page the
 * inbox's unavailable message shows. Closing it lets the connector open it again.
 */
public class InboxActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PushPreferences.getInboxFullscreen(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        webView = new WebView(this);
        setContentView(webView);
        if (!PushPreferences.isInboxStale(this)) {
            show();
            return;
        }
        PushApiClient.send(this, "inbox", new AsyncResponseHandler("InboxActivity", "Inbox failed: ") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String html = ResponseCodes.optString(responseString, "html");
                if (html != null) {
                    PushPreferences.setInboxHtml(html, InboxActivity.this);
                }
                show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                show();
            }
        });
    }

    /** The kept page, or the unavailable message. */
    public void show() {
        String html = PushPreferences.getInboxHtml(this);
        if (TextUtils.isEmpty(html)) {
            html = "<html><body><p>" + Html.escapeHtml(PushPreferences.getInboxUnavailableMessage(this)) + "</p></body></html>";
        }
        webView.loadDataWithBaseURL(PushPreferences.getServerUrl(this), html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PushConnector.inboxOpened = false;
    }
}
