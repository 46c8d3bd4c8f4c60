package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

/**
 * Checks provided Paint for Glyph availability
 */
public final class GlyphSupport {
    /**
     * Two UTF-16 chars; the getTextBounds call below measures indices 0 to 2, so this string must
     * stay exactly two chars long.
     */
    private static final String TOFU_STRING = "\uDB3F\uDFFD";
    private static final String EM_STRING = "m";
    // ThreadLocal cache of <tofu, text> rect pair
    public static final ThreadLocal<Pair2<Rect, Rect>> rectCache = new ThreadLocal<>();

    /**
     * Check Paint to see whether Glyph for given text is available
     *
     * @param paint Paint to check for Glyph in
     * @param str   Text to check Glyph for
     * @return true if Paint supports Glyph for given text, false - else
     */
    public static boolean hasGlyph(Paint paint, String str) {
        // From API 23, Paint.hasGlyph answers directly. The width checks below run only on older
        // releases.
        if (Build.VERSION.SDK_INT >= 23) {
            return Api23.hasGlyph(paint, str);
        }
        final int length = str.length();
        // A lone whitespace char counts as supported without being measured.
        if (length == 1 && Character.isWhitespace(str.charAt(0))) {
            return true;
        }
        float tofuWidth = paint.measureText(TOFU_STRING);
        float emWidth = paint.measureText(EM_STRING);
        float strWidth = paint.measureText(str);
        // Zero width means nothing was drawn, so an empty string is also reported as unsupported.
        if (strWidth == 0f) {
            return false;
        }
        // True when str holds more than one code point. A single surrogate pair is one code point,
        // so it does not count.
        boolean isSurrogatePair = str.codePointCount(0, str.length()) > 1;
        if (isSurrogatePair) {
            if (strWidth > 2 * emWidth) {
                // More than one code point yet wider than two "m": treated as not supported
                return false;
            }
            float measuredWidth = 0f;
            for (int i = 0; i < length; ) {
                int codePoint = str.codePointAt(i);
                int count = Character.charCount(codePoint);
                measuredWidth += paint.measureText(str, i, i + count);
                i += count;
            }
            // If the whole string is at least as wide as its code points measured one by one, they
            // were not joined into one glyph. Example: two parts of width 10 each and a whole of
            // 20 gives false; a whole of 12 goes on.
            if (strWidth >= measuredWidth) {
                return false;
            }
        }
        if (strWidth == tofuWidth) {
            // Same width as the tofu glyph: compare the rendered bounds to tell them apart
            final Pair2<Rect, Rect> renderedTofuAndGivenStatement = obtainRects();
            paint.getTextBounds(TOFU_STRING, /* start */ 0, /* end */ 2, renderedTofuAndGivenStatement.first /* tofu */);
            paint.getTextBounds(str, /* start */ 0, /* end */ length, renderedTofuAndGivenStatement.second);

            // Different bounds mean a real glyph that happens to share the tofu width.
            return !renderedTofuAndGivenStatement.first.equals(renderedTofuAndGivenStatement.second);
        } else {
            return true;
        }
    }

    /**
     * Obtain Rects pair from {@link #rectCache}
     */
    public static Pair2<Rect, Rect> obtainRects() {
        // Each thread reuses one Rect pair, cleared on every call. A caller must not hold the pair
        // across another call on the same thread.
        final ThreadLocal<Pair2<Rect, Rect>> localRectCache = rectCache;
        Pair2<Rect, Rect> rectPairs = localRectCache.get();
        if (rectPairs == null) {
            rectPairs = new Pair2<>(/* tofuPair */ new Rect(), /* otherPair */ new Rect());
            localRectCache.set(rectPairs);
        } else {
            rectPairs.first.setEmpty();
            rectPairs.second.setEmpty();
        }
        return rectPairs;
    }

    /**
     * Keeps the Paint.hasGlyph call in its own class, reached only when SDK_INT >= 23.
     */
    public static class Api23 {
        public static boolean hasGlyph(Paint paint, String string) {
            return paint.hasGlyph(string);
        }
    }
}
