/*
 * AutoValue type holding a set of names; equality and hashing follow that set.
 */
package unnamed;

import com.google.auto.value.AutoValue;

import java.util.Set;

@AutoValue
public abstract class StringSetValue {
  public abstract Set<String> getNames();

  public static StringSetValue of(Set<String> names) {
    return new AutoValue_StringSetValue(names);
  }
}
