package unnamed;

/**
 * A view's widgets by id: click listeners, visibility, enabled state and texts (ButtonPanel), the
 * count of a list's items, long-press handlers and checkbox states.
 */
public interface ListPanel extends ButtonPanel {
    int getCount(int id);
    void onUpdate(ChangeHandler changeHandler);
    boolean isChecked(int id);
}
