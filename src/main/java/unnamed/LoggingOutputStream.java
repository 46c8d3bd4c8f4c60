/*
 * Wraps a data sink and mirrors everything written to it into a wire logger, only while that
 * logger reports it is connected. Each write goes to the delegate first, so a write that throws is
 * never logged. Buffers and strings are logged with CRLF appended, encoded in the given charset or
 * the default one when none is given; single bytes and byte ranges are logged unchanged, and flush
 * is not logged.
 */
package unnamed;

import java.io.IOException;

@Deprecated
public class LoggingOutputStream implements DataSink {

    public final DataSink delegate;

    public final WireLogger outputLog;

    public final String charsetName;


    public LoggingOutputStream(final DataSink delegate, final WireLogger wireLog, final String charset) {
        super();
        this.delegate = delegate;
        this.outputLog = wireLog;
        this.charsetName = charset != null ? charset : CharsetConstants.DEFAULT.name();
    }

    @Override
    public Accumulator getEncoder() {
        return this.delegate.getEncoder();
    }

    @Override
    public void writeValue(HttpRequest3 buffer) throws IOException {
        this.delegate.writeValue(buffer);
        if (this.outputLog.isConnected()) {
            // Only the buffer's first length() bytes are decoded, with the platform default
            // charset, then re-encoded in charsetName.
            final String s = new String(buffer.array(), 0, buffer.length()) + "\r\n";
            this.outputLog.logOutput(s.getBytes(this.charsetName));
        }
    }

    @Override
    public void writeInt(int byt) throws IOException {
        this.delegate.writeInt(byt);
        if (this.outputLog.isConnected()) {
            this.outputLog.logOutputByte(byt);
        }
    }

    @Override
    public void writeString(final String line) throws IOException {
        this.delegate.writeString(line);
        if (this.outputLog.isConnected()) {
            final String s = line + "\r\n";
            this.outputLog.logOutput(s.getBytes(this.charsetName));
        }
    }

    @Override
    public void flush() throws IOException {
        this.delegate.flush();
    }

    @Override
    public void write(final byte[] buf, final int offset, final int len) throws IOException {
        this.delegate.write(buf, offset, len);
        if (this.outputLog.isConnected()) {
            this.outputLog.logOutputRange(buf, offset, len);
        }
    }

}
