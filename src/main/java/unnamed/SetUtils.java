package unnamed;

import java.util.Set;

/**
 * Static helpers for equality and hashing of {@link Set} instances.
 */
public final class SetUtils {
    
  /** Tells whether {@code object} is a set of the same size containing all elements of {@code s}. */
  public static boolean setEquals(Set<?> s, Object object) {
    if (s == object) {
      return true;
    } else if (object instanceof Set) {
      Set<?> o = (Set<?>) object;

      // Some sets throw on null or foreign element types; such sets count as unequal.
      try {
        // Equal sizes plus containsAll mean both sets hold the same elements.
        return (s.size() == o.size()) && s.containsAll(o);
      } catch (NullPointerException ignored) {
        return false;
      } catch (ClassCastException ignored) {
        return false;
      }
    }
    return false;
  }

  /** Returns the hash code for {@code Set}: the sum of its elements' hash codes, null counting as 0. */
  public static int setHashCode(Set<?> s) {
    int hashCode = 0;
    for (Object o : s) {
      hashCode += o != null ? o.hashCode() : 0;

      // The ~~ leaves the sum unchanged; overflow wraps like any int addition.
      hashCode = ~~hashCode;
    }
    return hashCode;
  }
}
