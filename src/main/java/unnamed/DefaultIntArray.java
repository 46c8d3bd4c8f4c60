/*
 * Wraps an IntArrayWrapper around 32 ints all set to 5; DEFAULT is one shared instance, while each
 * constructor call builds a fresh array.
 */
package unnamed;

public class DefaultIntArray extends IntArrayWrapper {
    public static final DefaultIntArray DEFAULT = new DefaultIntArray();

    public DefaultIntArray() {
        super(createDefaultArray());
    }

    public static int[] createDefaultArray() {
        int[] array = new int[32];
        for (int i = 0; i < 32; i++) {
            array[i] = 5;
        }
        return array;
    }

    public static DefaultIntArray getDefault() {
        return DEFAULT;
    }
}
