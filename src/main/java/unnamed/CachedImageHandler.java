/*
 * Resolves an image key to a drawable and registers each hit under a fresh id, falling back to the
 * parent handler when neither source yields a bitmap drawable. The lookup tries the shared theme
 * drawable cache first, then decodes a file named by the key under cacheDir. getImageSize and
 * getImage ask the parent first and consult the map only when the parent returns null. The
 * drawables map is shared across these methods and is locked on itself for every read and write
 * shown here.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class CachedImageHandler extends AnimationHandler {
    /**
     * Maps an id from IdGenerator to the drawable, its size, its key and its source; filled by
     * loadImage and emptied by release.
     */
    public final HashMap<Integer, Entry> drawables;
    /**
     * Directory that file lookups resolve keys against; if it is still null, File treats the key
     * as a path on its own.
     */
    public File cacheDir;

    public CachedImageHandler(final Context context) {
        super(context);
        this.drawables = new HashMap<Integer, Entry>();
    }

    @Override
    public void release() {
        if (this.drawables != null) {
            synchronized (this.drawables) {
                // Nulls each entry's drawable before the map is cleared, while the lock is held.
                this.releaseDrawables();
                this.drawables.clear();
                System.gc();
            }
        }
    }

    @Override
    public int loadImage(final String s) {
        final ThemeDrawableCache instance = ThemeDrawableCache.getInstance();
        final Context context = this.getContext();
        // A theme cache hit wins over the file, so fromFile stays false for it.
        final Drawable cached = instance.loadDrawable(context, s, false);
        boolean fromFile;
        BitmapDrawable drawable;
        if (cached != null) {
            fromFile = false;
            // A cache hit that is not a BitmapDrawable leaves drawable null, so control skips the
            // file and goes straight to the parent handler.
            if (cached instanceof BitmapDrawable) {
                drawable = (BitmapDrawable)cached;
            }
            else {
                drawable = null;
            }
        }
        else {
            // Reached only on a cache miss; a null bitmap from a missing or undecodable file also
            // ends at the parent handler.
            final Bitmap bitmap = BitmapLoader.decode(new File(this.cacheDir, s).getPath(), 1f);
            fromFile = true;
            if (bitmap == null) {
                drawable = null;
            }
            else {
                drawable = new BitmapDrawable(this.getContext().getResources(), bitmap);
            }
        }
        if (drawable != null) {
            // Every successful load gets a new id, so loading the same key twice yields two
            // entries.
            final int id = IdGenerator.nextId();
            final ImageSize size = new ImageSize();
            // Size is taken from the drawable's intrinsic dimensions at load time and stored next
            // to it.
            size.width = drawable.getIntrinsicWidth();
            size.height = drawable.getIntrinsicHeight();
            final Entry entry = new Entry();
            entry.drawable = drawable;
            entry.size = size;
            entry.key = s;
            entry.fromFile = fromFile;
            synchronized (this.drawables) {
                this.drawables.put(id, entry);
                return id;
            }
        }
        try {
            // Rethrows a missing resource with the key in the message.
            return super.loadImage(s);
        }
        catch (Resources.NotFoundException ex) {
            throw new Resources.NotFoundException("Resource not found: " + s);
        }
    }

    @Override
    public ImageSize getImageSize(final int n) {
        final ImageSize size = super.getImageSize(n);
        if (size == null) {
            synchronized (this.drawables) {
                // Ids issued by the parent take precedence; the map is only checked when the
                // parent has no size.
                if (this.drawables.containsKey(n)) {
                    return this.drawables.get(n).size;
                }
            }
        }
        return size;
    }

    @Override
    public BitmapDrawable getImage(final int n) {
        final BitmapDrawable image = super.getImage(n);
        if (image == null) {
            synchronized (this.drawables) {
                if (this.drawables.containsKey(n)) {
                    return this.drawables.get(n).drawable;
                }
            }
        }
        return image;
    }

    /**
     * Not synchronized itself; release calls it while holding the map's lock, and other callers
     * would need that lock too.
     */
    public final void releaseDrawables() {
        final Iterator<Entry> iterator = this.drawables.values().iterator();
        while (iterator.hasNext()) {
            final Entry value = iterator.next();
            if (value != null && value.drawable != null) {
                value.drawable = null;
            }
        }
    }

    public void setCacheDir(final String s) {
        this.cacheDir = new File(s);
    }

    /**
     * Record for one loaded image; fromFile is true only when the bitmap came from decoding a file
     * under cacheDir.
     */
    public static class Entry {
        public ImageSize size;
        public BitmapDrawable drawable;
        public String key;
        public boolean fromFile;
    }
}
