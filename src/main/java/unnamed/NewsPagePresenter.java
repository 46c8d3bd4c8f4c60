package unnamed;

/**
 * One page of a tabbed popup (the what's-new tabs): a presenter on its own view, whose content
 * view shows one document (DOCUMENT_WEBVIEW).
 */
public class NewsPagePresenter extends StateManager<AppContext> {
    public static final int DOCUMENT_WEBVIEW = IdGenerator.nextId();

    public NewsPagePresenter(ViewState state, int viewId) {
        super(state, viewId);
    }
}
