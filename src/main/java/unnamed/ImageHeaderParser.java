/*
 * Declares three stream checks, for GIF, PNG and WebP, each of which may fail with IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface ImageHeaderParser {
    boolean isGif(InputStream inputStream) throws IOException;

    boolean isPng(InputStream inputStream) throws IOException;

    boolean isWebp(InputStream inputStream) throws IOException;
}
