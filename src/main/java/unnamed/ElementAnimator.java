package unnamed;

/**
 * Holds the entry animations of a view's elements (dispatchEvent adds one) and plays those that a
 * visibility change starts (dispatchEventAt; a negative index plays all of them). GtaViewBase
 * implements it; widgets get it in createWidget and animate to add their elements' animations.
 */
public interface ElementAnimator {
    void dispatchEvent(final KeyframeSpec spec);

    void dispatchEventAt(final VisibilityState state, final int index);
}
