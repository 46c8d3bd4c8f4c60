/*
 * Immutable pair of an enabled flag and a count. withCount always builds an enabled record, while
 * create takes both values as given.
 */
package unnamed;

public class CountRecord extends BaseRecord {
    public final boolean enabled;
    public final int count;

    public CountRecord(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }

    public static CountRecord withCount(int count) {
        return new CountRecord(true, count);
    }

    public static CountRecord create(boolean enabled, int count) {
        return new CountRecord (
                enabled, count
        );
    }
}
