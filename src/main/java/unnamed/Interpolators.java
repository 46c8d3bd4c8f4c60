package unnamed;

/**
 * Shared easing instances, each created once and reused by every caller.
 */
public class Interpolators {
    public static final Easing2 decelerate = new DecelerateEase();
    public static final Easing2 accelerate = new AccelerateEase();
    public static final Easing2 linear = new ElasticEaseInOut();
}
