package unnamed;

/**
 * Implementors are notified only after a layout pass has changed the view.
 */
public interface LayoutCallback {
    /**
     * Callback fired after a layout phase has been done and to notify
     * the implementor that changes to the view have been made.
     */
    public void onLayout(ViewNode node);
}
