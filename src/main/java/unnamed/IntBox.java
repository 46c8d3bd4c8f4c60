/*
 * Immutable holder of one int; of simply calls the constructor.
 */
package unnamed;

public class IntBox extends BaseRecord {
    public final int value;
    public IntBox(int value) {
        this.value = value;
    }

    public static IntBox of(int val) {
        return new IntBox(val);
    }
}
