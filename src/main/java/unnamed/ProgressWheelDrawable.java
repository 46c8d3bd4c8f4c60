/*
 * Draws an animated progress wheel from a bitmap resource: two rotated, pulsing copies centered on
 * a given point, with their phase taken from the clock. If the resource is not a BitmapDrawable,
 * nothing is drawn and the width and height report 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import resources.R;

public class ProgressWheelDrawable {

    public final Paint paint;
    public final Bitmap bitmap;
    public Matrix matrix = new Matrix();

    public ProgressWheelDrawable(Context context) {
        final Drawable drawable = ThemeDrawableCache.getDrawableById(context, R.drawable.generic_progress_wheel);

        bitmap = (drawable instanceof BitmapDrawable) ? ((BitmapDrawable)drawable).getBitmap() : null;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    public void draw(final Canvas canvas, float posX, float posY, float maxW, float maxH) {
        if (bitmap == null || canvas == null) {
            return;
        }

        // Phase in [0, 1), repeating every 2000 ms; the wheel only moves if draw is called again
        // and again.
        double wheelAngle = (System.currentTimeMillis() % 2000) / 2000.0;

        final int bitmapW = bitmap.getWidth();
        final int bitmapH = bitmap.getHeight();

        final float w = Math.min(maxW, bitmapW);
        // Each axis is limited by the matching bitmap dimension.
        final float h = Math.min(maxH, bitmapH);

        // Both scales are at most 1, so the bitmap is shrunk to fit but never enlarged.
        final float scaleX = w / bitmapW;
        final float scaleY = h / bitmapH;

        for(int i = 0; i < 2; i++) {
            // The second copy is shifted by 2 radians. At 500 ms, copy 0 has angle pi/2, size 1.0
            // and a 90 degree turn; copy 1 has a sine of about -0.416 and a size of about 0.65.
            float angle = (float)(2 * wheelAngle * Math.PI + 2 * i);
            float offset = (float) Math.sin(angle);
            float size = 0.75f + 0.25f * offset; // offset from [0.5, 1.0]

            matrix.reset();
            // Centers the bitmap on the origin, rotates and scales it around that center, then
            // moves it so posX, posY is the wheel's center.
            matrix.setTranslate(-bitmapW / 2f, -bitmapH / 2f);
            matrix.postRotate((float)(180f * angle / Math.PI));
            matrix.postScale(size * scaleX, size * scaleY);
            matrix.postTranslate(posX, posY);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }
}
