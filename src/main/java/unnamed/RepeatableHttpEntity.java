/*
 * Makes a content entity repeatable by reading it into memory when it is not repeatable or its
 * length is unknown; otherwise every call goes to the wrapped entity. With buffered bytes,
 * content, length and writing come from the array, and the entity reports itself as neither
 * chunked nor streaming.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RepeatableHttpEntity extends HttpEntityWrapper {
    public final byte[] bufferedBytes;

    public RepeatableHttpEntity(ContentEntity httpEntity) throws IOException {
        super(httpEntity);
        byte[] byteArray = null;
        // A repeatable entity with a known length, zero included, is left unread; a negative
        // length such as -1 forces buffering.
        if (!httpEntity.isRepeatable() || httpEntity.getContentLength() < 0) {
            byteArray = EntityUtils.toByteArray(httpEntity);
        }
        this.bufferedBytes = byteArray;
    }

    @Override
    public InputStream getContent() throws IOException {
        if (this.bufferedBytes != null) {
            // A new stream on each call, so the buffered content can be read any number of times.
            return new ByteArrayInputStream(this.bufferedBytes);
        }
        return super.getContent();
    }

    @Override
    public long getContentLength() {
        byte[] bytes = this.bufferedBytes;
        if (bytes != null) {
            return bytes.length;
        }
        return super.getContentLength();
    }

    @Override
    public boolean isChunked() {
        return this.bufferedBytes == null && super.isChunked();
    }

    @Override
    public boolean isStreaming() {
        return this.bufferedBytes == null && super.isStreaming();
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        // Checked before either branch, so a null stream fails the same way whether bytes were
        // buffered or not.
        ArgChecks.notNull(outputStream, "Output stream");
        byte[] bytes = this.bufferedBytes;
        if (bytes != null) {
            outputStream.write(bytes);
        } else {
            super.writeTo(outputStream);
        }
    }
}
