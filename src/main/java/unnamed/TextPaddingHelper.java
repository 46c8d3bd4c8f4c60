package unnamed;

import android.widget.TextView;

/**
 * Spaces a text's lines: the extra line spacing, and the vertical padding that keeps the first
 * and last line's glyphs inside the view.
 */
public final class TextPaddingHelper {
    private TextPaddingHelper() {
    }

    /** margin: extra space between lines; padding: above and below; side: left and right. */
    public static void apply(TextView view, int margin, int fontSize, int padding, int side) {
        view.setLineSpacing(margin, 1f);
        view.setPadding(side, padding, side, padding);
    }
}
