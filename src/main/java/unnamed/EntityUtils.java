package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static helper methods for entities.
 *
 */
public final class EntityUtils {

    /**
     * Closes the content stream of a streaming entity, if it exists.
     *
     * @param entity the entity, may be null.
     * @throws IOException if an error occurs closing the input stream
     */
    public static void consumeQuietly(final ContentEntity entity) throws IOException {
        if (entity == null) {
            return;
        }
        // Only streaming entities have a stream closed here.
        if (entity.isStreaming()) {
            final InputStream instream = entity.getContent();
            if (instream != null) {
                instream.close();
            }
        }
    }

    /**
     * Read the entity content into a byte array.
     *
     * @param entity must not be null
     * @return byte array containing the entity content. May be null if {@link ContentEntity#getContent()} is null.
     * @throws IOException           if an error occurs reading the input stream
     */
    public static byte[] toByteArray(final ContentEntity entity) throws IOException {
        ArgChecks.notNull(entity, "Entity");
        final InputStream instream = entity.getContent();
        if (instream == null) {
            return null;
        }
        try {
            // Rejects lengths that would not fit the int cast below.
            ArgChecks.check(entity.getContentLength() <= Integer.MAX_VALUE, "HTTP entity too large to be buffered in memory");
            int i = (int) entity.getContentLength();
            // A negative length means unknown; start with 4096 and let the buffer grow.
            if (i < 0) {
                i = 4096;
            }
            final GrowableByteArray buffer = new GrowableByteArray(i);
            final byte[] tmp = new byte[4096];
            int l;
            // Reads 4096-byte chunks until end of stream.
            while ((l = instream.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
            }
            return buffer.toByteArray();
        } finally {
            // Closed on success and on failure, including when the length check fails.
            instream.close();
        }
    }

}
