/*
 * Wraps WebView and TracingController calls in static helpers that take the controller or view as
 * an argument.
 */
package unnamed;

import android.os.Looper;
import android.webkit.TracingConfig;
import android.webkit.TracingController;
import android.webkit.WebView;

import java.io.OutputStream;
import java.util.concurrent.Executor;

public class WebViewUtils {

    public static ClassLoader getWebViewClassLoader() {
        return WebView.getWebViewClassLoader();
    }

    public static TracingController getTracingController() {
        return TracingController.getInstance();
    }

    public static Looper getWebViewLooper(WebView webview) {
        // Returns the looper of the thread the WebView was created on; calls into the view must
        // run there.
        return webview.getWebViewLooper();
    }

    public static boolean isTracing(TracingController tracingController) {
        return tracingController.isTracing();
    }

    public static void setDataDirectorySuffix(String suffix) {
        // Android requires this call before any WebView is created in the process.
        WebView.setDataDirectorySuffix(suffix);
    }

    // Creates a builder but always ends with a NullPointerException.
    public static void configureTracing(TracingController tracingController, TracingSettings tracingConfig) {
        new TracingConfig.Builder();
        throw null;
    }

    public static boolean stopTracing(TracingController controller, OutputStream outputStream, Executor executor) {
        // Returns false if tracing was not running.
        return controller.stop(outputStream, executor);
    }
}
