/*
 * A request that exposes its method and URI and can be aborted.
 */
package unnamed;

import java.net.URI;

public interface AbortableRequest extends HttpContext {
    void abort() throws UnsupportedOperationException;

    String getMethod();

    URI getURI();

    boolean isAborted();
}
