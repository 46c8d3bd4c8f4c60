/*
 * Reads a JSON object and returns the first nextRequestWaitMillis value as a RetryDelayResponse,
 * skipping other fields. A missing field throws IOException, and the reader is closed either way.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import com.google.auto.value.AutoValue;

import java.io.IOException;
import java.io.Reader;

@AutoValue
public abstract class RetryDelayResponse {
    private static final String LOG_TAG = "LogResponseInternal";

    public abstract long getNextRequestWaitMillis();

    public static RetryDelayResponse create(long nextRequestWaitMillis) {
        return new AutoValue_RetryDelayResponse(nextRequestWaitMillis);
    }

    public static RetryDelayResponse parse(Reader body) throws IOException {
        JsonReader reader = new JsonReader(body);
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                if (reader.nextName().equals("nextRequestWaitMillis")) {
                    // Quoted and plain numbers are both accepted: "500" and 500 both give 500.
                    if (reader.peek() == JsonToken.STRING) {
                        return create(Long.parseLong(reader.nextString()));
                    }
                    return create(reader.nextLong());
                }
                reader.skipValue();
            }
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            reader.close();
        }
    }
}
