package unnamed;

/**
 * Long-press handlers and checkbox states of a view's registered ids.
 */
public interface ViewLifecycle {
    void addChangeHandler(ChangeHandler handler);

    boolean isChecked(int id);
}
