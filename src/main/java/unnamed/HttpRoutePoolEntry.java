/*
 * Tracks one pooled connection for a route, together with its creation time, last access time and
 * current expiry. The constructor fixes maxExpiry as a hard cap. updateExpiry then sets a new
 * expiry relative to the last access, but never beyond that cap. A time-to-live of zero or less
 * means no limit, shown as Long.MAX_VALUE.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

@Deprecated
public class HttpRoutePoolEntry extends ConnectionDelegate {

    public final long created;
    public long lastAccessed;
    public long expiry;
    public final long maxExpiry;

    public HttpRoutePoolEntry(final ConnectionOperator manager,
                              final ConnectionRoute route,
                              final long timeToLive, final TimeUnit tunit) {
        super(manager, route);

        ArgumentChecks.notNull(route, "HTTP route");


        this.created = System.currentTimeMillis();

        if (timeToLive > 0) {
            // For example, a 30-second TTL created at time T gives maxExpiry T+30000 ms.
            this.maxExpiry = this.created + tunit.toMillis(timeToLive);
        } else {
            this.maxExpiry = Long.MAX_VALUE;
        }

        this.expiry = this.maxExpiry;
    }

    public final OperatedConnection getConnection() {
        return this.connection;
    }

    public final ConnectionRoute getRoute() {
        return this.route;
    }


    /**
     * The caller passes now in epoch milliseconds. The entry already counts as expired at the
     * exact expiry instant.
     */
    public boolean isExpired(final long now) {
        return now >= this.expiry;
    }

    public void updateExpiry(final long timeToLive, final TimeUnit tunit) {
        this.lastAccessed = System.currentTimeMillis();
        final long newExpiry;
        if (timeToLive > 0) {
            newExpiry = this.lastAccessed + tunit.toMillis(timeToLive);
        } else {
            newExpiry = Long.MAX_VALUE;
        }
        // Clamped to the cap. With maxExpiry T+30000, calling updateExpiry(60, SECONDS) at T+10000
        // gives newExpiry T+70000, which is then cut to T+30000.
        this.expiry = Math.min(newExpiry, this.maxExpiry);
    }

    @Override
    public void release() {
        super.release();
    }

}
