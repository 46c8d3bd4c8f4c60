/*
 * Immutable pair of a j00 value and an int index, both set once in the constructor and read
 * through getters.
 */
package unnamed;

public final class ValueIndexPair {
    public final j00 value;
    public final int index;

    public ValueIndexPair(j00 value, int index) {
        this.value = value;
        this.index = index;
    }

    public final j00 getValue() {
        return this.value;
    }

    public final int getIndex() {
        return this.index;
    }
}
