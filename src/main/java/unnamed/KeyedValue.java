/*
 * Holder pairing a string key with a ByteArrays value in final fields.
 */
package unnamed;

public class KeyedValue {
    public final String key;
    public final ByteArrays value;

    public KeyedValue(String key, ByteArrays value) {
        this.key = key;
        this.value = value;
    }

}
