/*
 * Wraps a ReadableSource and passes every read through to it unchanged. When wireLog is connected,
 * each successful read is also copied to the log. isDismissible is forwarded only if the source is
 * also Dismissible; otherwise it is false. Text read by readInto is encoded with charsetName,
 * which falls back to the default charset's name when none is given.
 */
package unnamed;

import java.io.IOException;

@Deprecated
public class LoggingSessionInputBuffer implements ReadableSource, Dismissible {
    public final ReadableSource source;
    public final Dismissible bufferedSource;
    public final WireLogger wireLog;
    public final String charsetName;

    public LoggingSessionInputBuffer(ReadableSource source, WireLogger wireLog, String charsetName) {
        this.source = source;
        // Stored once so isDismissible needs no cast check on each call.
        this.bufferedSource = source instanceof Dismissible ? (Dismissible) source : null;
        this.wireLog = wireLog;

        if (charsetName != null) {
            this.charsetName = charsetName;
        } else {
            this.charsetName = CharsetDefaults.DEFAULT.name();
        }

    }

    @Override
    public Accumulator getBuffer() {
        return this.source.getBuffer();
    }

    @Override
    public boolean hasCapacity(int minimum) throws IOException {
        return this.source.hasCapacity(minimum);
    }

    // Read into buffer and log wire data
    @Override
    public int readInto(HttpRequest3 buffer) throws IOException {
        // The returned count is what the source appended, or negative when nothing was read.
        int offset = this.source.readInto(buffer);
        if (this.wireLog.isConnected() && offset >= 0) {
            // The new data is the tail of the buffer; example: length 10 after a 4-unit read gives
            // startPos 6.
            int startPos = buffer.length() - offset;
            // A CRLF is appended so each logged line ends like an HTTP line.
            String logText = new String(buffer.buffer(), startPos, offset) + "\r\n";
            this.wireLog.logInput(logText.getBytes(this.charsetName));
        }

        return offset;
    }

    @Override
    public boolean isDismissible() {
        return this.bufferedSource != null ? this.bufferedSource.isDismissible() : false;
    }

    // Read bytes and log raw data
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int l = this.source.read(b, off, len);
        // Only positive counts are logged, so end of stream (-1) and empty reads add nothing.
        if (this.wireLog.isConnected() && l > 0) {
            this.wireLog.logInputRange(b, off, l);
        }

        return l;
    }

    // Read single byte and log
    @Override
    public int read() throws IOException {
        int i = this.source.read();
        // -1 marks end of stream and is not logged.
        if (this.wireLog.isConnected() && i != -1) {
            this.wireLog.logInputByte(i);
        }

        return i;
    }
}
