package unnamed;

/**
 * Fills tab index's button and content container of a toolbar.
 */
public interface ToolbarItemCallback {
    void bindItem(int index, CheckboxWidget tabButton, Container itemContainer);
}
