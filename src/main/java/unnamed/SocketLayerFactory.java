/*
 * Declares a deprecated socket factory for the cz.msebera HTTP client: it creates a socket from
 * HttpParameters, connects it using two socket addresses and the parameters, and reports whether a
 * socket is secure.
 */
package unnamed;

import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

@Deprecated
public interface SocketLayerFactory {
    Socket connectSocket(Socket socket, InetSocketAddress inetSocketAddress, InetSocketAddress inetSocketAddress2, HttpParameters params) throws IOException, UnknownHostException, ConnectTimeoutException;

    Socket createSocket(HttpParameters params) throws IOException;

    boolean isSecure(Socket socket) throws IllegalArgumentException;
}
