/*
 * Smooths over platform differences in EdgeEffect by choosing an implementation from
 * Build.VERSION.SDK_INT. Calls on API 31 and later go through Api31Impl, which catches any
 * Throwable and falls back to older calls. Below 31, stretch-distance features degrade to plain
 * pulls and a distance of 0.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public final class EdgeEffectCompat {

  public static EdgeEffect create(Context context, AttributeSet attrs) {
    if (Build.VERSION.SDK_INT >= 31) {
      return Api31Impl.create(context, attrs);
    }
    // Below API 31 the attributes are ignored and only the context is used.
    return new EdgeEffect(context);
  }
  
  public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
    if (Build.VERSION.SDK_INT >= 21) {
      Api21Impl.onPull(edgeEffect, deltaDistance, displacement);
    } else {
      edgeEffect.onPull(deltaDistance);
    }
  }

  public static float onPullDistance(
      EdgeEffect edgeEffect, float deltaDistance, float displacement) {
    if (Build.VERSION.SDK_INT >= 31) {
      return Api31Impl.onPullDistance(edgeEffect, deltaDistance, displacement);
    }
    // Below API 31 the whole delta is reported as consumed; for example, a delta of 0.2 returns
    // 0.2.
    onPull(edgeEffect, deltaDistance, displacement);
    return deltaDistance;
  }

  public static float getDistance(EdgeEffect edgeEffect) {
    if (Build.VERSION.SDK_INT >= 31) {
      return Api31Impl.getDistance(edgeEffect);
    }
    // Below API 31 the effect is treated as never stretched.
    return 0f;
  }

  public static class Api21Impl {
    public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
      edgeEffect.onPull(deltaDistance, displacement);
    }
  }

  public static class Api31Impl {
    public static EdgeEffect create(Context context, AttributeSet attrs) {
      try {
        // If building with attrs throws, a context-only effect is returned, so callers always get
        // a non-null effect.
        return new EdgeEffect(context, attrs);
      } catch (Throwable throwable) {
        // we should create something even if attrs trigger exception
        return new EdgeEffect(context);
      }
    }

    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
      try {
        return edgeEffect.onPullDistance(deltaDistance, displacement);
      } catch (Throwable throwable) {
        // On failure the pull is still applied, but 0 is returned, meaning no distance was
        // consumed.
        edgeEffect.onPull(deltaDistance, displacement);
        return 0f;
      }
    }

    public static float getDistance(EdgeEffect edgeEffect) {
      try {
        return edgeEffect.getDistance();
      } catch (Throwable throwable) {
        return 0;
      }
    }
  }
}
