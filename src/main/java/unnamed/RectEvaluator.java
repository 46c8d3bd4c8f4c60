/*
 * Interpolates each edge of a Rect linearly: left 0 to 100 at fraction 0.25 gives 25, with
 * fractions truncated toward zero.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class RectEvaluator implements TypeEvaluator<Rect> {
    @Override
    public Rect evaluate(float fraction, Rect a, Rect b) {
        int left = a.left + (int)((b.left - a.left) * fraction);
        int top = a.top + (int)((b.top - a.top) * fraction);
        int right = a.right + (int)((b.right - a.right) * fraction);
        int bottom = a.bottom + (int)((b.bottom - a.bottom) * fraction);
        // With a reuse rect, the same object is overwritten and returned on every call, so callers
        // must not keep an earlier result.
        if (reuseRect == null) {
            return new Rect(left, top, right, bottom);
        }
        reuseRect.set(left, top, right, bottom);
        return reuseRect;
    }
    
    public Rect reuseRect;
    public RectEvaluator() {}
    public RectEvaluator(Rect reuseRect) {
        this.reuseRect = reuseRect;
    }

}
