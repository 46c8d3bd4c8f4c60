/*
 * Pending request for a pooled connection: awaitConnection waits up to a timeout for an entry;
 * abort is the other operation.
 */
package unnamed;

import cz.msebera.android.httpclient.conn.ConnectionPoolTimeoutException;

import java.util.concurrent.TimeUnit;

@Deprecated
public interface PooledConnectionRequest {

    HttpRoutePoolEntry awaitConnection(long timeout, TimeUnit unit)
            throws InterruptedException, ConnectionPoolTimeoutException;

    void abort();

}
