/*
 * Static helpers that forward sample data to a TrackOutput, either from a DataReader or from a
 * ParsableByteArray, with a fixed zero as the last argument.
 */
package unnamed;

import com.applovin.exoplayer2.e.TrackOutput;
import com.applovin.exoplayer2.k.DataReader;
import com.applovin.exoplayer2.l.ParsableByteArray;

import java.io.IOException;

public final class ExtractorHelper {
    public static int readData(TrackOutput extractorOutput, DataReader dataReader, int size, boolean allowR8Rewrite) throws IOException {
        return extractorOutput.sampleData(dataReader, size, allowR8Rewrite, 0);
    }

    public static void writeData(TrackOutput extractorOutput, ParsableByteArray writable, int size) {
        extractorOutput.sampleData(writable, size, 0);
    }
}
