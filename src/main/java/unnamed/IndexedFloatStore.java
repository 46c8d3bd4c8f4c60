/*
 * Stores floats per owner and per property name in a two-level map of arrays, addressed by slot
 * index. put creates or grows the array so that the slot exists, and get reads a slot back,
 * returning NaN for anything absent.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * A simple implementation of a indexed float store
 */
public class IndexedFloatStore {

    public HashMap<Object, HashMap<String, float[]>> values = new HashMap<>();

    /**
     * Any missing owner, property, array or slot at or past the end returns NaN, so NaN marks
     * absent data. A negative index passes the length check and throws
     * ArrayIndexOutOfBoundsException.
     */
    public float get(Object owner, String prop, int index) {
        if (values.containsKey(owner)) {
            float value = Float.NaN;
            HashMap<String, float[]> hashMap = values.get(owner);
            if (hashMap == null || !hashMap.containsKey(prop)) {
                return value;
            }
            float[] data = hashMap.get(prop);
            if (data == null) return value;
            if (data.length <= index) {
                return value;
            }
            return data[index];
        } else {
            return Float.NaN;
        }
    }

    public void put(Object owner, String prop, int index, float value) {
        if (!values.containsKey(owner)) {
            HashMap<String, float[]> hashMap = new HashMap<>();
            // New arrays hold exactly index + 1 slots and the unset ones read 0, not NaN. For
            // example, put at index 3 gives [0, 0, 0, v].
            float[] data = new float[index + 1];
            data[index] = value;
            hashMap.put(prop, data);
            values.put(owner, hashMap);
        } else {
            HashMap<String, float[]> hashMap = values.get(owner);
            if (hashMap == null) {
                hashMap = new HashMap<>();
            }
            if (!hashMap.containsKey(prop)) {
                float[] data = new float[index + 1];
                data[index] = value;
                hashMap.put(prop, data);
                values.put(owner, hashMap);
            } else {
                float[] data = hashMap.get(prop);
                if (data == null) data = new float[0];
                // Growing copies the old values and pads with zeros up to index + 1, so writing
                // index 5 into a length-2 array yields length 6.
                if (data.length <= index) {
                    data = Arrays.copyOf(data, index + 1);
                }
                data[index] = value;
                // The put is needed because Arrays.copyOf returned a new array that the map does
                // not yet hold.
                hashMap.put(prop, data);
            }
        }
    }
}
