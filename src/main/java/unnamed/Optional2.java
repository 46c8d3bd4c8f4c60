/*
 * A small optional where a null value means empty. of rejects null, ofNullable chooses between of
 * and empty, and get throws NoSuchElementException when the value is empty.
 */
package unnamed;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class Optional2<T> {

    public final T value;

    /**
     * Each call makes a new empty instance; none is shared.
     */
    public Optional2() {
        this.value = null;
    }

    public static <T> Optional2<T> empty() {
        return new Optional2<>();
    }

    public static <T> Optional2<T> ofNullable(T value) {
        return value == null ? empty() : of(value);
    }

    public static <T> Optional2<T> of(T value) {
        return new Optional2<>(value);
    }

    public T get() {
        T t = this.value;
        if (t == null) {
            throw new NoSuchElementException("No value present");
        }
        return t;
    }

    public boolean isPresent() {
        return this.value != null;
    }

    public Optional2(T value) {
        Objects.requireNonNull(value, "value for optional is empty.");
        this.value = value;
    }
}
