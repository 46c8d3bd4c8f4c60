/*
 * Byte source that can be read one byte at a time, into an array range, or into an HttpRequest3,
 * and that exposes its Accumulator.
 */
package unnamed;

import java.io.IOException;

public interface ReadableSource {
    int read() throws IOException;

    int read(byte[] buffer, int offset, int len) throws IOException;

    Accumulator getBuffer();

    int readInto(HttpRequest3 decoder) throws IOException;

    @Deprecated
    boolean hasCapacity(final int requested) throws IOException;

}
