package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * A {@link SocketLayerFactory} that creates sockets layered over an existing socket.
 */
@Deprecated
public interface LayeredSocketFactory3 extends SocketLayerFactory {

    /**
     * Returns a socket to the given host that is layered over an existing socket.
     *
     * @param socket the existing socket
     * @param target the name of the target host
     * @param port the port to connect to on the target host
     * @param params     the parameters
     *
     * @return  the layered socket
     */
    Socket createLayeredSocket(Socket socket, String target, int port, HttpParameters params) throws IOException, UnknownHostException;

}
