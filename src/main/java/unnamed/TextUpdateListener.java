package unnamed;

/**
 * A ViewController that is notified with a view id and its new text.
 */
public interface TextUpdateListener extends ViewController {
    void onTextUpdated(int viewId, String text);
}
