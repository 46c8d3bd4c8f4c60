package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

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
    public void process(Object tag) {
        // Already on disk: report success at once without loading.
        if (this.imageCacheTask.isCached(this.url)) {
            notifySuccess(null);
            return;
        }
        // Loads only to fill the disk cache. Memory caching is off, so the bitmap is not kept.
        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true).cacheInMemory(false).build();
        ImageLoader.getInstance().loadImage(this.url, options, new LoadListener(this));
    }
}
