/*
 * Visibility target that also sets tagged int values, optionally with min and max bounds.
 */
package unnamed;

public interface ValueWriter extends VisibilityTarget {
    void setValue(int tag, int value);
    void setValueRange(int tag, int value, int min, int max);
}
