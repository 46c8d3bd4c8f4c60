/*
 * Shrinks the displayed text size in one-pixel steps until the laid-out text fits the content box
 * height, never going below minTextSize. originalTextSize is the base size set through
 * setTextSize; each refit starts there, capped by a positive maxTextSize, and only the setTextSize
 * overrides change that base. A size change flags a refit and drops the captured box, which the
 * next onLayout recomputes before refitting. A text change restores the base size and refits at
 * once.
 */
package com.rennonex.app.android.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ResizableTextView extends TextView {
    /**
     * Base size in pixels, taken from getTextSize(); written by the constructor and the
     * setTextSize overrides, never by refitText.
     */
    public float originalTextSize;
    public boolean needsRefit = false;
    public float initialTextSize = -1;
    /**
     * Zero or less means no cap on the starting size of a refit.
     */
    public float maxTextSize = 0f;
    public float minTextSize = 8;
    public static final float MIN_TEXT_SIZE = 8;
    public boolean sizesInitialized;
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;
    public int viewHeight;
    public int viewWidth;

    public ResizableTextView(final Context context) {
        this(context, null);
    }
    public ResizableTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizableTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialTextSize = originalTextSize = getTextSize();
        sizesInitialized = false;
    }

    /**
     * Measures on a copy of the paint so the view's own paint keeps its size, and uses the stored
     * line spacing; returns the laid-out height in pixels.
     */
    public final int measureTextHeight(final CharSequence text, final TextPaint paint, final int width, final float textSize) {
        final TextPaint cached = new TextPaint(paint);
        cached.setTextSize(textSize);
        final StaticLayout staticLayout = new StaticLayout(text, cached, width, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, true);
        return staticLayout.getHeight();
    }

    /**
     * Makes the base size both the shown size and the cap, so the next refit starts from it.
     */
    public void restoreTextSize() {
        if (originalTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            maxTextSize = originalTextSize;
        }
    }

    public void measureAndRefit() {
        viewHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        refitText(viewWidth, viewHeight);
    }

    /**
     * Example with base 20, no cap and a 120 px box: if the text is 130 px tall at 20, 125 at 19
     * and 118 at 18, the loop stops at 18 and that size is applied.
     */
    public void refitText(final int textWidth, final int textHeight) {
        final CharSequence text = getText();

        if (text == null || text.length() == 0 || textHeight <= 0 || textWidth <= 0 || originalTextSize == 0) {
            return;
        }
        final TextPaint textPaint = getPaint();
        final float oldTextSize = textPaint.getTextSize();
        float targetTextSize = maxTextSize > 0 ? Math.min(originalTextSize, maxTextSize)
                : originalTextSize;
        int textHeightResult = measureTextHeight(text, textPaint, textWidth, targetTextSize);

        while (textHeightResult > textHeight && targetTextSize > minTextSize) {
            // With a minimum of 8.5, a target of 9 steps to 8.5 rather than 8.
            targetTextSize = Math.max(targetTextSize - 1, minTextSize);
            textHeightResult = measureTextHeight(text, textPaint, textWidth, targetTextSize);
        }

        // Even the minimum is too tall here, so no size is applied and needsRefit keeps its value.
        if (targetTextSize == minTextSize && textHeightResult > textHeight) {
            return;
        }
        // This uses super, so originalTextSize keeps the base size that each refit starts from.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);

        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        needsRefit = false;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        if (changed || needsRefit) {
            if (!sizesInitialized) {
                // The content box is captured on the first layout and again after each size change.
                viewWidth = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
                viewHeight = bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop();
                sizesInitialized = true;
            }
            refitText(viewWidth, viewHeight);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        if (w != oldw || h != oldh) {
            needsRefit = true;
            sizesInitialized = false;
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // Restoring first lets shorter new text grow back to the base size instead of starting
        // from the last fitted size.
        needsRefit = true;
        restoreTextSize();
        measureAndRefit();
    }

    @Override
    public void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Drops a pending refit, so onLayout then refits only if its bounds changed.
        needsRefit = false;
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    public void setMaxTextSize(final float maxTextSize) {
        this.maxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    public void setMinTextSize(final float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);

        originalTextSize = getTextSize();
        if (initialTextSize < 0) {
            initialTextSize = originalTextSize;
        }
    }

    /**
     * The base is stored in pixels: with COMPLEX_UNIT_DIP, size 10 on a density-2 screen gives
     * originalTextSize 20.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        originalTextSize = getTextSize();
        if (initialTextSize < 0) {
            initialTextSize = originalTextSize;
        }
    }
}
