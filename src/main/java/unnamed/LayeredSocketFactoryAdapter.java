/*
 * Presents a LayeredSchemeFactory as a LayeredSocketFactory3, passing each socket call to the
 * wrapped delegate with its arguments unchanged, apart from createLayeredSocket. Legacy does the
 * same job for a LayeredSocketFactory2, relying on SocketFactoryAdapter for the inherited calls
 * and overriding only createLayeredSocket.
 */
package unnamed;

import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

@Deprecated
public class LayeredSocketFactoryAdapter implements LayeredSocketFactory3 {
    /**
     * The single target for every call made on this adapter.
     */
    public final LayeredSchemeFactory delegate;

    public LayeredSocketFactoryAdapter(final LayeredSchemeFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Socket connectSocket(final Socket socket, final InetSocketAddress inetSocketAddress, final InetSocketAddress inetSocketAddress2, final HttpParameters params) throws IOException, UnknownHostException, ConnectTimeoutException {
        // Both addresses and the parameters are handed over in the same order they arrive.
        return this.delegate.connectSocket(socket, inetSocketAddress, inetSocketAddress2, params);
    }

    /**
     * The HttpParameters argument is not forwarded. The delegate always receives true as its last
     * argument.
     */
    @Override
    public Socket createLayeredSocket(final Socket socket, final String s, final int n, final HttpParameters params) throws IOException, UnknownHostException {
        return this.delegate.createLayeredSocket(socket, s, n, true);
    }

    @Override
    public Socket createSocket(final HttpParameters params) throws IOException {
        return this.delegate.createSocket(params);
    }

    @Override
    public boolean isSecure(final Socket socket) throws IllegalArgumentException {
        return this.delegate.isSecure(socket);
    }

    /**
     * Passes the delegate to SocketFactoryAdapter and keeps its own reference to it for the
     * layered call.
     */
    @Deprecated
    public static class Legacy extends SocketFactoryAdapter implements LayeredSocketFactory3 {

         public final LayeredSocketFactory2 delegate;

         public Legacy(LayeredSocketFactory2 delegate) {
             super(delegate);
             this.delegate = delegate;
         }

        @Override
        public Socket createLayeredSocket(Socket socket, String str, int i, HttpParameters httpParams) throws IOException, UnknownHostException {
            // httpParams is dropped here too; the layered call becomes delegate.createSocket with
            // true as the last argument.
            return this.delegate.createSocket(socket, str, i, true);
        }
    }
}
