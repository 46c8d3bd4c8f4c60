/*
 * Gson adapter that reads and writes java.sql.Date as text in the pattern "MMM d, yyyy". FACTORY
 * offers this adapter only for that exact raw type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends JsonTypeAdapter<Date> {
    public static final JsonTypeAdapterFactory FACTORY = new JsonTypeAdapterFactory() {
        @Override
        public <T> JsonTypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Date.class) {
                return (JsonTypeAdapter<T>) new SqlDateTypeAdapter();
            }
            // Returning null lets Gson try other factories for every other type.
            return null;
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so the read and write methods that share this instance
     * are synchronized. It uses the default locale and time zone, which affect the month names and
     * the resulting time.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public synchronized Date read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            // The null token is consumed so the reader moves past it, and the value maps to a null
            // Date.
            jsonReader.nextNull();
            return null;
        }
        try {
            // The parsed time of day is midnight in the default time zone, and its millisecond
            // value becomes the sql Date.
            return new Date(this.dateFormat.parse(jsonReader.nextString()).getTime());
        } catch (ParseException e) {
            // Text that does not match the pattern surfaces as Gson's JsonSyntaxException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter jsonWriter, Date date) throws IOException {
        // A null date is written as JSON null.
        jsonWriter.value(date == null ? null : this.dateFormat.format(date));
    }
}
