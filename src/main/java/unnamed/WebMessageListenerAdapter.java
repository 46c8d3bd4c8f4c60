/*
 * Bridges the WebView support library's boundary listener to a WebMessageCallback. Each posted
 * payload handler is cast to WebMessageBoundaryInterface and converted by WebMessageBridge, and
 * when that yields a port it is passed on together with a ReplyPort wrapping the reply handler.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class WebMessageListenerAdapter implements WebMessageListenerBoundaryInterface {

    public WebViewSupport.WebMessageCallback listener;

    public WebMessageListenerAdapter(WebViewSupport.WebMessageCallback listener) {
        this.listener = listener;
    }

    @Override
    public String[] getSupportedFeatures() {
        // Reports the single feature this listener implements.
        return new String[] {
                "WEB_MESSAGE_LISTENER"
        };
    }

    @Override
    public void onPostMessage(WebView view, InvocationHandler messagePayloadBoundaryInterface, Uri sourceOrigin, boolean isMainFrame, InvocationHandler replyProxyBoundaryInterface) {
        WebMessagePort port = WebMessageBridge.fromBoundary(BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, messagePayloadBoundaryInterface));
        // A payload that converts to null is dropped, with no reply port created and no callback
        // made.
        if (port != null) {
            ReplyPort replyProxy = ReplyPort.fromHandler(replyProxyBoundaryInterface);
            listener.onPostMessage(view, port, sourceOrigin, isMainFrame, replyProxy);
        }
    }

}
