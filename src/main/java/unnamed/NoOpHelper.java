/*
 * Static sink that accepts a resource and does nothing with it.
 */
package unnamed;

import com.applovin.exoplayer2.e.a_2;

public final class NoOpHelper {

  public static void discard(a_2.f resource) {
    // do nothing
  }

}
