/*
 * Fetches the remote hash metadata: it picks the metadata URL for the loader's folder and fetches
 * it without cache. HashesResponseHandler then completes or fails this task.
 */
package unnamed;

/**
 * Fetches the icon hashes to determine what to download.
 */
public class FetchHashesTask extends CompletionCallback {
    public final GameIconLoader loader;
    public final AppContext context;
    public final String errorTitle;

    public FetchHashesTask(GameIconLoader loader, AppContext context, String errorTitle) {
        this.loader = loader;
        this.context = context;
        this.errorTitle = errorTitle;
    }

    @Override
    public void process(Object context) {
        // The cast requires the web data loader to be an IconDownloader; any other implementation
        // throws ClassCastException here.
        String url = ((IconDownloader) this.context.getWebDataLoader()).pickMetadataUrl(this.loader.folder);
        this.context.fetchWithoutCache(url, new HashesResponseHandler(this));
    }
}
