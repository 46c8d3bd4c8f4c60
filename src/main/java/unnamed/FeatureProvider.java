/*
 * Declares what a WebView support layer provides: its supported feature names, a boundary object
 * per WebView, a drop-data content provider and a webkit-to-compat converter.
 */
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public interface FeatureProvider {

    String[] getSupportedFeatures();

    public WebViewProviderBoundaryInterface createWebView(WebView webView);

    public DropDataContentProviderBoundaryInterface getDropDataProvider();

    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();
}
