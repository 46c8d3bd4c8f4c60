package unnamed;

public class CacheLoadTask extends CompletionCallback {
    public final ImageCacheTask imageCacheTask;
    public final String url;

    public CacheLoadTask(ImageCacheTask imageCacheTask, String url) {
        this.imageCacheTask = imageCacheTask;
        this.url = url;
    }

    /** The image is in the disk cache: the step resolves with the value. */
    public void notifySuccess(Object value) {
        resolve(value);
    }

    /** The load failed (error is the image loader's reason, null when cancelled). */
    public void notifyFailure(Object error, String message) {
        accept(error, message);
    }

    @Override // unnamed.CompletionCallback
    public void execute(Object tag) {
        // Already on disk: report success at once without loading.
        if (this.imageCacheTask.isCached(this.url)) {
            notifySuccess(null);
            return;
        }
        // Loads only to fill the disk cache. Memory caching is off, so the bitmap is not kept.
        DisplayOptions options = new DisplayOptions.Builder().scaleMode(ScaleMode.EXACTLY).cacheOnDisk(true).cacheInMemory(false).build();
        ImageFetcher.getInstance().loadImage(this.url, options, new LoadListener(this));
    }
}
