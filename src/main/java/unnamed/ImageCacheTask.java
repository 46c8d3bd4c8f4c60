/*
 * Creates load tasks that pull an image into the image loader's disk cache, and answers whether a
 * uri is already cached there.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ImageCacheTask extends AbstractImageLoader {
    @Override
    public CompletionCallback toLoadTask(String uri) {
        return new CacheLoadTask(this, uri);
    }

    public boolean isCached(String uri) {
        File file;
        if (uri == null || (file = ImageLoader.getInstance().getDiskCache().get(uri)) == null) {
            return false;
        }
        // A cache entry counts only while its file still exists on disk.
        return file.exists();
    }
}
