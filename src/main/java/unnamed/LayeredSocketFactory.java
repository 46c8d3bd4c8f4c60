/*
 * Socket factory extension whose single method builds a socket on top of an existing socket for
 * the given host and port, passing an autoClose flag.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

@Deprecated
public interface LayeredSocketFactory extends SocketLayerFactory {
    public Socket createLayeredSocket(
        Socket socket, String target, int port, boolean autoClose) throws IOException, UnknownHostException;

}
