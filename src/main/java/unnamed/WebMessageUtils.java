/*
 * Static helpers that call Android WebView messaging, error and settings APIs on behalf of
 * callers. Messages cross between the platform WebMessage and the library's WebMessageData, with
 * WebMessagePortAdapter converting the port arrays in each direction. Visual-state callbacks are
 * adapted to the library's listener type. Most methods pass their arguments straight to the single
 * platform call they wrap.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebResourceError;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebMessageUtils {
    public static void close(final WebMessagePort webMessagePort) {
        webMessagePort.close();
    }

    public static WebMessage toWebMessage(final WebMessageData message) {
        // The message text becomes the WebMessage data, and its ports are converted to native
        // ports.
        return new WebMessage(message.getText(), WebMessagePortAdapter.toNativePorts(message.getParts()));
    }

    public static WebMessagePort[] createMessageChannel(final WebView webView) {
        // Returns the port pair the WebView creates for a new message channel.
        return webView.createWebMessageChannel();
    }

    public static WebMessageData fromWebMessage(final WebMessage webMessage) {
        // The reverse of toWebMessage: the data becomes the text, and native ports are converted
        // back to library ports.
        return new WebMessageData(webMessage.getData(), WebMessagePortAdapter.toCompatPorts(webMessage.getPorts()));
    }

    public static CharSequence getErrorDescription(final WebResourceError webResourceError) {
        return webResourceError.getDescription();
    }

    public static int getErrorCode(final WebResourceError webResourceError) {
        return webResourceError.getErrorCode();
    }

    public static boolean getOffscreenPreRaster(final WebSettings webSettings) {
        return webSettings.getOffscreenPreRaster();
    }

    public static void postMessage(final WebMessagePort webMessagePort, final WebMessage webMessage) {
        webMessagePort.postMessage(webMessage);
    }

    public static void postVisualStateCallback(final WebView webView, final long n, final WebViewSupport.VisualStateListener visualStateListener) {
        // Wraps the listener in a platform VisualStateCallback that passes the completed request
        // id through unchanged.
        webView.postVisualStateCallback(n, new WebView.VisualStateCallback() {
            @Override
            public void onComplete(final long requestId) {
                visualStateListener.onComplete(requestId);
            }
        });
    }

    public static void postWebMessage(final WebView webView, final WebMessage webMessage, final Uri uri) {
        // The message is delivered to the page, with the Uri given as the target origin.
        webView.postWebMessage(webMessage, uri);
    }

    public static void setMessageCallback(final WebMessagePort webMessagePort, final CompatMessagePort.MessageListener messageListener) {
        webMessagePort.setWebMessageCallback(new WebMessagePort.WebMessageCallback() {
            @Override
            public void onMessage(final WebMessagePort webMessagePort, final WebMessage webMessage) {
                new WebMessagePortAdapter(webMessagePort);
                WebMessagePortAdapter.fromWebMessage(webMessage);
                throw null;
            }
        });
    }

    public static void setMessageCallbackWithHandler(final WebMessagePort webMessagePort, final CompatMessagePort.MessageListener messageListener, final Handler handler) {
        webMessagePort.setWebMessageCallback(new WebMessagePort.WebMessageCallback() {
            @Override
            public void onMessage(final WebMessagePort webMessagePort, final WebMessage webMessage) {
                new WebMessagePortAdapter(webMessagePort);
                WebMessagePortAdapter.fromWebMessage(webMessage);
                throw null;
            }
        }, handler);
    }

    public static void setOffscreenPreRaster(final WebSettings webSettings, final boolean offscreenPreRaster) {
        // Passes the flag straight to the platform settings, the counterpart of
        // getOffscreenPreRaster.
        webSettings.setOffscreenPreRaster(offscreenPreRaster);
    }
}
