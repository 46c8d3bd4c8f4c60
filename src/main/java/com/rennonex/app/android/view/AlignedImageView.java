package com.rennonex.app.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennonex.app.R;

/**
 * A custom ImageView that fits its drawable to the view size and aligns it
 * horizontally and vertically by alignment flags
 *
 */
public class AlignedImageView extends ImageView {

    // Alignment and matrix properties
    @ViewDebug.ExportedProperty(category = "measurement", flagMapping = {@ViewDebug.FlagToString(equals = 17, mask = 17, name = "NONE"),
            @ViewDebug.FlagToString(equals = 32, mask = 32, name = "TOP"),
            @ViewDebug.FlagToString(equals = 64, mask = 64, name = "BOTTOM"),
            @ViewDebug.FlagToString(equals = 2, mask = 2, name = "LEFT"),
            @ViewDebug.FlagToString(equals = 4, mask = 4, name = "RIGHT"),
            @ViewDebug.FlagToString(equals = 16, mask = 16, name = "CENTER_VERTICAL"),
            @ViewDebug.FlagToString(equals = 1, mask = 1, name = "CENTER_HORIZONTAL"),
            @ViewDebug.FlagToString(equals = 17, mask = 17, name = "CENTER")}, formatToHexString = true)
    public int alignment = Gravity.CENTER;

    /**
     * Recomputed by updateMatrix and pushed to the view on every draw.
     */
    public Matrix imageMatrix = new Matrix();

    /**
     * Set by updateMatrix, which may rewrite its width or height. onDraw passes it back to
     * setLayoutParams.
     */
    public ViewGroup.LayoutParams layoutParams;

    /**
     * Constructors
     */
    public AlignedImageView(Context context) {
        super(context);
        init(context, null);
    }

    public AlignedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public AlignedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Reads alignment from XML, with CENTER as the default. The MATRIX scale type is required for
     * the matrix built in updateMatrix to take effect.
     */
    public final void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlignedImageView);
        try {
            alignment = a.getInteger(R.styleable.AlignedImageView_alignment, Gravity.CENTER);
        } finally {
            a.recycle();
        }
        // Set us to matrix scale type
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Update scale matrix to adjust fit to frame, and alignment
     * 
     * @param width
     *            View size
     * @param height
     *            View size
     */
    public final void updateMatrix(int width, int height) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        float viewWidth = width - getPaddingLeft() - getPaddingRight();
        float viewHeight = height - getPaddingTop() - getPaddingBottom();

        // The view must have layout params by now. Any dimension other than WRAP_CONTENT is
        // treated as one the image has to fill.
        layoutParams = getLayoutParams();

        boolean fitToWidth = layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean fitToHeight = layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT;

        float scaleX = 1, scaleY = 1;
        if (fitToWidth) {
            // Scale to the width, uniformly unless the height is fixed as well
            scaleX = viewWidth / intrinsicWidth;
            if (!fitToHeight) {
                // When only the width is fixed, the height is derived to keep the aspect ratio. A
                // 200 px content width on a 100x50 image gives scale 2 and a height of 100 plus
                // vertical padding.
                layoutParams.height = (int) (scaleX * intrinsicHeight + getPaddingBottom() + getPaddingTop());
                scaleY = scaleX;
            }
        }
        if (fitToHeight) {
            // Scale to the height, uniformly unless the width is fixed as well
            scaleY = viewHeight / intrinsicHeight;
            if (!fitToWidth) {
                // The same applies the other way round. A 150 px content height on a 100x50 image
                // gives scale 3 and a width of 300 plus horizontal padding.
                layoutParams.width = (int) (scaleY * intrinsicWidth + getPaddingLeft() + getPaddingRight());
                scaleX = scaleY;
            }
        }

        int alignment = this.alignment;
        // Transform
        float dx = 0, dy = 0;

        // 4 = right, 0x40 = bottom alignment flags
        if ((alignment & 4) > 0) {
            // Right alignment puts the image's right edge on the content edge. dx is negative when
            // the scaled image is wider than the content.
            dx = viewWidth - scaleX * intrinsicWidth;
        } else if ((alignment & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            // A 300 px content width with a 200 px scaled image gives an offset of (300 - 200) / 2
            // = 50.
            dx = (viewWidth - scaleX * intrinsicWidth) / 2;
        }

        if ((alignment & 0x40) > 0) {
            dy = viewHeight - scaleY * intrinsicHeight;
        } else if ((alignment & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            dy = (viewHeight - scaleY * intrinsicHeight) / 2;
        }
        // Apply matrix transform
        imageMatrix.reset();
        // Scale comes before translate, so dx and dy are in view pixels rather than drawable
        // pixels.
        imageMatrix.postScale(scaleX, scaleY);
        imageMatrix.postTranslate(dx, dy);
    }

    /**
     * Get image alignment
     * 
     * @return Current alignment flags of the view
     */
    public int getAlignment() {
        return alignment;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The matrix and layout params are recomputed and reapplied on every draw, so the current
        // alignment and drawable are what gets drawn.
        updateMatrix(getWidth(), getHeight());
        setImageMatrix(imageMatrix);

        if (layoutParams != null) {
            setLayoutParams(layoutParams);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The matrix is recomputed here from the new size including padding, and again on draw.
        updateMatrix(w, h);
    }

    /**
     * Set both horizontal and vertical alignment at once
     * 
     * @param alignment
     *            Alignment flags
     */
    public void setAlignment(int alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            requestLayout();
        }
    }

    /**
     * Change horizontal alignment, leaving vertical alignment as is
     * 
     * @param alignment
     *            Horizontal alignment flag
     */
    public void setHorizontalAlignment(int alignment) {
        int viewAlignment = this.alignment;
        if ((viewAlignment & Gravity.HORIZONTAL_GRAVITY_MASK) != alignment) {
            // Only the horizontal gravity bits are replaced, and the vertical bits are kept. The
            // argument is expected to hold horizontal flags only.
            this.alignment = alignment | (viewAlignment & ~Gravity.HORIZONTAL_GRAVITY_MASK);
            requestLayout();
        }
    }

    /**
     * Change vertical alignment, leaving horizontal alignment as is
     * 
     * @param alignment
     *            Vertical alignment flag
     */
    public void setVerticalAlignment(int alignment) {
        int viewAlignment = this.alignment;
        if ((viewAlignment & Gravity.VERTICAL_GRAVITY_MASK) != alignment) {
            // Only the vertical gravity bits are replaced, and the horizontal bits are kept. The
            // argument is expected to hold vertical flags only.
            this.alignment = alignment | (viewAlignment & ~Gravity.VERTICAL_GRAVITY_MASK);
            requestLayout();
        }
    }
}
