package unnamed;

public interface ContentWidget extends ViewWidget {
    /** Shows the given HTML document. */
    void setHtml(String html);

    /** The callback gets the loaded document's content height (an Integer). */
    void setLoadCallback(SuccessCallback callback);
}
