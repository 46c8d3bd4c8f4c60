package unnamed;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The typefaces loaded so far, by font file, so that each file is read once.
 */
public final class TypefaceCache {
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    private TypefaceCache() {
    }

    public static synchronized boolean contains(String file) {
        return TYPEFACES.containsKey(file);
    }

    public static synchronized Typeface get(String file) {
        return TYPEFACES.get(file);
    }

    public static synchronized void put(String file, Typeface typeface) {
        TYPEFACES.put(file, typeface);
    }
}
