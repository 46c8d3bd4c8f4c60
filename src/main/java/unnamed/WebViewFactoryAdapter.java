/*
 * Exposes a WebView provider factory boundary interface as a FeatureProvider. The object-returning
 * methods take the raw object from factory and convert it with
 * BoundaryInterfaceReflectionUtil.castToSuppLibClass to the named boundary interface.
 * getSupportedFeatures passes its string array through unchanged.
 */
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class WebViewFactoryAdapter implements FeatureProvider {
    public final WebViewProviderFactoryBoundaryInterface factory;

    public WebViewFactoryAdapter(WebViewProviderFactoryBoundaryInterface webViewProviderFactoryBoundaryInterface) {
        factory = webViewProviderFactoryBoundaryInterface;
    }

    @Override
    public DropDataContentProviderBoundaryInterface getDropDataProvider() {
        // The factory returns an untyped object, and castToSuppLibClass converts it to the
        // requested interface type.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(DropDataContentProviderBoundaryInterface.class, factory.getDropDataProvider());
    }

    @Override
    public String[] getSupportedFeatures() {
        return factory.getSupportedFeatures();
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // The given WebView is handed to the factory, and the provider it returns is converted the
        // same way.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderBoundaryInterface.class, factory.createWebView(webView));
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class, factory.getWebkitToCompatConverter());
    }
}
