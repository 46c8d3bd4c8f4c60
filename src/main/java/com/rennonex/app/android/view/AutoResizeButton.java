package com.rennonex.app.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * Button that records its original text size. After a size or text change, it passes the available
 * text area to resizeText on the next layout.
 */
public class AutoResizeButton extends Button {

    public static final float MIN_TEXT_SIZE = 5;

    private static final int MEASURE_SAFETY = 2;

    private static final String mEllipsis = "...";

    public interface OnResizeListener {

    }

    public boolean needsResize = false;

    // Attributes
    public float maxTextSize = 0;

    public float minTextSize = MIN_TEXT_SIZE;

    public float spacingMultiplier = 1.0f;

    public float spacingAdd = 0.0f;

    // To restore the original size on text change
    public float originalTextSize;

    // Text size has changed listener
    public OnResizeListener onResizeListener;

    public void resizeText(int width, int height) {
    }

    /**
     * Resets the text size to its original measured value
     */
    public void resetTextSize() {
        // Calls the superclass directly so the setTextSize override here does not overwrite
        // originalTextSize. maxTextSize is reset to the same value.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        maxTextSize = originalTextSize;
    }

    /**
     * Returns max text size
     * 
     * @return Max text size in pixels
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Returns min text size
     * 
     * @return Min text size in pixels
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Once needsResize is set, nothing in this class clears it, so every later layout calls
        // resizeText.
        if (changed || needsResize) {
            // Pass the available text area to resizeText
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // Every text change restores the original size before the next layout resizes again.
        needsResize = true;
        // Reset the text size to its original value
        resetTextSize();
    }

    /**
     * Update the multiplier and extra space between lines of text or the original
     * TextView.
     * 
     * @param add
     *            value to add
     * @param mult
     *            multiplier
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Kept equal to the values passed to the superclass.
        spacingMultiplier = mult;
        spacingAdd = add;
    }

    /**
     * Set the upper text size limit and invalidate the view
     * 
     * @param maxTextSize
     *            Maximum text size
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Set the lower text size limit and invalidate the view
     * 
     * @param minTextSize
     *            Minimum text size
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Register listener to receive resize notifications
     * 
     * @param listener
     */
    public void setOnResizeListener(OnResizeListener listener) {
        onResizeListener = listener;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // getTextSize is in pixels, so the recorded size is in px whatever unit was passed.
        // resetTextSize reapplies it as COMPLEX_UNIT_PX.
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        originalTextSize = getTextSize();
    }

    /**
     * Constructors
     */
    public AutoResizeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        originalTextSize = getTextSize();
    }

    public AutoResizeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalTextSize = getTextSize();
    }

    public AutoResizeButton(Context context) {
        super(context);
        originalTextSize = getTextSize();
    }

}
