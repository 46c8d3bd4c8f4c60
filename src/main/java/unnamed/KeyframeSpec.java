package unnamed;

/**
 * One element's entry animation (GtaViewBase plays them): the element's tag, its order in the
 * stagger, the animation and the visibility change that starts it.
 */
public class KeyframeSpec {
    public final int tag;
    public final int order;
    public final AnimationType type;
    public final VisibilityState trigger;

    public KeyframeSpec(int tag, int order, AnimationType type, VisibilityState trigger) {
        this.tag = tag;
        this.order = order;
        this.type = type;
        this.trigger = trigger;
    }
}
