package unnamed;

import java.util.Map;

/**
 * A socket transport: connects to a url and reports to a listener, invokes a method on the other
 * side, and stops.
 */
public interface Transport {
    Cancellable connect(String url, Map<String, String> queryParameters, ConnectionListener listener, boolean useHubProxy, String initialData);

    Cancellable invoke(Object obj, String methodName);

    void stop();
}
