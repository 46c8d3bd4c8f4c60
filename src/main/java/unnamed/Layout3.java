package unnamed;

/**
 * Told which items of a list the user selected (one for a plain list, every checked one for a
 * multi-select list).
 */
public interface Layout3 {
    void onSelectionChanged(int listId, int[] items);
}
