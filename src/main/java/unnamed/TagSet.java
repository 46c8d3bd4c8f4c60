/*
 * AutoValue value class wrapping a set of labels, built through create.
 */
package unnamed;

import com.google.auto.value.AutoValue;

import java.util.Set;

@AutoValue
public abstract class TagSet {
  public static TagSet create(Set<Label> labels) {
    return new AutoValue_TagSet(labels);
  }

  public abstract Set<Label> getTags();
}
