package unnamed;

/**
 * Told which positions of a list were selected.
 */
public interface ListSelectionListener {
    void onListSelection(int id, int[] index);
}
