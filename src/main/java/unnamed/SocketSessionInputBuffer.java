package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * Session input buffer for sockets. The buffer size is at least 1024 bytes;
 * a negative size selects the socket's receive buffer size.
 */
@Deprecated
public class SocketSessionInputBuffer extends BufferedSessionInput implements Dismissible {

    public final Socket socket;
    public boolean eof;

    /**
     * @param socket the socket.
     * @param buffersize buffersize.
     * @param params HTTP parameters.
     * @throws IOException in case of an I/O error.
     */
    public SocketSessionInputBuffer(
            final Socket socket, final int buffersize,
            final HttpParameters params) throws IOException {
        super();
        ArgChecks.notNull(socket, "Socket");
        this.socket = socket;
        this.eof = false;
        int bs = buffersize;
        // A negative size means the socket's receive buffer size is used.
        if (bs < 0) {
            bs = this.socket.getReceiveBufferSize();
        }
        // Any size under 1024 is raised to 1024, for example 512 becomes 1024.
        if (bs < 1024) {
            bs = 1024;
        }
        init(this.socket.getInputStream(), bs, params);
    }

    @Override
    public boolean isDataAvailable(final int timeout) throws IOException {
        boolean result = hasBufferedData();
        if (!result) {
            final int oldtimeout = this.socket.getSoTimeout();
            try {
                // The timeout applies only to this fill. The finally block restores the old one
                // even if fillBuffer throws on timeout.
                this.socket.setSoTimeout(timeout);
                fillBuffer();
                result = hasBufferedData();
            } finally {
                this.socket.setSoTimeout(oldtimeout);
            }
        }
        return result;
    }

    @Override
    public boolean isDismissible() {
        return this.eof;
    }

    @Override
    public int fillBuffer() throws IOException {
        final int b = super.fillBuffer();
        // The eof flag records whether the last fill hit end of stream, and isDismissible reports
        // it.
        this.eof = b == -1;
        return b;
    }

}
