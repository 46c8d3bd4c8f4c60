/*
 * Adapts a WebView message port to the MessagePortWrapper type. Depending on the constructor used,
 * an instance holds either a framework WebMessagePort or a support-library boundary interface.
 * Static helpers convert whole arrays between framework ports and wrapper ports, and return null
 * for a null array. A boundary-backed instance becomes a framework port only when one is first
 * requested, through WebViewGlue's converter, and the result is then cached in port.
 */
package unnamed;

import android.webkit.WebMessage;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class WebMessagePortAdapter extends MessagePortWrapper {
    public android.webkit.WebMessagePort port;
    public WebMessagePortBoundaryInterface boundaryInterface;

    public WebMessagePortAdapter(android.webkit.WebMessagePort port) {
        this.port = port;
    }

    public WebMessagePortAdapter(InvocationHandler invocationHandler) {
        this.boundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePortBoundaryInterface.class, invocationHandler);
    }

    public static android.webkit.WebMessagePort[] toNativePorts(MessagePortWrapper[] webMessagePorts) {
        if (webMessagePorts == null) {
            return null;
        }
        int portCount = webMessagePorts.length;
        android.webkit.WebMessagePort[] nativePorts = new android.webkit.WebMessagePort[portCount];
        for (int i = 0; i < portCount; i++) {
            // Every element must be non-null, since a null entry throws a NullPointerException
            // when toNativePort is called on it.
            nativePorts[i] = webMessagePorts[i].toNativePort();
        }
        return nativePorts;
    }

    public static WebMessageWrapper fromWebMessage(WebMessage webMessage) {
        return WebMessageUtils.fromWebMessage(webMessage);
    }

    public static MessagePortWrapper[] toCompatPorts(android.webkit.WebMessagePort[] webMessagePorts) {
        if (webMessagePorts == null) {
            return null;
        }
        MessagePortWrapper[] compatPorts = new MessagePortWrapper[webMessagePorts.length];
        for (int i = 0; i < webMessagePorts.length; i++) {
            // Wraps each framework port without converting it, so the boundaryInterface of these
            // wrappers stays null.
            compatPorts[i] = new WebMessagePortAdapter(webMessagePorts[i]);
        }
        return compatPorts;
    }

    @Override
    public android.webkit.WebMessagePort toNativePort() {
        return getPort();
    }

    // Lazily converts the boundary interface into a framework port
    public final android.webkit.WebMessagePort getPort() {
        // A port-backed instance returns port directly; a boundary-backed one converts once, and
        // later calls reuse the cached port.
        if (this.port == null) {
            this.port = WebViewGlue.getConverter().convertWebMessagePort(Proxy.getInvocationHandler(this.boundaryInterface));
        }
        return this.port;
    }
}
