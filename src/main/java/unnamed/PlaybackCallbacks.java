/*
 * Three static hooks that take a source and a flag and have empty bodies, so calling them changes
 * nothing.
 */
package unnamed;

public final class PlaybackCallbacks {
  public static void onStart(com.applovin.exoplayer2.j.d source) {
  }

  public static void onEnd(com.applovin.exoplayer2.j.d source) {
  }

  public static void setOutputFlag(com.applovin.exoplayer2.j.d source, boolean value) {
  }
}
