/*
 * Wraps a named in-memory byte array as a content source. openStream serves the raw bytes, while
 * getStatus gzips them into a report file entry named by name. getName returns path rather than
 * name. Null or empty content makes both openStream and getStatus return null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

public class GzipAssetData implements ContentSource {

    public final String name;
    public final String path;
    public final byte[] content;

    public GzipAssetData(String name, String path, byte[] content) {
        this.name = name;
        this.path = path;
        this.content = content;
    }

    @Override
    public ReportModel.Files.FileEntry getStatus() {
        byte[] gzip = gzipContent();
        return gzip == null ? null : ReportModel.Files.FileEntry.builder()
                .setContents(gzip)
                .setFilename(name)
                .build();
    }

    @Override
    public String getName() {
        return path;
    }

    @Override
    public InputStream openStream() {
        return isEmpty() ? null : new ByteArrayInputStream(content);
    }

    // Returns the gzip-compressed content, or null if there is none or compression fails.
    public final byte[] gzipContent() {
        if (isEmpty()) return null;
        try (
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream gzipStream = new GZIPOutputStream(baos)
        ) {
            gzipStream.write(content);
            // finish writes the gzip trailer into baos before toByteArray. The streams close only
            // after the return value is taken, so without finish the bytes would be an incomplete
            // gzip stream.
            gzipStream.finish();
            return baos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public final boolean isEmpty() {
        return content == null || content.length == 0;
    }
}
