/*
 * Factory methods that return Mapper instances used as predicates or selectors. Each one captures
 * its argument in an anonymous class.
 */
package unnamed;

import java.util.List;

public class Predicates
{

  public static <T> Mapper<Boolean, T> equalTo(final T otherObject)
  {
    return new Mapper<Boolean, T>() {
      @Override
      public Boolean convert(T value) {
        // Null-aware: a null value matches only a null target.
        if (value != null) {
          return value.equals(otherObject);
        }
        return otherObject == null;
      }
    };
  }

  public static Mapper<Boolean, Object> notNull()
  {
    return new Mapper<Boolean, Object>() {
      @Override
      public Boolean convert(Object value) {
        return value != null;
      }
    };
  }

  public static <T> Mapper<Boolean, T> notIn(final List<? extends T> excludedObjects)
  {
    return new Mapper<Boolean, T>() {
      @Override
      public Boolean convert(T value) {
        // Matching follows List.contains, and therefore equals.
        return !excludedObjects.contains(value);
      }
    };
  }

  public static <V> Mapper<V, List<V>> first()
  {
    return new Mapper<V, List<V>>() {
      @Override
      public V convert(List<V> list) {
        // A null or empty list gives null, and so does a list whose first element is null.
        if (list != null && list.size() > 0) {
          return list.get(0);
        }
        return null;
      }
    };
  }

  public static Mapper<Boolean, String> startsWith(final String prefix, final boolean expectedValue)
  {
    return new Mapper<Boolean, String>() {
      @Override
      public Boolean convert(String input) {
        // expectedValue sets the meaning of a match. With prefix "ab" and false, "abc" gives false
        // and "xyz" gives true.
        return input.startsWith(prefix) ? expectedValue : !expectedValue;
      }
    };
  }
}
