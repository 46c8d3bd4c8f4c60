/*
 * Draws a horizontally stretchable image from three bitmaps. The left and right caps are scaled to
 * the bounds' height, keep their aspect ratio and are pinned to the edges, while the middle bitmap
 * stretches across the gap between them. The constructor loads each resource once and records the
 * cap sizes. Each draw reuses one Rect and one Paint, applying the stored alpha and color filter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ThreePatchDrawable extends Drawable {

    public final Bitmap leftBitmap;
    public final Bitmap middleBitmap;
    public final Bitmap rightBitmap;
    public final Paint paint;
    public Rect destRect = new Rect();
    public final SourceSet leftSize;
    public final SourceSet rightSize;
    public int alpha = 255;
    public ColorFilter colorFilter;

    public ThreePatchDrawable(Context context, String id) {
        // Derives the three resource names by appending "_left", "_middle" and "_right" to the
        // given id.
        this(context, AndroidWidgetFactory.getResourceId(id + "_left"), AndroidWidgetFactory.getResourceId(id + "_middle"), AndroidWidgetFactory.getResourceId(id + "_right"));
    }

    public final int scaledWidth(SourceSet sourceSet, int bottom) {
        // Keeps the cap's aspect ratio at the target height, rounding down: a 20x40 cap drawn 60
        // tall is 0.5 * 60 = 30 wide.
        return (int) Math.floor(((double) sourceSet.width / sourceSet.height) * bottom);
    }

    public final Bitmap loadBitmap(Context context, int id) {
        Bitmap bitmap = null;

        Drawable drawable = context.getResources().getDrawable(id);
        // Any other drawable type yields null, and draw then skips that piece.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        int left = 0;
        int right = getBounds().width();
        int bottom = getBounds().height();

        paint.setAlpha(alpha);
        paint.setColorFilter(colorFilter);

        // Without a left cap, left stays 0, so the middle starts at the edge.
        if (leftBitmap != null && leftSize != null) {
            left = scaledWidth(leftSize, bottom);
            destRect.set(0, 0, left, bottom);
            canvas.drawBitmap(leftBitmap, null, destRect, paint);
        }

        if (rightBitmap != null && rightSize != null) {
            // The right cap's scaled width is taken off the full width, and the middle ends there.
            right = right - scaledWidth(rightSize, bottom);
            destRect.set(right, 0, getBounds().width(), bottom);
            canvas.drawBitmap(rightBitmap, null, destRect, paint);
        }

        if (middleBitmap != null) {
            destRect.set(left, 0, right, bottom);
            canvas.drawBitmap(middleBitmap, null, destRect, paint);
        }
    }

    public ThreePatchDrawable(Context context, int left, int middle, int right) {
        leftBitmap = loadBitmap(context, left);
        // Source pixel size of the cap, used by scaledWidth to keep its ratio.
        leftSize = leftBitmap != null ? new SourceSet(leftBitmap.getWidth(), leftBitmap.getHeight()) : null;
        middleBitmap = loadBitmap(context, middle);

        rightBitmap = loadBitmap(context, right);
        rightSize = rightBitmap != null ? new SourceSet(rightBitmap.getWidth(), rightBitmap.getHeight()) : null;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Not invalidated here; it takes effect at the next draw.
        colorFilter = cf;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Reports only the left cap's unscaled width.
        return leftSize != null ? leftSize.width : 0;
    }

    @Override
    public int getIntrinsicHeight() {
        return super.getIntrinsicHeight();
    }
}
