package unnamed;

import java.util.Collection;

public final class CollectionHelper2 {

  /**
   * Static bridge to {@code j(Object)} of the given instance.
   */
  public static Collection getCollection(com.applovin.exoplayer2.common.a.z helper, Object obj) {
    // Returns whatever j returns. A null helper throws NullPointerException.
    return helper.j(obj);
  }
}
