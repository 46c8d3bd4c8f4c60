/*
 * A Transport that does nothing: stop is empty, and invoke and connect ignore their arguments and
 * return a Cancellable whose cancel always reports false.
 */
package unnamed;

import java.util.Map;

public class NoOpLoader implements Transport {
    @Override
    public void stop() {
    }

    @Override
    public Cancellable invoke(Object obj, String methodName) {
        // A new Cancellable is made for each call; cancel returning false means there was nothing
        // to cancel.
        return new Cancellable() {
            @Override
            public boolean cancel() {
                return false;
            }
        };
    }

    @Override
    public Cancellable connect(String url, Map<String, String> queryParameters, ConnectionListener listener, boolean useHubProxy, String initialData) {
        return new Cancellable() {
            @Override
            public boolean cancel() {
                return false;
            }
        };
    }
}
