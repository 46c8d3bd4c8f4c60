/*
 * Builds a FileDiskCache from a fixed key and directory held in its fields, taking the context and
 * callback version from each configuration it is given.
 */
package unnamed;

import java.io.File;

/**
 * Creates a {@link DiskCache} from the given key, directory and delegate factory.
 */
public class DiskCacheFactory implements DiskCache.Factory {

    public final String cacheKey;
    public final File cacheDirectory;
    public final DiskCache.Factory delegateFactory;

    public DiskCacheFactory(String cacheKey, File cacheDirectory, DiskCache.Factory delegateFactory) {

        this.cacheKey = cacheKey;
        this.cacheDirectory = cacheDirectory;
        this.delegateFactory = delegateFactory;
    }

    @Override
    public DiskCache create(DiskCache.Configuration context) {
        // The delegate factory receives the same configuration, and the cache it creates is passed
        // into the FileDiskCache as its last argument.
        return new FileDiskCache(
            context.context,
            cacheKey,
            cacheDirectory,
            context.callback.version,
            delegateFactory.create(context));
    }
}
