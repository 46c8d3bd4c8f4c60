/*
 * Holds a non-null set of rollout Label assignments and exposes it as a TagSet's tags. Equality
 * holds with any TagSet whose tags are equal.
 */
package unnamed;

import java.util.Objects;
import java.util.Set;

public final class RolloutsState
  extends TagSet
{
  public final Set<Label> rolloutAssignments;
  
  public RolloutsState(Set<Label> rolloutAssignments)
  {
    this.rolloutAssignments = Objects.requireNonNull(rolloutAssignments, "Null rolloutAssignments");
  }

  @Override
  public Set<Label> getTags()
  {
    return this.rolloutAssignments;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if ((o instanceof TagSet))
    {
      TagSet that = (TagSet)o;
      return this.rolloutAssignments.equals(that.getTags());
    }
    return false;
  }
  
  @Override
  public int hashCode()
  {
    // Gives 1000003 XOR the set's hash; an empty set, whose hash is 0, yields 1000003.
    int h = 1;
    h *= 1000003;
    h ^= this.rolloutAssignments.hashCode();
    return h;
  }

  @Override
  public String toString()
  {
    return "RolloutsState{rolloutAssignments=" + this.rolloutAssignments + "}";
  }
}
