/*
 * Adapts a ReadableSource to InputStream. close only sets a flag, after which both read methods
 * return -1 without touching the source. available reports the source's length when it is a
 * LengthProvider, and 0 otherwise.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class SessionInputStream extends InputStream {

    public final ReadableSource buffer;
    public boolean closed = false;

    public SessionInputStream(final ReadableSource buffer) {
        // A null source is rejected here, at construction.
        this.buffer = ArgChecks.notNull(buffer, "Session input buffer");
    }

    @Override
    public int available() throws IOException {
        if (this.buffer instanceof LengthProvider) {
            return ((LengthProvider) this.buffer).length();
        } else {
            return 0;
        }
    }

    @Override
    public void close() throws IOException {
        // The underlying source is left open; only this stream stops reading.
        this.closed = true;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        if (this.closed) {
            return -1;
        }
        return this.buffer.read(b, off, len);
    }

    @Override
    public int read() throws IOException {
        if (this.closed) {
            return -1;
        }
        return this.buffer.read();
    }

}
