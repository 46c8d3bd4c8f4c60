package unnamed;

/**
 * A container that stacks its children one after another along its orientation, with spacing
 * between them and padding inside its edges; across the stack each child is centred or kept at
 * the start (LEFT).
 */
public interface BoxLayout extends ContainerWidget {
    enum LayoutAlignment { CENTER, LEFT }

    void setSpacing(double spacing);
    void setAlignment(LayoutAlignment alignment);
    void setPadding(double left, double top, double right, double bottom);
    /** When on, the box takes the size of its stacked children (plus padding) on each layout. */
    void setWrapContent(boolean wrap);
    /** Places the children again. */
    void pack();
    /** When on (the default), the box places its children again on each change and takes their extent along its axis. */
    void setLayoutEnabled(boolean enabled);

    /** The other call sites' name for LayoutAlignment's values. */
    interface Alignment {
        LayoutAlignment CENTER = LayoutAlignment.CENTER;
        LayoutAlignment LEFT = LayoutAlignment.LEFT;
    }

    default void setContentAlignment(LayoutAlignment alignment) { setAlignment(alignment); }
    /** add moves a child its caller laid out in another container into the box. */
    default void add(ViewWidget child, double spacing, boolean layoutEnabled) { child.removeFromParent(); addChild(child); setSpacing(spacing); setLayoutEnabled(layoutEnabled); }
    /**
     * Places the box below a sibling laid out before it (as a text's addChildWithWeight places a
     * text below one); with maintainSize the box keeps the size it was given, which its builder
     * divides among the children it adds, until the builder packs it.
     */
    default void addChildWithWeight(ViewWidget previous, int margin, boolean maintainSize) { alignBelow(previous, margin, maintainSize); setLayoutEnabled(!maintainSize); }
    default void setInnerPadding(double horizontal, double vertical) { setPadding(horizontal, vertical, horizontal, vertical); }
    default void setFitContent(boolean wrap) { setWrapContent(wrap); }
    default void setFillSpace(boolean wrap) { setWrapContent(!wrap); }
    default void setFillParent(boolean fill) { if (fill && getParent() != null) setSize(getParent().getWidth(), getParent().getHeight()); }
    default void setColumnWidth(double width) { setWidth(width); }
    default void setMaxWidth(double width) { if (getWidth() > width) setWidth(width); }
    default void clearChildren() { removeAll(); }
    @Override
    default void apply() { pack(); }
    @Override
    default void applyLayout() { pack(); }
    @Override
    default void finish() { pack(); }
    @Override
    default void layoutChildren() { pack(); }
    /** Places the box so that the given point is at its gravity anchor. */
    default void alignHorizontally(double anchorX, double anchorY, int gravity) { pack(); layoutWithGravity(anchorX, anchorY, gravity); }
    /** An expanded box takes the size of its stacked children. */
    default void setExpanded(boolean expanded) { setWrapContent(expanded); }
    /** A collapsed box shrinks to its visible children, so a hidden child takes no room. */
    default void setCollapsed(boolean collapsed) { setWrapContent(collapsed); }
    default void collapse() { setCollapsed(true); }
    default void setRefreshNeeded(boolean needed) { if (needed) pack(); }
    /** Laid out again: the box places its children anew (OutOfCreditsPopup's rows after a label takes its text's width). */
    @Override
    default void requestLayout(boolean force) { pack(); }
    default void setPadding(double padding) { setPadding(padding, padding, padding, padding); }
    default void setPadding(double horizontal, double vertical) { setInnerPadding(horizontal, vertical); }
    /** Where the box ends below: its y plus its height. */
    default double getTotalHeight() { return getBottom(); }
}
