/*
 * Wraps a safe browsing response held either as the platform SafeBrowsingResponse or as the
 * support library boundary interface. Each constructor fills one form, and each getter lazily
 * converts to the other through SupportLibFactory and caches the result. setEnabled calls
 * showInterstitial through the platform form when the platform supports the feature, otherwise
 * through the boundary form when reflection supports it, and otherwise throws the
 * unsupported-operation exception.
 */
package unnamed;

import android.webkit.SafeBrowsingResponse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class SafeBrowsingResponseAdapter extends Switchable {
    public SafeBrowsingResponseAdapter(InvocationHandler invocationHandler){
        this.boundaryResponse = BoundaryInterfaceReflectionUtil.
                castToSuppLibClass(SafeBrowsingResponseBoundaryInterface.class, invocationHandler);
    }

    public SafeBrowsingResponseAdapter(SafeBrowsingResponse safeBrowsingResponse){
        this.frameworkResponse = safeBrowsingResponse;
    }

    public SafeBrowsingResponse frameworkResponse;
    public SafeBrowsingResponseBoundaryInterface boundaryResponse;

    public final SafeBrowsingResponseBoundaryInterface getBoundaryResponse() {
        if (this.boundaryResponse == null) {
            this.boundaryResponse = BoundaryInterfaceReflectionUtil.castToSuppLibClass(SafeBrowsingResponseBoundaryInterface.class, SupportLibFactory.getFactory().createBoundaryResponse(this.frameworkResponse));
        }
        return this.boundaryResponse;
    }

    public final SafeBrowsingResponse getFrameworkResponse() {
        if (this.frameworkResponse == null) {
            // When the adapter was built from an invocation handler, boundaryResponse is the proxy
            // whose handler is unwrapped here.
            this.frameworkResponse = SupportLibFactory.getFactory().createFrameworkResponse
                    (Proxy.getInvocationHandler(this.boundaryResponse));
        }
        return this.frameworkResponse;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (SupportFeatures.SAFE_BROWSING_RESPONSE.isPlatformSupported()) {
            SafeBrowsingHelper.showInterstitial(getFrameworkResponse(), enabled);
        } else if (SupportFeatures.SAFE_BROWSING_RESPONSE.isReflectionSupported()) {
            getBoundaryResponse().showInterstitial(enabled);
        } else {
            throw SupportFeatures.unsupportedOperation();
        }
    }
}
