/*
 * A mutable pair whose equality and hash use both items, with null matching only null.
 */
package unnamed;

/**
 * A generic pair of items of any kind.
 */
public class Pair<T1, T2> {

    public T1 first;
    public T2 second;

    public Pair(T1 first, T2 second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Pair) {
            final Pair pair = (Pair) o;
            // Each side is equal when it is the same reference or first.equals succeeds, so a Pair
            // of other type arguments can compare equal.
            return (this.first == pair.first || (this.first != null && this.first.equals(pair.first)))
                    && (this.second == pair.second || (this.second != null && this.second.equals(pair.second)));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes 1 and 2 give 31*1+2 = 33, and a null item counts as 0. Changing first or second
        // changes the hash.
        return 31 * (this.first != null ? this.first.hashCode() : 0) +
                (this.second != null ? this.second.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Pair{" +
                "first=" + this.first +
                ", second=" + this.second +
                '}';
    }
}
