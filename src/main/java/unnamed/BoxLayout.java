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
    /** When on (the default), the box places its children again on each change. */
    void setLayoutEnabled(boolean enabled);
}
