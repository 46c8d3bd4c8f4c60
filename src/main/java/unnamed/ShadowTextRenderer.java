package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Draws a line of text with a drop shadow; the paint is left without a shadow afterwards. */
public final class ShadowTextRenderer {
    private ShadowTextRenderer() {
    }

    public static void drawShadowText(Canvas canvas, String text, float x, float y,
                                      float dx, float dy, int shadowColor, float radius, Paint paint) {
        paint.setShadowLayer(radius, dx, dy, shadowColor);
        canvas.drawText(text, x, y, paint);
        paint.clearShadowLayer();
    }
}
