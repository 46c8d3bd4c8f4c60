/*
 * Wraps a ConnectionDelegate and forwards data, header, end-of-stream and frame writes, pings and
 * response lookup to it. Each forwarded call first runs assertOpen, which throws
 * ConnectionShutdownException once the connection is terminated or detach has cleared the
 * delegate. Every method reads the delegate once through getManagedConnection into a local, so the
 * reference it checks is the one it uses even if detach clears the field meanwhile. close and
 * shutdown skip the open check: they release the delegate if one is held, then close or shut down
 * the wrapped connection.
 */
package unnamed;

import cz.msebera.android.httpclient.impl.conn.ConnectionShutdownException;

import java.io.IOException;

@Deprecated
public abstract class DelegatingManagedConnection extends AbstractManagedConnection {
    /**
     * Volatile, so a detach on one thread is seen by callers on others; null after detach.
     */
    public volatile ConnectionDelegate connection;

    public DelegatingManagedConnection(ConnectionManager2 manager, ConnectionDelegate delegate) {
        // Reads delegate.channel for the superclass, so a null delegate fails here with a
        // NullPointerException.
        super(manager, delegate.channel);
        this.connection = delegate;
    }

    @Override
    public void writeData(HttpParams body, HttpParameters completion) throws IOException {
        ConnectionDelegate delegateConnection = getManagedConnection();
        assertOpen(delegateConnection);
        delegateConnection.writeData(body, completion);
    }

    @Override
    public void onPing(Object value) {
        ConnectionDelegate delegateConnection = getManagedConnection();
        assertOpen(delegateConnection);
        delegateConnection.onPing(value);
    }

    @Override
    public void writeHeaders(HttpResponse3 headers, HttpParams parent, HttpParameters completion) throws IOException {
        ConnectionDelegate delegateConnection = getManagedConnection();
        assertOpen(delegateConnection);
        delegateConnection.writeHeaders(headers, parent, completion);
    }

    /**
     * Termination is checked before the null delegate; both cases throw the same exception.
     */
    public void assertOpen(ConnectionDelegate delegateConnection) {
        if (isTerminated()) {
            throw new ConnectionShutdownException();
        }
        if (delegateConnection == null) {
            throw new ConnectionShutdownException();
        }
    }

    @Deprecated
    public ConnectionDelegate getManagedConnection() {
        return this.connection;
    }

    @Override
    public void close() throws IOException {
        ConnectionDelegate delegateConnection = getManagedConnection();
        if (delegateConnection != null) {
            delegateConnection.release();
        }
        HttpConnection wrappedConnection = getWrappedConnection();
        if (wrappedConnection != null) {
            wrappedConnection.close();
        }
    }

    @Override
    public HttpResponse3 getContentView() {
        ConnectionDelegate delegateConnection = getManagedConnection();
        assertOpen(delegateConnection);
        // A delegate with no stream yields null instead of an exception.
        if (delegateConnection.stream != null) {
            return delegateConnection.stream.getResponse();
        }
        return null;
    }

    @Override
    public synchronized void detach() {
        // Cleared before the superclass detaches, so any forwarded call made after this fails in
        // assertOpen.
        this.connection = null;
        super.detach();
    }

    @Override
    public void shutdown() throws IOException {
        ConnectionDelegate delegateConnection = getManagedConnection();
        if (delegateConnection != null) {
            delegateConnection.release();
        }
        HttpConnection wrappedConnection = getWrappedConnection();
        if (wrappedConnection != null) {
            wrappedConnection.shutdown();
        }
    }

    @Override
    public void writeEndStream(boolean value, HttpParameters completion) throws IOException {
        ConnectionDelegate delegateConnection = getManagedConnection();
        assertOpen(delegateConnection);
        delegateConnection.writeEndStream(value, completion);
    }

    @Override
    public void writeFrame(HttpRequest frame, boolean stream, HttpParameters authority) throws IOException {
        ConnectionDelegate delegateConnection = getManagedConnection();
        assertOpen(delegateConnection);
        delegateConnection.writeFrame(frame, stream, authority);
    }
}
