package unnamed;

/**
 * A view's answers to its state: the loaded theme (onResult, onError), web content for a
 * registered id, and the interactions its widgets report to.
 */
public interface ViewCallbacks extends ResultListener6 {
    ViewInteractions getViewInteractions();

    void setWebData(int id, String html);
}
