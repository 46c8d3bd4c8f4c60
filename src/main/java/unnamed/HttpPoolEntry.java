/*
 * Keeps a pooled HTTP client connection together with a route tracker and a logger. The
 * constructor passes id, route, connection and lifetime to PoolEntry and seeds a Channel2 from the
 * same route. isExpired uses the base expiry check and only adds logging. close and isClosed both
 * work on the connection that getConnection returns.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@Deprecated
public class HttpPoolEntry extends PoolEntry<HttpResponse3, HttpClientConnection> {

    public final Channel2 routeTracker;

    public ClassLogger logger;

    public HttpPoolEntry(final ClassLogger logger,
                         final String id,
                         final HttpResponse3 route,
                         final HttpClientConnection conn,
                         final long timeToLive, final TimeUnit tunit) {
        super(id, route, conn, timeToLive, tunit);
        this.logger = logger;
        // getTrackedRoute reads this tracker, while getRoute reads the route stored in PoolEntry.
        this.routeTracker = new Channel2(route);
    }

    @Override
    public boolean isExpired(final long now) {
        final boolean expired = super.isExpired(now);
        // The message, with its Date built from getExpiry, is only assembled when the entry has
        // expired and logging is enabled.
        if (expired && this.logger.isEnabled()) {
            this.logger.log("Connection " + this + " expired @ " + new Date(getExpiry()));
        }
        return expired;
    }

    public void close() {
        final HttpClientConnection conn = getConnection();
        try {
            conn.close();
        } catch (final IOException ex) {
            // The IOException is logged instead of rethrown, so a caller closing entries carries
            // on.
            this.logger.logError("I/O error closing connection", ex);
        }
    }

    public HttpResponse3 getTrackedRoute() {
        return this.routeTracker.toRoute();
    }

    public HttpResponse3 getRoute() {
        return getPoolRoute();
    }

    public Channel2 getRouteTracker() {
        return this.routeTracker;
    }

    public boolean isClosed() {
        final HttpClientConnection conn = getConnection();
        return !conn.isOpen();
    }

}
