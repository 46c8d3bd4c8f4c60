/*
 * Accepts a target with playback speed and pitch, and applies neither.
 */
package unnamed;

import com.applovin.exoplayer2.p;

public final class AudioParamUtils {

  // No-op.
  public static void applyParams(com.applovin.exoplayer2.ar target, float speed, float pitch)
      throws p {
    
  }
}
