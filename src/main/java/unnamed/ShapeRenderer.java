/*
 * renderRect reduces the rectangle to one margin value through the SizeResolver and passes it to
 * renderPoint, with alpha and rotation unchanged.
 */
package unnamed;

import android.graphics.RectF;

public class ShapeRenderer {

    public void renderRect(ShapeOutline renderer, float alpha, float shadowRotation, RectF rect, SizeResolver size) {
        renderPoint(renderer, alpha, shadowRotation, size.resolve(rect));
    }

    public void renderPoint(ShapeOutline renderer, float alpha, float shadowRotation, float shadowMargin) {
        throw null;
    }
}
