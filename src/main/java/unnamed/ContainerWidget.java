package unnamed;

/**
 * A widget that holds child widgets.
 */
public interface ContainerWidget extends ViewWidget {
    void addChild(ViewWidget child);
    void removeChild(ViewWidget child);
    void removeAll();
    ViewWidget findChild(int id);

    default void add(ViewWidget child) { addChild(child); }
    default ViewWidget getChild(int id) { return findChild(id); }
    /** Hangs the container under a parent widget, or off it with null. */
    default void attachTo(ViewWidget parent) { setParent(parent); }
    default void dispose() { cancelPending(); }
    default void setContentWidth(double width) { setWidth(width); }
    default void setContentHeight(double height) { setHeight(height); }
    /** A plain frame places nothing itself; BoxLayout overrides this. */
    default void setLayoutEnabled(boolean enabled) { }
    default void setSpacing(double spacing) { }
    default void setNeedsLayout(boolean needed) { if (needed) requestLayout(); }

    /** A debugging aid: tints the container so that its bounds show. */
    default void setShowBounds(boolean show) { if (show) setBackgroundColor(0x40FF0000); }
    default void setBackgroundGradient(double anchorX, double anchorY, int gravity) { layoutWithGravity(anchorX, anchorY, gravity); }
    /** Makes the whole container one clickable button (its tag is the click's id). */
    default void enableButton(boolean enabled) { setBlocksTouches(enabled); }
}
