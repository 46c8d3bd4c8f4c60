package unnamed;

import java.io.Serializable;

/**
 * An immutable object that may contain a non-null reference to another object. Each instance of
 * this type either contains a non-null reference, or contains nothing (in which case we say that
 * the reference is "absent"); it is never said to "contain {@code null}".
 *
 * <p>A non-null {@code Optional<T>} reference can be used as a replacement for a nullable {@code
 * T} reference. It allows you to represent "a {@code T} that must be present" and a "a {@code T}
 * that might be absent" as two distinct types in your program, which can aid clarity.
 *
 * <p>Some uses of this class include
 *
 * <ul>
 * <li>As a method return type, as an alternative to returning {@code null} to indicate that no
 * value was available
 * <li>To distinguish between "unknown" (for example, not present in a map) and "known to have no
 * value" (present in the map, with value {@code Optional.absent()})
 * <li>To wrap nullable references for storage in a collection that does not support {@code null}
 * </ul>
 */
public abstract class Optional<T> implements Serializable {

  /**
   * Fixed at 0, so the serialized form stays compatible as long as this value is unchanged.
   */
  private static final long serialVersionUID = 0;

  /**
   * Returns an {@code Optional} instance with no contained reference.
   */
  public static <T> Optional<T> absent() {
    // Absence comes from EmptyOptional.instance(), not from a new PresentOptional.
    return EmptyOptional.instance();
  }

  /**
   * Returns an {@code Optional} instance containing the given non-null reference.
   */
  public static <T> Optional<T> of(T reference) {
    // The reference goes through Preconditions2.checkNotNull before it is wrapped. A present
    // Optional is meant never to hold null, as the class contract says.
    return new PresentOptional<T>(Preconditions2.checkNotNull(reference));
  }

  /**
   * Returns the contained instance, which must be present.
   */
  public abstract T get();

  /**
   * Returns {@code true} if this holder contains a (non-null) instance.
   */
  public abstract boolean isPresent();

}
