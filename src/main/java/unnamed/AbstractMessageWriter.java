/*
 * Writes an HTTP message as a start line, its headers and an empty line, in that order. Subclasses
 * supply writeStartLine. write() then formats each header through lineFormatter and writes the
 * result to sessionBuffer. lineBuffer is one scratch buffer reused for every header, so one writer
 * should not serve two writes at once.
 */
package unnamed;

import cz.msebera.android.httpclient.HttpException;

import java.io.IOException;

public abstract class AbstractMessageWriter<T extends HttpMessage> implements MessageWriter<T> {
    public final DataSink sessionBuffer;
    public final HttpRequest3 lineBuffer;
    public final ValueMapper lineFormatter;

    @Deprecated
    public AbstractMessageWriter(DataSink buffer, ValueMapper formatter, HttpParams params) {
        Args.notNull(buffer, "Session input buffer");
        this.sessionBuffer = buffer;
        // Starts the reusable scratch line at capacity 128.
        this.lineBuffer = new HttpRequest3(128);
        // A null formatter falls back to HeaderFormatter.DEFAULT, so lineFormatter is never null
        // after construction.
        this.lineFormatter = formatter != null ? formatter : HeaderFormatter.DEFAULT;
    }

    public abstract void writeStartLine(T message) throws IOException;

    @Override
    public void write(T message) throws IOException, HttpException {
        Args.notNull(message, "HTTP message");
        this.writeStartLine(message);
        HeaderIterator it = message.headerIterator();

        while (it.hasNext()) {
            Header header = it.nextItem();
            this.sessionBuffer.writeValue(this.lineFormatter.mapByTr(this.lineBuffer, header));
        }

        // Writing the cleared scratch buffer emits the empty line that closes the header section.
        this.lineBuffer.clear();
        this.sessionBuffer.writeValue(this.lineBuffer);
    }
}
