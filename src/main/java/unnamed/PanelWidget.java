package unnamed;

/**
 * A box of cells (AndroidWidgetFactory.createPanel): a BoxLayout with a margin inside its edges,
 * a gap between cells and rounded corners.
 */
public interface PanelWidget extends BoxLayout {
    default void setMargin(double margin) { setPadding(margin, margin, margin, margin); }
    default void setMargin(double horizontal, double vertical) { setPadding(horizontal, vertical, horizontal, vertical); }
    default void setGap(double gap) { setSpacing(gap); }
    default void setItemSpacing(double gap) { setSpacing(gap); }
    default void setRadius(double radius) { setCornerRadius(radius); }
    /** Cells are centred across the box when gravity centres them horizontally (3), else kept at the start. */
    default void setGravity(int gravity) { setAlignment((gravity & 0xf) == 3 ? LayoutAlignment.CENTER : LayoutAlignment.LEFT); }
    default void setCellGravity(int cell, int gravity) { setGravity(gravity); }
}
