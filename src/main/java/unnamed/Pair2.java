/*
 * Immutable pair of two values, either of which may be null. Equality compares both parts through
 * ObjectUtils.equal, and the hash combines the parts' hashes.
 */
package unnamed;

public class Pair2<F, S> {

    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair2<A, B> of(A a, B b) {
        return new Pair2<>(a, b);
    }

    @Override
    public boolean equals(Object o) {
        // Type arguments aren't checked at runtime, so any Pair2 with equal parts matches.
        if (!(o instanceof Pair2)) {
            return false;
        }

        Pair2 that = (Pair2) o;

        return ObjectUtils.equal(that.first, first) && ObjectUtils.equal(that.second, second);
    }

    @Override
    public int hashCode() {
        final int f = first == null ? 0 : first.hashCode();
        final int s = second == null ? 0 : second.hashCode();
        // XOR makes (a, b) and (b, a) hash alike, and equal parts cancel: of("x", "x") hashes to
        // 0.
        return f ^ s;
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
