package unnamed;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Entry points to the app's JsonParser.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * The value the text holds (Hashtable, Vector, String, Double, Boolean), or null when the text
     * is null, not JSON, or has more after the value.
     */
    public static Object parse(String text) {
        if (text == null) {
            return null;
        }
        JsonParser parser = new JsonParser(text);
        Object value = parser.parseValue();
        parser.skipOptionalWhitespace();
        if (value == JsonParser.INVALID || !parser.atEnd()) {
            return null;
        }
        return value;
    }

    public static Hashtable toHashtable(String text) {
        Object value = parse(text);
        return value instanceof Hashtable ? (Hashtable) value : null;
    }

    /**
     * JSON text of a Hashtable/Map, List/Vector, array, String, number or boolean.
     */
    public static String toJson(Object value) {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
    }
}
