package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * This class is suited if a small quantity of data should be compressed.
 */
public class DeflateCompressor {

    /**
     * This method is suited if a small quantity of data should be compressed.
     * @param data The data to compress.
     * @return The compressed data.
     * @throws IOException If an error occurs during compression.
     */
    public static byte[] deflate(byte[] data) throws IOException {
        // Output is raw DEFLATE with no zlib header or checksum, so the reader must inflate with
        // nowrap set to true.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        Deflater deflater = createDeflater();
        DeflaterOutputStream dos = new DeflaterOutputStream(bos, deflater);

        dos.write(data, 0, data.length);
        // Closing finishes the stream and flushes the last block into bos; reading bos before this
        // would give truncated output.
        dos.close();

        // The deflater was passed in by us, so closing the stream does not end it; end frees its
        // native memory.
        deflater.end();

        data = bos.toByteArray();
        return data;
    }

    /**
     * Each call returns a new raw-DEFLATE deflater at default level; the caller owns it and must
     * call end.
     */
    public static Deflater createDeflater() {
        int compressionLevel = Deflater.DEFAULT_COMPRESSION;
        boolean nowrap = true; //use RFC 1951, i.e. omit zlib header and checksum (-15 window bits)
        Deflater deflater = new Deflater(compressionLevel, nowrap);
        return deflater;
    }

}
