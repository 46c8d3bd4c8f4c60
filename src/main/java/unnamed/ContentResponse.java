package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A CRM content answer (campaign lists): a ResponseObject whose readers step into nested tables by
 * making one the current table (setCurrentTable) and reading it with these getters.
 */
public class ContentResponse extends ResponseObject {

    public ContentResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
    }

    public Hashtable getCurrentTable() {
        return getValues();
    }

    public void setCurrentTable(Hashtable table) {
        setValues(table);
    }

    public String getString(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    public Vector getVector(String key, Vector defaultValue) {
        return getVectorOrDefault(key, defaultValue);
    }

    /** The number under key as a Double, or defaultValue when it is absent or not a number. */
    public Double getNumber(String key, Double defaultValue) {
        Object value = getValues() != null ? getValues().get(key) : null;
        return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : defaultValue;
    }

    public Double getDouble(String key, Double defaultValue) {
        return getNumber(key, defaultValue);
    }
}
