/*
 * A deprecated socket-factory contract whose one added method creates a socket over an existing
 * socket for a given host and port, with an autoClose flag.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

@Deprecated
public abstract interface LayeredSocketFactory2 extends LegacySocketFactory {
    public abstract Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException, UnknownHostException;

}
