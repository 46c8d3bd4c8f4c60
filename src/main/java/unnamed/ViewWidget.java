/*
 * Declares the contract for a node in a widget tree, whose geometry, tag, children, parent and
 * animations come from implementations, plus many default methods. Most defaults forward under
 * another name to one abstract member such as layoutWithGravity, alignBelow, requestLayout, setTag
 * or findByTag. The rest reach through getView to an Android View. They act only when getView
 * returns a View (or a ViewGroup or TextView), and otherwise fall back to a plain setter or do
 * nothing. moveTo drives the view's property animator with translation and then moves the widget
 * through setPosition, while animateAlphaTo animates the view's alpha directly.
 */
package unnamed;

import java.util.List;

/**
 * Root widget type: a node in the widget tree with a position, a size, an integer tag (its id),
 * children, a parent and simple animations. Durations are in seconds.
 */
public interface ViewWidget {
    /**
     * Picked per call by animateRotation; no other member here takes it.
     */
    enum Easing { LINEAR, EASE_IN_OUT }

    double getX();
    void setX(double x);
    double getY();
    void setY(double y);
    double getWidth();
    void setWidth(double width);
    double getHeight();
    void setHeight(double height);
    void setSize(double width, double height);
    void setSize(Dimension size);
    Dimension getSize();
    void setPosition(double x, double y);
    Bounds2 getBounds();
    void setBounds(Bounds2 bounds);
    double getTop();
    double getLeft();
    double getRight();
    double getBottom();

    /**
     * The centre is the left position plus half the width: x 100 and width 50 give 125.
     */
    default double getCenterX() {
        return getX() + getWidth() / 2;
    }

    /**
     * Same as getCenterX on the vertical axis: y 20 and height 40 give 40.
     */
    default double getCenterY() {
        return getY() + getHeight() / 2;
    }

    /** The horizontal centre in the widget's own coordinates. */
    default double getLocalCenterX() {
        return getWidth() / 2;
    }

    /**
     * The sibling forms take maintainSize, which the single-margin forms alignRight and
     * alignBottom do not; the aliases below forward to these.
     */
    void alignLeft(ViewWidget sibling, double margin, boolean maintainSize);
    void alignTop(ViewWidget sibling, double margin, boolean maintainSize);
    void alignRight(double margin);
    void alignBottom(double margin);
    void alignAbove(ViewWidget sibling, double margin, boolean maintainSize);
    void alignAboveTop(ViewWidget sibling, double margin, boolean maintainSize);
    void alignLeftOf(ViewWidget sibling, double margin, boolean maintainSize);
    void alignBelow(ViewWidget sibling, double margin, boolean maintainSize);
    void alignRightOf(ViewWidget sibling, double margin, boolean maintainSize);
    void centerHorizontally();
    void centerVertically();
    /**
     * Gravity is a plain int whose meaning rests with implementations; every anchor-and-gravity
     * alias below forwards here with its arguments unchanged.
     */
    void layoutWithGravity(double anchorX, double anchorY, int gravity);

    /**
     * findByTag, findById, findWidget, getChild and getChildById all resolve through this one
     * lookup.
     */
    ViewWidget findByTag(int tag);
    <T extends ViewWidget> List<T> findAllByType(Class<T> type);
    List<ViewWidget> getChildren();
    ViewWidget getParent();
    void setParent(ViewWidget parent);
    void removeFromParent();
    void release();
    void cancelPending();
    int getTag();
    void setTag(int tag);
    Object getView();

    void setAlpha(float alpha);
    void setVisible(boolean visible);
    void setVisible2(boolean clickable);
    boolean isVisible();
    void setBackgroundColor(int color);
    void setPadding2(double left, double top, double right, double bottom);
    void setRotation(float degrees);
    void setScale(double x, double y);
    void requestLayout();

    void fadeIn(float duration, Runnable onEnd);
    void fadeOut(float duration, Runnable onEnd);
    void animateX(float duration, float x, Runnable onEnd);
    void animateTranslateX(float duration, float from, float to, Runnable onEnd);
    void animateTranslateY(float duration, float from, float to, Runnable onEnd);
    void animateRotation(float duration, float from, float to, Easing easing);
    void animateSize(float duration, float fromW, float fromH, float toW, float toH, Runnable onEnd);
    void animateScaleUniform(float duration, float from, float to, Runnable onEnd);
    void animateScaleFrom(float duration, float from, float to, Runnable onEnd);
    void animateYAndHeight(float duration, float y, int height, Runnable onFrame);
    void animateYAndHeightNoAction(float duration, float y, int height);
    void animateVisibility(float duration, boolean visible);
    void pulseScaleY(float duration);

    // Names other call sites use for the members above.
    default void align(double anchorX, double anchorY, int gravity) { layoutWithGravity(anchorX, anchorY, gravity); }
    default void alignTo(double anchorX, double anchorY, int gravity) { layoutWithGravity(anchorX, anchorY, gravity); }
    default void setPositionAndGravity(double x, double y, int gravity) { layoutWithGravity(x, y, gravity); }
    /**
     * This three-argument overload places by gravity through layoutWithGravity, while the
     * two-argument setPosition takes x and y as they are.
     */
    default void setPosition(double x, double y, int gravity) { layoutWithGravity(x, y, gravity); }
    default void setLayoutPosition(double x, double y, int gravity) { layoutWithGravity(x, y, gravity); }
    /** Places this widget below the sibling, margin apart. */
    default void alignTo(ViewWidget sibling, double margin, boolean maintainSize) { alignBelow(sibling, margin, maintainSize); }
    /**
     * attachTo and the attachText, attachView and attachButton forms all place this widget below
     * the sibling, whatever kind of widget it is.
     */
    default void attachTo(ViewWidget sibling, double margin, boolean maintainSize) { alignBelow(sibling, margin, maintainSize); }
    default void attachBelow(ViewWidget sibling, double margin, boolean maintainSize) { alignBelow(sibling, margin, maintainSize); }
    default void attachText(ViewWidget sibling, double margin, boolean maintainSize) { alignBelow(sibling, margin, maintainSize); }
    default void attachView(ViewWidget sibling, double margin, boolean maintainSize) { alignBelow(sibling, margin, maintainSize); }
    default void attachButton(ViewWidget sibling, double margin, boolean maintainSize) { alignBelow(sibling, margin, maintainSize); }
    /** Puts this widget's left edge at the sibling's right edge. */
    default void attachLeftTo(ViewWidget sibling, double margin, boolean maintainSize) { alignRightOf(sibling, margin, maintainSize); }
    /** Puts this widget's right edge at the sibling's left edge. */
    default void attachRightTo(ViewWidget sibling, double margin, boolean maintainSize) { alignLeftOf(sibling, margin, maintainSize); }
    /**
     * Centres on both axes through the two single-axis calls in turn.
     */
    default void centerInParent() { centerHorizontally(); centerVertically(); }

    /**
     * Acts only when the view is a ViewGroup; for any other view the call does nothing.
     */
    default void setClipChildren(boolean clip) { if (getView() instanceof android.view.ViewGroup) ((android.view.ViewGroup) getView()).setClipChildren(clip); }
    default void bringToFront() { if (getView() instanceof android.view.View) ((android.view.View) getView()).bringToFront(); }
    /** The layout is asked for again whatever the flag (the callers' form). */
    default void requestLayout(boolean force) { requestLayout(); }
    /**
     * pack, like finish, apply, applyLayout and layoutChildren, only asks for a new layout and
     * measures nothing itself.
     */
    default void pack() { requestLayout(); }

    default void finish() { requestLayout(); }
    default void apply() { requestLayout(); }
    default void applyLayout() { requestLayout(); }
    default void layoutChildren() { requestLayout(); }

    /**
     * Moves the layout position through setX and leaves alone the view translation that getOffsetX
     * reads.
     */
    default void setOffsetX(double x) { setX(x); }
    default void setOffsetY(double y) { setY(y); }

    /** Slides the widget to x, y over durationMs milliseconds, then places it there. */
    default void moveTo(final double x, final double y, int durationMs) {
        // A widget without an Android view jumps straight to the target, with no animation and no
        // delay.
        if (!(getView() instanceof android.view.View)) { setPosition(x, y); return; }
        final android.view.View view = (android.view.View) getView();
        // The translation is the distance from the current place, read once at the start: moving
        // from x 10 to 50 gives 40. The duration goes to setDuration as milliseconds, unlike the
        // float-second animations.
        view.animate().translationX((float) (x - getX())).translationY((float) (y - getY())).setDuration(durationMs).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The translation is cleared before setPosition so that the view does not end up
                // shifted twice: x 50 plus a leftover 40 would draw it at 90.
                view.setTranslationX(0);
                view.setTranslationY(0);
                setPosition(x, y);
            }
        }).start();
    }
    default void setBounds2(Bounds2 bounds) { setBounds(bounds); }
    default void setViewportWidth(double width) { setWidth(width); }
    default void setViewportHeight(double height) { setHeight(height); }
    default double getTopEdge() { return getTop(); }
    default double getBottomEdge() { return getBottom(); }
    default double getRightEdge() { return getRight(); }
    default double getAnchorX() { return getX(); }
    default double getAnchorY() { return getY(); }
    default double getContentWidth() { return getWidth(); }
    default double getContentHeight() { return getHeight(); }
    default double getInnerWidth() { return getWidth(); }
    default double getInnerHeight() { return getHeight(); }
    /**
     * Returns the current size; nothing is measured.
     */
    default Dimension measureContent() { return getSize(); }
    default int getViewId() { return getTag(); }
    default void setId(int id) { setTag(id); }
    default void setViewId(int id) { setTag(id); }
    default void bindComponent(int id) { setTag(id); }
    default ViewWidget findWidget(int tag) { return findByTag(tag); }
    default ViewWidget findById(int tag) { return findByTag(tag); }
    default void setRightOffset(double margin) { alignRight(margin); }
    /**
     * Reaches the view's property animator, the one moveTo and animateAlphaTo use; it does nothing
     * for a widget without an Android view.
     */
    default void cancelAnimations() { if (getView() instanceof android.view.View) ((android.view.View) getView()).animate().cancel(); }
    default void animateMoveY(float duration, float from, float to, Runnable onEnd) { animateTranslateY(duration, from, to, onEnd); }
    default ViewWidget getChild(int tag) { return findByTag(tag); }
    default void setContentSize(double width, double height) { setSize(width, height); }
    /**
     * Narrows the angle to float for the abstract setRotation.
     */
    default void setRotation(double degrees) { setRotation((float) degrees); }
    default void setAnchor(double x, double y, int gravity) { layoutWithGravity(x, y, gravity); }
    default void setAnchoredPosition(double x, double y, int gravity) { layoutWithGravity(x, y, gravity); }
    default ViewWidget getChildById(int tag) { return findByTag(tag); }
    default <T extends ViewWidget> List<T> findChildren(Class<T> type) { return findAllByType(type); }
    default void setDisplayed(boolean visible) { setVisible(visible); }
    /** Grows the widget to the given height if it is lower. */
    default void setMinHeight(double height) { if (getHeight() < height) setHeight(height); }
    default void setAlphaDim(float alpha) { setAlpha(alpha); }
    /** Takes the width its parent has left between the sections beside it: it starts right of the earlier ones and keeps as much room on its right. */
    default void setFillWidth() {
        // Without a parent there is no width to share, so nothing changes.
        if (getParent() == null) return;
        double left = 0;
        // Only siblings before this one in child order count, and the largest right edge among
        // them wins; if this widget is not in the list, every sibling counts.
        for (ViewWidget sibling : getParent().getChildren()) { if (sibling == this) break; left = Math.max(left, sibling.getRight()); }
        setX(left);
        // The left gap is kept on both sides: parent width 300 and left 40 give x 40 and width
        // 220. A left past half the parent's width floors the width at 0.
        setWidth(Math.max(0, getParent().getWidth() - 2 * left));
    }
    /**
     * Uses the clickable flag; a widget without an Android view ignores the call.
     */
    default void setBlocksTouches(boolean block) { if (getView() instanceof android.view.View) ((android.view.View) getView()).setClickable(block); }
    default void blockTouches() { setBlocksTouches(true); }
    /**
     * Only turns the view on; there is no matching disable here.
     */
    default void enable() { if (getView() instanceof android.view.View) ((android.view.View) getView()).setEnabled(true); }
    default void focus() { if (getView() instanceof android.view.View) ((android.view.View) getView()).requestFocus(); }
    /** Fades the alpha from one value to another. */
    default void animate(float duration, float from, float to, Runnable onEnd) { setAlpha(from); animateAlphaTo(duration, to, onEnd); }
    /**
     * The two-argument animate and animateAlpha forms fade in, while fade with a Runnable fades
     * out.
     */
    default void animate(float duration, Runnable onEnd) { fadeIn(duration, onEnd); }
    /**
     * Durations here are seconds, scaled to milliseconds for the animator: 0.25 becomes 250.
     */
    default void animateAlphaTo(float duration, float to, Runnable onEnd) {
        // Without an Android view the alpha is set at once, and onEnd, when not null, runs before
        // this method returns.
        if (!(getView() instanceof android.view.View)) { setAlpha(to); if (onEnd != null) onEnd.run(); return; }
        ((android.view.View) getView()).animate().alpha(to).setDuration((long) (duration * 1000)).withEndAction(onEnd).start();
    }
    default void animateAlpha(float duration, boolean visible) { animateVisibility(duration, visible); }
    default void animateAlpha(float duration, Runnable onEnd) { fadeIn(duration, onEnd); }
    default void fadeTo(float duration, boolean visible) { animateVisibility(duration, visible); }
    default void fade(float duration, Runnable onEnd) { fadeOut(duration, onEnd); }
    default void fade(float duration, boolean visible) { animateVisibility(duration, visible); }
    default void setShadow(float duration, Runnable onEnd) { fadeIn(duration, onEnd); }
    /**
     * tint forwards to animateScaleFrom with its arguments unchanged.
     */
    default void tint(float duration, float from, float to, Runnable onEnd) { animateScaleFrom(duration, from, to, onEnd); }
    default void animateMove(float duration, float from, float to, Runnable onEnd) { animateTranslateX(duration, from, to, onEnd); }
    /**
     * animateTo and animateToWithCallback differ only in whether a Runnable is passed on.
     */
    default void animateTo(float duration, float y, int height) { animateYAndHeightNoAction(duration, y, height); }
    default void animateToWithCallback(float duration, float y, int height, Runnable onEnd) { animateYAndHeight(duration, y, height, onEnd); }
    default void setTopEdge(double y) { setY(y); }
    /** Rounds the widget's corners by clipping it to a rounded outline. */
    default void setCornerRadius(double radius) {
        // A widget without an Android view keeps square corners.
        if (!(getView() instanceof android.view.View)) return;
        android.view.View v = (android.view.View) getView();
        // The outline reads the view's size each time it is asked for, so the rounding follows
        // later size changes.
        v.setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                // The rectangle spans the whole view from its own origin, and the radius is
                // narrowed to float.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) radius);
            }
        });
        // Without this the outline is set but nothing is clipped to it.
        v.setClipToOutline(true);
    }
    /** The callers tag a widget through its z index: OverlayEntry finds it again by that value. */
    default void setZIndex(int tag) { setTag(tag); }
    /** A touchable widget takes the touches on it, so that what lies below gets none. */

    default void setCenter(double x, double y, int gravity) { layoutWithGravity(x, y, gravity); }
    /**
     * Builds a new Vector2 on each call from the current x and y.
     */
    default Vector2 getOrigin() { return new Vector2(getX(), getY()); }
    default void setWidgetBounds(Bounds2 bounds) { setBounds(bounds); }
    default void setOpacity(float alpha) { setAlpha(alpha); }
    /** The widget's shift across from its place, which the slides move. */
    default double getOffsetX() {
        // The translation that the slide methods change, or 0 for a widget without an Android
        // view.
        return getView() instanceof android.view.View ? ((android.view.View) getView()).getTranslationX() : 0;
    }
    default void slideFromTo(float duration, float from, float to, Runnable onEnd) { animateTranslateX(duration, from, to, onEnd); }
    /**
     * Starts from the current translation, so a slide continues from where the view sits.
     */
    default void slideTo(float duration, float to, Runnable onEnd) { animateTranslateX(duration, (float) getOffsetX(), to, onEnd); }
    /** A plain widget shows text only where its view is a text view. */
    default void setText(String text) {
        // Any other kind of view ignores the text without error.
        if (getView() instanceof android.widget.TextView) ((android.widget.TextView) getView()).setText(text);
    }
}
