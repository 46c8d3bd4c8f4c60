/*
 * Wraps an HTTP client connection and forwards I/O, timeout, attribute and TLS-session calls to
 * it. Each call that goes through assertValid is rejected once the wrapper is terminated or
 * detached. Send and receive calls first clear the reusable flag, so markReusable must be called
 * after the exchange for the connection to count as reusable. Release and close3 both set
 * terminated and hand the wrapper back to its manager with the idle duration. Detach drops the
 * wrapped connection; after that, isOpen gives false and isStale gives true.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.impl.conn.ConnectionShutdownException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * Base adapter that forwards connection calls to a wrapped
 * {@link HttpClientConnection} and hands itself back to its
 * {@link ConnectionManager2} when released.
 */
@Deprecated
public abstract class AbstractManagedConnection implements HttpStreamChannel, HttpParams {

    /**
     * Null after detach; the methods that go through assertValid then throw
     * ConnectionShutdownException.
     */
    public volatile HttpClientConnection wrappedConnection;
    /**
     * Each send or receive call clears this through reset, so it stays true only if markReusable
     * is called after the last exchange step.
     */
    public volatile boolean markedReusable;
    public volatile boolean terminated;
    /**
     * Milliseconds passed to the manager on release: Long.MAX_VALUE until set, and -1 after a
     * non-positive timeout.
     */
    public volatile long idleDuration;
    public final ConnectionManager2 connManager;

    public AbstractManagedConnection(final ConnectionManager2 connManager, final HttpClientConnection conn) {
        super();
        this.connManager = connManager;
        this.wrappedConnection = conn;
        this.markedReusable = false;
        this.terminated = false;
        this.idleDuration = Long.MAX_VALUE;
    }

    @Override
    public void markReusable() {
        this.markedReusable = true;
    }

    @Override
    public void flush() throws IOException {
        final HttpClientConnection conn = getWrappedConnection();
        assertValid(conn);
        conn.flush();
    }

    @Override
    public void sendRequestHeader(final EntityHolder requestLine) throws HttpException, IOException {
        final HttpClientConnection conn = getWrappedConnection();
        assertValid(conn);
        // Clearing the flag here keeps a connection in the middle of an exchange from carrying an
        // earlier reusable mark.
        reset();
        conn.sendRequestHeader(requestLine);
    }

    public HttpClientConnection getWrappedConnection() {
        return wrappedConnection;
    }

    @Override
    public void reset() {
        this.markedReusable = false;
    }

    @Override
    public void sendRequestEntity(final HttpContext request) throws HttpException, IOException {
        final HttpClientConnection conn = getWrappedConnection();
        assertValid(conn);
        reset();
        conn.sendRequestEntity(request);
    }

    @Override
    public void setIdleTimeout(final long duration, final TimeUnit unit) {
        // Example: 30 with TimeUnit.SECONDS stores 30000, while 0 or a negative value stores -1
        // whatever the unit.
        if (duration > 0) {
            this.idleDuration = unit.toMillis(duration);
        } else {
            this.idleDuration = -1;
        }
    }

    public boolean isMarkedReusable() {
        return markedReusable;
    }

    @Override
    public void receiveResponseEntity(final HttpResponse status) throws HttpException, IOException {
        final HttpClientConnection conn = getWrappedConnection();
        assertValid(conn);
        reset();
        conn.receiveResponseEntity(status);
    }

    public boolean isTerminated() {
        return terminated;
    }

    @Override
    public boolean isOpen() {
        // There is no assertValid here, so a detached wrapper reports closed instead of throwing.
        final HttpConnection conn = getWrappedConnection();
        if (conn == null) {
            return false;
        } else {
            return conn.isOpen();
        }
    }

    @Override
    public int getSocketTimeout() {
        final HttpClientConnection conn = getWrappedConnection();
        assertValid(conn);
        return conn.getSocketTimeout();
    }

    @Override
    public boolean isResponseAvailable(final int timeout) throws IOException {
        final HttpClientConnection conn = getWrappedConnection();
        assertValid(conn);
        return conn.isResponseAvailable(timeout);
    }

    @Override
    public boolean isStale() {
        // A terminated wrapper counts as stale even while its wrapped connection is still set.
        if (isTerminated()) {
            return true;
        }
        final HttpConnection conn = getWrappedConnection();
        if (conn == null) {
            return true;
        } else {
            return conn.isStale();
        }
    }

    @Override
    public HttpResponse receiveResponseHeader() throws HttpException, IOException {
        final HttpClientConnection conn = getWrappedConnection();
        assertValid(conn);
        reset();
        return conn.receiveResponseHeader();
    }

    @Override
    public InetAddress getRemoteAddress() {
        final HttpClientConnection conn = getWrappedConnection();
        assertValid(conn);
        return conn.getRemoteAddress();
    }

    @Override
    public SSLSession getSSLSession() {
        final HttpClientConnection conn = getWrappedConnection();
        assertValid(conn);
        // isOpen is checked after assertValid, so a detached wrapper throws, while one that is
        // closed but still attached returns null.
        if (!isOpen()) {
            return null;
        }
        final Socket socket = conn.getSocket();
        // Only a TLS socket carries a session; a plain socket yields null.
        if (socket instanceof SSLSocket) {
            return ((SSLSocket) socket).getSession();
        } else {
            return null;
        }
    }

    @Override
    public Object getAttribute(final String id) {
        final HttpClientConnection conn = getWrappedConnection();
        assertValid(conn);

        // Attributes work only when the wrapped connection also implements HttpParams; otherwise
        // reads give null and writes are dropped.
        if (conn instanceof HttpParams) {
            return ((HttpParams) conn).getAttribute(id);
        } else {
            return null;
        }
    }

    @Override
    public void setAttribute(final String id, final Object obj) {
        final HttpClientConnection conn = getWrappedConnection();
        assertValid(conn);
        if (conn instanceof HttpParams) {
            ((HttpParams) conn).setAttribute(id, obj);
        }
    }

    @Override
    public void setSocketTimeout(final int timeout) {
        final HttpClientConnection conn = getWrappedConnection();
        assertValid(conn);
        conn.setSocketTimeout(timeout);
    }

    @Override
    public synchronized void release() {
        // This check runs under the object lock, so whichever of release or close3 comes second
        // returns without handing the wrapper back again.
        if (terminated) {
            return;
        }
        terminated = true;
        connManager.releaseConnection(this, this.idleDuration, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void close3() {
        if (terminated) {
            return;
        }
        terminated = true;

        // The reusable flag is cleared before shutdown, so the manager gets this connection marked
        // as not reusable.
        reset();
        try {
            // A failed shutdown is swallowed so that the manager still gets the wrapper back.
            shutdown();
        } catch (final IOException ignore) {
            // ignore
        }
        connManager.releaseConnection(this, this.idleDuration, TimeUnit.MILLISECONDS);
    }

    public final void assertValid(final HttpClientConnection wrappedConn) throws ConnectionShutdownException {
        // Terminated is checked first, so a released wrapper throws even though its connection
        // reference is still set.
        if (isTerminated()) {
            throw new ConnectionShutdownException();
        }
        if (wrappedConn == null) {
            throw new ConnectionShutdownException();
        }
    }

    public synchronized void detach() {
        this.wrappedConnection = null;
        this.idleDuration = Long.MAX_VALUE;
    }

    public ConnectionManager2 getManager() {
        return connManager;
    }

}
