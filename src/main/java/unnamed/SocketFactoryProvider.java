/*
 * Chooses the socket factory for a connection. For secure connections a set SSLContext comes
 * first, then a set SSLSocketFactory, then the platform default. Plain connections use the set
 * factory or the default.
 */
package unnamed;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SocketFactoryProvider {
    public SocketFactory socketFactory;
    public SSLSocketFactory sslSocketFactory;
    public SSLContext sslContext;

    public SocketFactory getSocketFactory(boolean secure) {
        if (secure) {
            SSLContext context = sslContext;
            if (context != null) {
                return context.getSocketFactory();
            }
            SSLSocketFactory sslFactory = sslSocketFactory;
            if (sslFactory != null) {
                return sslFactory;
            }
            return SSLSocketFactory.getDefault();
        }
        SocketFactory factory = socketFactory;
        if (factory != null) {
            return factory;
        }
        return SocketFactory.getDefault();
    }
}
