package unnamed;

/**
 * Told which items of a list the user selected (one for a plain list, every checked one for a
 * multi-select list).
 */
public interface ItemSelectionListener {
    void onSelectionChanged(int listId, int[] items);
}
