package unnamed;

import android.util.Base64;

/**
 * Base64 of the standard alphabet; missing padding is allowed.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
