/*
 * Draws a row of page dots for a scrolling layout, with one dot highlighted for the current page.
 * onScrolled receives scroll updates, stores the position, range and page width, and derives the
 * page count. onDraw lays out an empty image per page according to gravity, records each dot's x
 * offset, then draws the filled image over the current page's dot. In compact mode the row is
 * capped at 11 dots, and dots shrink with distance from the current one. Both images must be set
 * before the first draw, since onDraw uses them without null checks.
 */
package com.ixledor.gta.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import resources.R;

import unnamed.ScrollLayout;
import unnamed.ScrollListener;

public class ScrollViewPageIndicator extends View implements ScrollListener {

    public Drawable emptyImage;
    public Drawable filledImage;
    public float itemPadding;
    public int[] itemOffsets;
    public int gravity;
    public int iconSize;
    public int itemWidth;
    public boolean compact;
    public int extraPages;
    public int position;
    public int range;

    public ScrollViewPageIndicator(Context context) {
        super(context);
        readAttributes(null);
    }

    public ScrollViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ScrollViewPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * Only rows of more than three dots scale. The dot next to the current one keeps full size,
     * and each further step multiplies by 0.67. Beyond five steps a dot scales to zero. Example: i
     * 4 and p 1 give 0.67 squared, about 0.45.
     */
    public final double itemScale(int i, int count, int p) {

        double scale = 1;

        if (count > 3) {
            int diff = Math.abs(p - i);
            diff = Math.max(0, diff - 1);
            scale = (diff > 4) ? 0 : Math.pow(0.67, diff);
        }

        return scale;
    }

    public final int horizontalOffset(int adjustSize, int size) {
        int offset = 0;
        // Left or missing horizontal gravity leaves the offset at 0; a negative leftover space is
        // clamped to 0.
        if (Gravity.isHorizontal(gravity)) {
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.CENTER_HORIZONTAL:
                    offset = Math.max(0, (adjustSize - size) / 2);
                    break;
                case Gravity.RIGHT:
                    offset = Math.max(0, adjustSize - size);
                    break;
            }
        }
        return offset;
    }

    public final int verticalOffset(int adjustSize, int size) {
        int offset = 0;
        if (Gravity.isVertical(gravity)) {
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    offset = Math.max(0, (adjustSize - size) / 2);
                    break;
                case Gravity.BOTTOM:
                    offset = Math.max(0, adjustSize - size);
                    break;
            }

        }
        return offset;
    }

    public final void readAttributes(AttributeSet attrs) {
        // Gravity defaults to centre. Styleable indices 0, 1 and 2 supply the empty image, the
        // filled image and the padding.
        gravity = Gravity.CENTER;
        if (attrs != null) {
            TypedArray style = getContext().obtainStyledAttributes(attrs, R.styleable.ScrollViewPageIndicator);
            if (style.hasValue(0)) {
                setEmptyImage(style.getDrawable(0));
            }
            if (style.hasValue(1)) {
                setFilledImage(style.getDrawable(1));
            }
            if (style.hasValue(2)) {
                setPadding(style.getDimension(2, 0f));
            }
            style.recycle();
        }
    }

    @Override
    public void onScrollStateChanged(final ScrollLayout scrollLayout, final ScrollState scrollState) {
    }

    @Override
    public void onScrolled(final ScrollLayout scrollLayout, final double scrollX, double scrollY) {
        setPos((int) scrollX);
        setRange(scrollLayout.getPosition());
        itemWidth = Math.max(0, (int) scrollLayout.getWidth());
        // Example: range 1000 and page width 250 give ceil(750/250), which is 3 extra pages, so 4
        // dots.
        extraPages = (itemWidth > 0) ? (int) Math.ceil((double) (range - itemWidth) / itemWidth) : 0;
        invalidate();
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // A non-positive iconSize means dots are as tall as the view.
        int size = (iconSize <= 0) ? height : iconSize;
        int pages = Math.max(extraPages + 1, 1);
        int tmpWidth = itemWidth;

        // Capping at 11 dots spreads the whole range over 11 slots so the position still maps onto
        // them.
        if (compact && pages > 11) {
            tmpWidth = range / 11;
            pages = 11;
        }

        int space = (int) (pages * size + itemPadding * (pages - 1));
        int offset = horizontalOffset(width, space);
        int yOffset = verticalOffset(height, size);

        // The offset array is reused and reallocated only when the dot count changes.
        if (itemOffsets == null || itemOffsets.length != pages) {
            itemOffsets = new int[pages];
        }

        int itemsPos = 0;
        if (tmpWidth > 0) {
            // The highlighted index is the position divided by the page width, truncated and
            // capped at the last dot.
            itemsPos = (int) Math.min((float) position / (float) tmpWidth, pages - 1);
        }

        for (int i = 0; i < pages; i++) {
            int insetOffset = 0;
            if (compact) {
                // The shrink is split evenly on both sides so the dot stays centred. Example: size
                // 30 and scale 0.45 give an inset of 8px.
                insetOffset = (int) ((1 - itemScale(i, pages, itemsPos)) * 0.5 * size);
            }
            emptyImage.setBounds(offset + insetOffset, yOffset + insetOffset,
                    offset + size - insetOffset, yOffset + size - insetOffset);
            emptyImage.draw(canvas);
            itemOffsets[i] = offset;
            // The compound assignment truncates the float padding to an int at each step.
            offset += size + itemPadding;
        }

        int filledOffset = 0;
        if (itemsPos >= 0 && itemsPos < pages) {
            filledOffset = itemOffsets[itemsPos];
        }

        // The filled image is drawn at full size at the recorded offset, regardless of compact
        // scaling.
        filledImage.setBounds(filledOffset, yOffset, filledOffset + size, size + yOffset);
        filledImage.draw(canvas);
    }

    public void setEmptyImage(Drawable emptyImage) {
        this.emptyImage = emptyImage;
    }

    public void setFilledImage(Drawable filledImage) {
        this.filledImage = filledImage;
    }

    public void setGravity(final int gravity) {
        this.gravity = gravity;
    }

    public void setIconSize(final int iconSize) {
        this.iconSize = iconSize;
    }

    public void setPadding(float padding) {
        itemPadding = padding;
    }

    /**
     * The redraw is posted to the view's thread.
     */
    public void setPos(final int pos) {
        position = pos;
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setRange(final int range) {
        this.range = range;
    }
}
