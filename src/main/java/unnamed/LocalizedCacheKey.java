/*
 * Bundles three values into one key whose equals and hashCode both read all three fields, so equal
 * keys hash alike.
 */
package unnamed;

import java.util.Objects;

/**
 * A cache key of three parts, equal when all three are.
 */
public class LocalizedCacheKey<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public LocalizedCacheKey(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof, so equals returns false.
        if (!(o instanceof LocalizedCacheKey)) {
            return false;
        }
        LocalizedCacheKey other = (LocalizedCacheKey) o;
        // Objects.equals lets any part be null; two null parts count as equal.
        return Objects.equals(first, other.first) && Objects.equals(second, other.second) && Objects.equals(third, other.third);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second, third);
    }
}
