/*
 * Span that draws and measures its text with a fixed Typeface and shifts the baseline by a
 * fraction of the font ascent. applyTypeface fakes bold or italic that the old paint style had but
 * the new typeface lacks.
 */
package com.rennonex.app.android.span;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    public final Typeface typeface;
    public float baselineRatio;

    public CustomTypefaceSpan(String family, Typeface type, float baselineRatio) {
        super(family);
        this.typeface = type;
        this.baselineRatio = baselineRatio;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyTypeface(textPaint, typeface);
        // ascent() is negative, so a positive ratio raises the text: with ascent -20 and ratio
        // 0.5, baselineShift drops by 10.
        textPaint.baselineShift += (int) (textPaint.ascent() * baselineRatio);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
        paint.baselineShift += (int) (paint.ascent() * baselineRatio);
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // Keeps the style bits the old typeface had and tf lacks: an old BOLD_ITALIC (3) with tf
        // ITALIC (2) gives 1, so only fake bold is set.
        int fakeStyle = oldStyle & ~tf.getStyle();
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
