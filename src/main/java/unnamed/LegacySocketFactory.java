package unnamed;

import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Older contract for making sockets, connecting them with a host, port and local address, and
 * telling whether a connected socket is secure.
 */
@Deprecated
public interface LegacySocketFactory {
    Socket createSocket() throws IOException;

    Socket connectSocket(Socket socket,
                         String host,
                         int port,
                         InetAddress localAddress,
                         int localPort,
                         HttpParameters params
    ) throws IOException, UnknownHostException, ConnectTimeoutException;

    /**
     * Checks whether a socket connection is secure.
     *
     * @param sock the previously connected socket
     * @throws IllegalArgumentException if the argument is invalid
     */
    boolean isSecure(Socket sock) throws IllegalArgumentException;

}
