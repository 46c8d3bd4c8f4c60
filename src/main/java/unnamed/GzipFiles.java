package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class GzipFiles {

    /**
     * Compresses an {@link InputStream} into a {@link File} using the GZIP compression.
     *
     * @param in         The input stream, which is not closed in this method
     * @param outputFile The output file
     * @throws IOException Rethrown exceptions reading the input stream or writing the output file
     */
    static public void compressStreamToFile(InputStream in, File outputFile) throws IOException {
        // A null stream does nothing and creates no output file.
        if (in == null) {
            return;
        }

        GZIPOutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int readCount = 0;

            out = new GZIPOutputStream(new FileOutputStream(outputFile));

            // Stops at the first read that returns 0 or less, not only at end of stream (-1).
            while ((readCount = in.read(buffer)) > 0) {
                out.write(buffer, 0, readCount);
            }

            // finish writes the gzip trailer. The file is closed in finally even when reading or
            // writing throws, and the exception still propagates.
            out.finish();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Writes a list of entries to a target folder and stores them using gzip compression.
     *
     * @param folder  The target folder
     * @param entries The list of entries to store
     */
    static public void writeEntriesToDir(File folder, List<ContentSource> entries) {

        // Each entry is handled alone. A null stream skips it and an IOException is swallowed, so
        // one bad entry does not stop the rest. The stream is closed here because
        // compressStreamToFile leaves it open.
        for (ContentSource entry : entries) {
            InputStream in = null;
            try {
                in = entry.openStream();
                if (in == null) {
                    continue;
                }

                File outFile = new File(folder, entry.getName());
                GzipFiles.compressStreamToFile(in, outFile);
            } catch (IOException pe) {
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
    }

}
