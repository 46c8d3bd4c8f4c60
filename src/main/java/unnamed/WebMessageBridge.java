/*
 * Turns a boundary web message into a WebMessagePort holding its data and its wrapped ports.
 * wrapPorts wraps each boundary handler one-to-one in a WebMessagePortAdapter, and fromBoundary
 * reads plain data when the payload feature is unsupported, or else the typed payload reached
 * through reflection.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class WebMessageBridge implements WebMessageBoundaryInterface
{

    public static final String[] SUPPORTED_FEATURES = new String[]{"WEB_MESSAGE_GET_MESSAGE_PAYLOAD"};

    public static WebMessagePortBoundary[] wrapPorts(InvocationHandler[] boundaryInterfaces)
    {
        WebMessagePortBoundary[] ports = new WebMessagePortBoundary[boundaryInterfaces.length];
        for (int i = 0; i < boundaryInterfaces.length; ++i)
        {
            ports[i] = new WebMessagePortAdapter(boundaryInterfaces[i]);
        }
        return ports;
    }

    // Builds a {@link WebMessagePort} from the boundary message's data and ports.
    public static WebMessagePort fromBoundary(WebMessageBoundaryInterface support)
    {
        WebMessagePortBoundary[] ports;
        // Ports are wrapped before the feature check, so every return path with a result carries
        // them.
        ports = wrapPorts(support.getPorts());

        if (!WebViewFeature.MESSAGE_PAYLOAD.isSupported())
        {
            return new WebMessagePort(support.getData(), ports);
        }

        // The raw payload handler is cast to the payload boundary interface by reflection before
        // its type can be read.
        WebMessagePayloadBoundaryInterface boundaryInterface =
                BoundaryInterfaceReflectionUtil.a(
                        WebMessagePayloadBoundaryInterface.class, support.getMessagePayload());

        // Any type other than 0 or 1 falls through to a null return, dropping the ports already
        // wrapped, so callers must handle null.
        switch (boundaryInterface.getType())
        {
            case 0:  // WEB_MESSAGE_TYPE_STRING
                return new WebMessagePort(boundaryInterface.getAsString(), ports);
            case 1:  // WEB_MESSAGE_TYPE_ARRAY_BUFFER
                return new WebMessagePort(boundaryInterface.getAsArrayBuffer(), ports);
        }

        // Unknown payload type
        return null;
    }
}
