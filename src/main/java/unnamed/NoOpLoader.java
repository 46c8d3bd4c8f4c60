package unnamed;

import java.util.Map;

/**
 * Every task and request is a no-op, and each call returns a fresh handle whose cancel does
 * nothing.
 */
public class NoOpLoader implements RequestFactory {
    @Override
    public void stop() {
    }

    @Override
    public Cancellable createTask(final Object task, final String id) {
        return new Cancellable() {
            @Override
            public void cancel() {
            }
        };
    }

    @Override
    public Cancellable createRequest(String id, Map<String, String> mapParameters, RequestOptions mapOptions, boolean networkLoad, final String category) {
        return new Cancellable() {
            @Override
            public void cancel() {
            }
        };
    }
}
