/*
 * Draws a horizontal progress bar from skinnable pieces: a three-part background, then the bar,
 * then an optional text label. The bar is drawn one of two ways. Without mask bitmaps it is a fill
 * with an end cap. With masks it is built in an offscreen bitmap: fill, decoration, masked ends,
 * overlays. setValue turns a value into a 0..1 fraction using the range from setValueRange. onDraw
 * eases a displayed fraction toward that target and keeps invalidating until they match. The
 * setters store drawables and request a redraw through postInvalidate, so they can be called from
 * any thread.
 */
package com.ixledor.gta.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;
import unnamed.ShadowTextRenderer;
import unnamed.TypefaceUtils;
import unnamed.ValueWriter;

public class ProgressBarControl extends View implements ValueWriter {

    public enum ValueType {
        NONE,
        VALUE,
        VALUE_IN_PERCENT
    }

    public Drawable barCap;
    public Drawable barFill;
    public Drawable barTrack;
    public Bitmap barDecoration;
    public Bitmap barMaskStart;
    public Bitmap barMaskEnd;
    public Drawable backgroundStart;
    public Drawable backgroundFill;
    public Drawable backgroundEnd;
    public Drawable overlayStart;
    public Drawable overlayFill;
    public Drawable overlayEnd;
    public TextPaint textPaint;
    public Bitmap offscreenBitmap;
    public Canvas offscreenCanvas;
    public Paint paint;
    public PorterDuffXfermode clearMode;
    public ValueType valueType = ValueType.NONE;
    /**
     * Target fraction, kept in [0,1] by setValue.
     */
    public float progressFraction;
    /**
     * Fraction actually drawn; onDraw moves it toward progressFraction frame by frame.
     */
    public float displayedProgress;
    public boolean showProgressAtZero;
    /**
     * Multiplied by the bar's right edge in drawBarDecoration to place the right edge of the first
     * decoration tile.
     */
    public float decorationWidth;
    public int minValue;
    public int maxValue;
    public int value;
    /**
     * When set, the fill end follows progress across the full width and the end mask stays at a
     * fixed position instead of travelling with the fill.
     */
    public boolean valueAnchored;

    public ProgressBarControl(Context context) {
        this(context, null);
    }

    public ProgressBarControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT removes destination pixels wherever the source is opaque, so drawing a mask
        // bitmap with this mode cuts its shape out of the fill already drawn.
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // Center is the default anchor; drawLabel reads the current alignment to choose where the
        // text line starts.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Reference height for scaling the background pieces: the first non-null of start, fill, end.
     * With no pieces it falls back to the view height, which gives a scale of 1 in onDraw.
     */
    private int getBackgroundHeight() {
        return (backgroundStart != null) ? backgroundStart.getIntrinsicHeight()
                : (backgroundFill != null) ? backgroundFill.getIntrinsicHeight()
                : (backgroundEnd != null) ? backgroundEnd.getIntrinsicHeight()
                : getHeight();
    }

    /**
     * Same lookup as getBackgroundHeight, but over the overlay drawables.
     */
    private int getBarOverlayHeight() {
        return (overlayStart != null) ? overlayStart.getIntrinsicHeight()
                : (overlayFill != null) ? overlayFill.getIntrinsicHeight()
                : (overlayEnd != null) ? overlayEnd.getIntrinsicHeight()
                : getHeight();
    }

    private String getLabelValue() {
        switch (valueType) {
            case VALUE:
                return String.valueOf(value);
            case VALUE_IN_PERCENT:
                // The cast truncates, so a fraction of 0.999 is shown as "99%".
                return String.format("%d%%", (int) (progressFraction * 100f));
            default:
                // Null makes drawLabel skip text entirely.
                return null;
        }
    }

    public final void drawBackground(Canvas canvas, int x, int y, int w, int h) {

        int maxX = x + w;
        int maxY = y + h;

        // Pieces keep their aspect ratio at height h. Example: reference height 20 and h 40 give
        // scale 2, so a start piece 8px wide is drawn 16px wide.
        float scale = (float) h / (float) getBackgroundHeight();

        if (backgroundStart != null) {
            int dx = (int) (backgroundStart.getIntrinsicWidth() * scale);
            backgroundStart.setBounds(x, y, x + dx, maxY);
            backgroundStart.draw(canvas);
            // Start and end pieces shrink the span left for the fill, so the fill is stretched
            // only between them.
            x = x + dx;
        }
        if (backgroundEnd != null) {
            int dx = (int) (backgroundEnd.getIntrinsicWidth() * scale);
            backgroundEnd.setBounds(maxX - dx, y, maxX, maxY);
            backgroundEnd.draw(canvas);
            maxX = maxX - dx;
        }
        if (backgroundFill != null) {
            backgroundFill.setBounds(x, y, maxX, maxY);
            backgroundFill.draw(canvas);
        }
    }

    public final void drawBarWithCap(Canvas canvas, float progress, int x, int y, int w, int h) {

        // At exactly zero nothing is drawn; showProgressAtZero is not consulted on this path.
        if (progress == 0) {
            return;
        }

        // Worked example: w 200, progress 0.5 and a 20px cap give end 100 and a cap reserve of 27.
        // The fill runs to 77 (100 minus 27 times 0.85), and the cap spans 73 to 93. The fill
        // therefore stops under the left part of the cap.
        float end = w * progress;

        float cap = 0;
        if (barCap != null) {
            cap = 1.35f * barCap.getIntrinsicWidth();
        }

        if (barFill != null) {
            int maxX = (int) (end - cap * 0.85);
            if (maxX > x) {
                barFill.setBounds(x, y, maxX, y + h);
                barFill.draw(canvas);
            }
        }

        if (barCap != null) {
            int cx = (int) (end - cap);
            int maxX = cx + barCap.getIntrinsicWidth();
            if (maxX > cx) {
                barCap.setBounds(cx, y, maxX, y + h);
                barCap.draw(canvas);
            }
        }

    }

    public final void drawBarDecoration(Canvas canvas, Paint paint, int x, int y, int w, int h) {

        // Tile width keeps the bitmap's aspect ratio at height h, with a floor of 1px. Example: an
        // 8x16 bitmap at h 32 gives 16px tiles.
        int decoWidth = Math.max(1, (int) ((float) h / (float) barDecoration.getHeight()
                * barDecoration.getWidth()));

        int maxX = x + w;
        int xOffset = (int) (maxX * decorationWidth);

        canvas.save();
        canvas.clipRect(x, y, maxX, y + h);

        Rect destRect = new Rect(xOffset - decoWidth, y, xOffset, y + h);

        // Tile the decoration leftwards until the start of the bar is covered.
        boolean cont = true;
        // A tile is drawn only if it starts left of maxX. The loop stops once a tile's left edge
        // is at or before x, so the last tile straddles the bar start and is trimmed by the clip.
        while (cont) {
            if (destRect.left < maxX) {
                canvas.drawBitmap(barDecoration, null, destRect, paint);
            }
            cont = destRect.left > x;
            if (cont) {
                destRect.right = destRect.left;
                destRect.left = destRect.right - decoWidth;
            }
        }

        canvas.restore();
    }

    public final void drawMaskedBar(Canvas canvas, float progress, int x, int y, int w, int h) {

        // Returning leaves only the background; showProgressAtZero forces the masked pieces and
        // overlays to draw even at zero.
        if (progress == 0 && !showProgressAtZero) {
            return;
        }

        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        // The bitmap is cached across frames and recreated, after recycling the old one, only when
        // the bar size changes.
        if (offscreenBitmap == null) {
            offscreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            offscreenCanvas = new Canvas(offscreenBitmap);
        } else if (offscreenBitmap.getWidth() != w
                || offscreenBitmap.getHeight() != h) {
            offscreenBitmap.recycle();
            offscreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            offscreenCanvas = new Canvas(offscreenBitmap);
        }

        // Clearing is required because the cached bitmap still holds the previous frame's fill.
        offscreenBitmap.eraseColor(0x00000000);

        int bwS = (barMaskStart != null) ? barMaskStart.getWidth() : 0;
        int bhS = (barMaskStart != null) ? barMaskStart.getHeight() : 0;
        int bwE = (barMaskEnd != null) ? barMaskEnd.getWidth() : 0;
        int bhE = (barMaskEnd != null) ? barMaskEnd.getHeight() : 0;

        // Scale comes from the start mask height, else the end mask height, else 1, so both masks
        // are scaled by the same factor.
        float scale = (bhS > 0) ? ((float) h / (float) bhS) : ((bhE > 0) ? ((float) h / (float) bhE) : 1);

        float startWidth = scale * bwS;
        float endWidth = scale * bwE;

        float fillRatio = (w - startWidth - endWidth) / w;
        float maskOffset = startWidth + endWidth + x;

        // Example: w 200, h 20, x 0 and two 10x20 masks give scale 1 and fillRatio 0.9. maskOffset
        // is 20, so progress 0.5 puts the fill end at 110. The x+1 floor keeps the fill rect at
        // least 1px wide.
        int fillBarEndX = Math.max(x + 1, (int) (maskOffset + progress * fillRatio * w));

        if (valueAnchored) {
            fillBarEndX = Math.max(x + 1, (int) (progress * w + x));
        }

        // Only a BitmapDrawable fill is drawn here; other drawable types leave the masked bar
        // without a fill.
        if (barFill instanceof BitmapDrawable) {
            barFill.setBounds(x, y, fillBarEndX, y + h);
            offscreenCanvas.drawBitmap(((BitmapDrawable) barFill).getBitmap(), null, barFill.getBounds(), paint);
        }

        if (barDecoration != null) {
            drawBarDecoration(offscreenCanvas, paint, x, y, fillBarEndX - x, h);
        }

        paint.setXfermode(clearMode);

        Rect startDestRect = null;
        Rect endDestRect = null;

        if (barMaskStart != null) {
            startDestRect = new Rect(x, y, x + Math.max(1, (int) startWidth), y + h);
            offscreenCanvas.drawBitmap(barMaskStart, null, startDestRect, paint);
        }
        if (barMaskEnd != null) {
            int maxXOffset = fillBarEndX;
            if (valueAnchored) {
                // Anchored mode pins the end mask where full progress would put it. In the example
                // above that is 20 + 180 + 1, which is 201.
                maxXOffset = (int) (maskOffset + w * fillRatio + 1f);
            }
            endDestRect = new Rect(maxXOffset - Math.max(1, (int) endWidth), y, maxXOffset, y + h);
            offscreenCanvas.drawBitmap(barMaskEnd, null, endDestRect, paint);
        }

        // Resetting the mode matters because this paint is shared with the fill and decoration
        // drawing on the next frame.
        paint.setXfermode(null);

        if (overlayStart != null || overlayFill != null || overlayEnd != null) {
            // Passing the mask rects lines the overlay ends up with the cut-out ends; the overlay
            // width stops at the fill end.
            drawBarOverlays(offscreenCanvas, x, y, fillBarEndX - x, h, startDestRect, endDestRect);
        }

        canvas.drawBitmap(offscreenBitmap, x, y, null);
    }

    public final void drawBarOverlays(Canvas canvas, int x, int y, int w, int h, Rect startRect, Rect endRect) {

        int leftOffset = x;
        int rightOffset = x + w;

        // Overlay pieces are scaled to h by the first non-null overlay's height.
        float scale = (float) h / (float) getBarOverlayHeight();

        if (overlayStart != null) {
            if (startRect == null) {
                // Without a mask rect, the start overlay takes its scaled intrinsic width from x.
                int dx = (int) (scale * overlayStart.getIntrinsicWidth());
                startRect = new Rect(x, y, x + dx, y + h);
            }
            overlayStart.setBounds(startRect);
            overlayStart.draw(canvas);
            leftOffset = startRect.right;
        }
        if (overlayEnd != null) {
            int dx = (int) (scale * overlayEnd.getIntrinsicWidth());
            if (endRect == null) {
                // Without a mask rect, the end overlay is right-aligned to the fill end, and the
                // fill overlay spans whatever remains between the two ends.
                endRect = new Rect(rightOffset - dx, y, rightOffset, y + h);
            }
            overlayEnd.setBounds(endRect);
            overlayEnd.draw(canvas);
            rightOffset = endRect.left;
        }
        if (overlayFill != null) {
            overlayFill.setBounds(leftOffset, y, rightOffset, y + h);
            overlayFill.draw(canvas);
        }
    }

    public final void drawLabel(Canvas canvas, String value, int x, int y, int w, int h) {

        if (value == null) {
            return;
        }

        float lineX = 0;

        int bhS = (barMaskStart != null) ? barMaskStart.getHeight() : 0;
        int bhE = (barMaskEnd != null) ? barMaskEnd.getHeight() : 0;

        float scale = (bhS > 0) ? ((float) h / (float) bhS) : ((bhE > 0) ? ((float) h / (float) bhE) : 1);

        // Side insets for left and right alignment use the scaled mask widths, or 8dp when a mask
        // is absent.
        float startWidth = (barMaskStart != null) ? (scale * barMaskStart.getWidth()) : DisplayUtils.dpToPx(getContext(), 8f);
        float endWidth = (barMaskEnd != null) ? (scale * barMaskEnd.getWidth()) : DisplayUtils.dpToPx(getContext(), 8f);

        switch (textPaint.getTextAlign()) {
            case LEFT:
                lineX = x + startWidth;
                break;
            case CENTER:
                lineX = x + w * 0.5f;
                break;
            case RIGHT:
                lineX = x + w - endWidth;
                break;
        }

        float textSize = textPaint.getTextSize();
        // The baseline sits 30% of the leftover height below y, plus the text size. Example: h 40
        // and text size 20 give a baseline at 26.
        float vertOffset = y + (h - textSize) * 0.3f;
        float lineY = vertOffset + textSize;

        // Passes 0 and a 1dp value, a translucent black colour, a 2dp value and the text paint to
        // the shadow renderer.
        ShadowTextRenderer.drawShadowText(canvas, value, lineX, lineY,
                0, DisplayUtils.dpToPx(getContext(), 1f), 0xCC000000,
                DisplayUtils.dpToPx(getContext(), 2f), textPaint);
    }

    public void setValueAnchored(boolean valueAnchored) {
        this.valueAnchored = valueAnchored;
    }

    @Override
    public void onDraw(Canvas canvas) {

        int w = getWidth();
        int h = getHeight();

        // Skipping zero sizes and sizes above the canvas bitmap limits matters because
        // drawMaskedBar allocates a w-by-h bitmap.
        boolean canDraw = (w > 0 && w <= canvas.getMaximumBitmapWidth())
                && (h > 0 && h <= canvas.getMaximumBitmapHeight());
        if (!canDraw) {
            return;
        }

        drawBackground(canvas, 0, 0, w, h);

        // A drop in progress snaps the drawn value straight down, and the easing below moves 10%
        // of the remaining gap per frame. So only increases animate: 0 toward 1 goes 0.1, 0.19,
        // 0.271, and so on.
        if (displayedProgress > progressFraction) {
            displayedProgress = progressFraction;
        }

        // Ease the displayed progress towards the target value.
        displayedProgress = (float) (displayedProgress + (progressFraction - displayedProgress) * 0.1);

        // Within 0.01 of the target, the value snaps to it, which ends the redraw loop below.
        if (displayedProgress != progressFraction) {
            if (Math.abs(displayedProgress - progressFraction) < 0.01) {
                displayedProgress = progressFraction;
            }
        }

        // Either mask selects the offscreen compositing path; otherwise the fill-and-cap path is
        // used.
        if (barMaskStart != null || barMaskEnd != null) {
            drawMaskedBar(canvas, displayedProgress, 0, 0, w, h);
        } else {
            drawBarWithCap(canvas, displayedProgress, 0, 0, w, h);
        }

        String label = getLabelValue();
        drawLabel(canvas, label, 0, 0, w, h);

        // Requests another frame until the eased value reaches the target.
        if (displayedProgress != progressFraction) {
            invalidate();
        }
    }

    public void setBackgroundDrawables(Drawable start, Drawable fill, Drawable end) {
        backgroundStart = start;
        backgroundFill = fill;
        backgroundEnd = end;
        postInvalidate();
    }

    public void setBarDecoration(BitmapDrawable decoration, float position) {
        barDecoration = (decoration != null) ? decoration.getBitmap() : null;
        decorationWidth = Math.max(1f, position);
        postInvalidate();
    }

    public void setBarDrawables(Drawable track, Drawable fill, Drawable cap) {
        barTrack = track;
        barFill = fill;
        barCap = cap;
        postInvalidate();
    }

    public void setBarMaskDrawables(BitmapDrawable maskStart, BitmapDrawable maskEnd) {
        barMaskStart = (maskStart != null) ? maskStart.getBitmap() : null;
        barMaskEnd = (maskEnd != null) ? maskEnd.getBitmap() : null;
        // The offscreen bitmap is used only on the masked path, so it is released when both masks
        // are cleared.
        if (barMaskStart == null && barMaskEnd == null) {
            if (offscreenBitmap != null) {
                offscreenBitmap.recycle();
            }
            offscreenBitmap = null;
            offscreenCanvas = null;
        }
        postInvalidate();
    }

    public void setBarOverlayDrawables(Drawable start, Drawable fill, Drawable end) {
        overlayStart = start;
        overlayFill = fill;
        overlayEnd = end;
        postInvalidate();
    }

    public void setFont(String fontName, float size) {
        textPaint.setTypeface(TypefaceUtils.loadTypeface(getContext(), fontName));
        textPaint.setTextSize(size);
        postInvalidate();
    }

    public void setShowProgressAtZero(boolean showProgressAtZero) {
        this.showProgressAtZero = showProgressAtZero;
    }

    public void setTextAlign(Paint.Align align) {
        textPaint.setTextAlign(align);
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        postInvalidate();
    }

    @Override
    public void setValue(final int sliderIndex, final int value) {
        this.value = value;
        // Example: range 0..200 and value 50 give 0.25. Values outside the range are clamped, and
        // an empty range (min equal to max) shows a full bar.
        if (maxValue != minValue) {
            progressFraction = Math.min(1f, Math.max(0f, (float) (value - minValue) / (float) (maxValue - minValue)));
        } else {
            progressFraction = 1f;
        }
        postInvalidate();
    }

    @Override
    public void setValueRange(final int sliderIndex, final int min, final int max, final int step) {
        // Only stores the bounds; the fraction is not recomputed until the next setValue. The
        // index and step are not used.
        minValue = min;
        maxValue = max;
    }

    public void setValueType(ValueType type) {
        valueType = type;
    }

    @Override
    public void setVisible(final int animationIndex, final boolean visible) {
        // Visibility is changed on the view's thread through post, so callers on other threads can
        // use this.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility((visible) ? VISIBLE : INVISIBLE);
            }
        });
    }
}
