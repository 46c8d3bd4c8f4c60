package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;

/**
 * The Android amount text: a text view whose start() counts the first number in its text up from
 * zero over one second, keeping the words around it.
 */
public class TextAmountView extends TextViewWidget implements TextAmountWidget {
    public static final long COUNT_MILLIS = 1000;
    /** The bitmap font's glyph table; Android draws the text with the font of the table's name instead (fonts/font_orange.ttf). */
    public final RectTable glyphs;

    public TextAmountView(Context context, RectTable glyphs) {
        super(context);
        this.glyphs = glyphs;
        // The font is the one the glyph table names (fontspec_orange.json: font_orange), so a size set before any font has a font.
        this.text = glyphs.keys.get(0);
    }

    @Override
    public void start() {
        final String text = getText2();
        if (text == null) {
            return;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(text);
        if (!m.find()) {
            return;
        }
        final String before = text.substring(0, m.start());
        final String after = text.substring(m.end());
        final long total = Long.parseLong(m.group());
        ValueAnimator counter = ValueAnimator.ofFloat(0f, 1f);
        counter.setDuration(COUNT_MILLIS);
        counter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                setText2(before + (f >= 1f ? total : Math.round(f * (double) total)) + after);
            }
        });
        counter.start();
    }
}
