package unnamed;

/**
 * A view that shows the checked state of a registered id and reports the user's changes
 * (ViewBase binds checkbox entries to it).
 */
public interface CheckableView {
    void setChecked(int id, boolean checked);

    void setOnCheckedListener(ItemChangeListener listener);
}
