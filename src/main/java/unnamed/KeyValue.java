/*
 * Immutable pair of two strings, both set once in the constructor.
 */
package unnamed;

public class KeyValue {
    public final String key;
    public final String value;

    public KeyValue(String k, String v) {
        key = k;
        value = v;
    }
}
