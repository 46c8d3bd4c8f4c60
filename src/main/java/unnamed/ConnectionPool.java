package unnamed;

import cz.msebera.android.httpclient.conn.ConnectionPoolTimeoutException;

import java.util.concurrent.TimeUnit;

/**
 * Represents a pool of {@link HttpStreamChannel} instances.
 */
@Deprecated
public interface ConnectionPool {

    /**
     * Leases an {@link HttpStreamChannel stream} from the pool within the given timeout.
     */
    HttpStreamChannel lease(
            long timeout, TimeUnit tunit) throws InterruptedException, ConnectionPoolTimeoutException;

    /**
     * Shuts the pool down.
     */
    void shutdown();
}
