/*
 * Wraps another ImageCache so that storing a bitmap first evicts a cached key the comparator calls
 * equal to the new key. Keys, get and remove pass straight through, so lookups still need the
 * exact key.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;

public class KeyMatchingCache implements ImageCache {
    public final ImageCache delegate;
    /**
     * Decides which stored keys count as the same entry as a new key.
     */
    public final Comparator<String> keyComparator;

    public KeyMatchingCache(ImageCache imageCache, Comparator<String> comparator) {
        this.delegate = imageCache;
        this.keyComparator = comparator;
    }

    @Override
    public Collection<String> keys() {
        return this.delegate.keys();
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // drop any existing entry whose key compares equal before storing the new one
        synchronized(this.delegate) {
            String existingKey = null;

            // Only the first matching key is removed, including one equal to key itself; the put
            // below runs outside the lock.
            for(String cachedKey : this.delegate.keys()) {
                if(this.keyComparator.compare(key, cachedKey) == 0) {
                    existingKey = cachedKey;
                    break;
                }
            }

            if(existingKey != null) {
                this.delegate.remove(existingKey);
            }
        }

        return this.delegate.put(key, value);
    }

    @Override
    public Bitmap get(String key) {
        return this.delegate.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        return this.delegate.remove(key);
    }
}
