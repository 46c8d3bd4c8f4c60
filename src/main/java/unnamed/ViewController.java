package unnamed;

/**
 * Every int argument is the id of the item being queried or changed.
 */
public interface ViewController {
    void setEnabled(int i, boolean b);

    boolean isChecked2(int i);

    void setVisible(int i, boolean b);

    boolean isEnabled(int i);

    /** Whether the view has an item with this id; a view that keeps no items has none. */
    default boolean hasControl(int i) {
        return false;
    }

    /** Views that show items give their visibility; one that keeps none shows nothing. */
    default boolean isVisible(int i) {
        return false;
    }

    /** Views that show texts set the item's text; one that keeps none has nowhere to put it. */
    default void setText(int i, String text) {
    }
}
