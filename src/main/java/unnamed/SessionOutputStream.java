/*
 * An output stream that forwards bytes to a DataSink. The first close flushes the sink and later
 * closes do nothing. Any write after close throws IOException, while flush still reaches the sink.
 * Single bytes go through writeInt.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class SessionOutputStream extends OutputStream {
    public final DataSink buffer;
    public boolean closed = false;

    public SessionOutputStream(DataSink _sendBuffer) {
        this.buffer = ArgChecks.checkNotNull(_sendBuffer, "Session output buffer");
    }

    public void close() throws IOException {
        if (!this.closed) {
            this.closed = true;
            this.buffer.flush();
        }
    }

    public void flush() throws IOException {
        this.buffer.flush();
    }

    public void write(byte[] buf, int off, int len) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        }
        this.buffer.write(buf, off, len);
    }

    public void write(byte[] buf) throws IOException {
        // Routed through the three-argument write so the closed check applies.
        write(buf, 0, buf.length);
    }

    public void write(int b) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        }
        this.buffer.writeInt(b);
    }
}
