package unnamed;

/**
 * Provides equality behavior for MultiMapping instances.
 */
public final class MultimapEquality {

  /**
   * Returns {@code true} if the object is the same instance or a MultiMapping
   * whose map view equals the one of the given multimap.
   */
  public static boolean multimapEquals(MultiMapping<?, ?> multimap, Object object) {
    // The identity check returns early, before any map views are compared.
    if (object == multimap) {
      return true;
    }
    // A null object fails instanceof and yields false.
    if (object instanceof MultiMapping) {
      MultiMapping<?, ?> that = (MultiMapping<?, ?>) object;

      // Only map views are compared, so the implementation classes do not matter. This must stay
      // consistent with hashCode in AbstractMultimap.
      return multimap.asMap().equals(that.asMap());
    }
    return false;
  }
}
