package unnamed;

/**
 * A text view whose items can be checked.
 */
public interface CheckboxPanel extends TextInputView {

    /**
     * Set this view's checked state.
     * @param viewId the id of the target view to check
     * @param checked whether to check ({@code true}) or uncheck ({@code false}) the view
     */
    void setChecked(int viewId, boolean checked);

    /**
     * @param layoutId a target view to query
     * @return this view's checked state
     */
    boolean isChecked3(int layoutId);

    /**
     * Register the given change listener.
     * @param listener a change listener to add
     */
    void addListener(CheckedChangeListener listener);

    /**
     * Remove the change listener that was previously registered with
     * {@link #addListener(CheckedChangeListener)}
     * @param listener a change listener to remove
     */
    void removeListener(CheckedChangeListener listener);

}
