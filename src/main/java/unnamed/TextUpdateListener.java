package unnamed;

/**
 * A ViewController that is notified with a view id and its new text.
 */
public interface TextUpdateListener extends ViewController {
    void onTextUpdated(int viewId, String text);

    /** Whether the view of that id is shown. */
    boolean isVisible(int viewId);

    /** Shows the marked-up text in the view of that id. */
    default void setMarkup(int viewId, String text) {
        onTextUpdated(viewId, text);
    }

    default void setMarkupText(int viewId, String text) {
        onTextUpdated(viewId, text);
    }
}
