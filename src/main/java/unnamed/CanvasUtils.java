package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Drawing helpers for custom views. */
public final class CanvasUtils {
    private CanvasUtils() {
    }

    /** Draws the whole bitmap scaled into the box at (x, y) of w by h pixels. */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, int x, int y, int w, int h, Paint paint) {
        canvas.drawBitmap(bitmap, null, new Rect(x, y, x + w, y + h), paint);
    }

    /** Draws the text with an outline of the given colour and width behind it, then the text in the paint's colour. */
    public static void drawOutlinedText(Canvas canvas, String text, float x, float y, int outlineColor,
                                        float outlineWidth, Paint paint) {
        Paint.Style style = paint.getStyle();
        int color = paint.getColor();
        float strokeWidth = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineWidth);
        paint.setColor(outlineColor);
        canvas.drawText(text, x, y, paint);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        canvas.drawText(text, x, y, paint);
    }
}
