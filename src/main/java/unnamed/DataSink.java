/*
 * Output channel that writes raw bytes, ints, strings and values, exposes its encoder, and pushes
 * buffered output out on flush.
 */
package unnamed;

import java.io.IOException;

public interface DataSink {
    public Accumulator getEncoder();

    void write(byte[] data, int offset, int length) throws IOException;

    public void writeInt(int i) throws IOException;

    public void writeString(String str) throws IOException;

    public void writeValue(HttpRequest3 value) throws IOException;

    void flush() throws IOException;
}
