package unnamed;

/**
 * Every int argument is the id of the item being queried or changed.
 */
public interface ViewController {
    void setEnabled(int i, boolean b);

    boolean isChecked2(int i);

    void setVisible(int i, boolean b);

    boolean isEnabled(int i);

    /** Whether the layout has an item with this id. */
    boolean hasControl(int id);
}
