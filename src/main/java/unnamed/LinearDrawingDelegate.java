/*
 * Draws a horizontal progress track and indicator as rounded rectangles on a canvas. adjustCanvas
 * must run before the fill methods. It records the clip width, moves the origin to the track
 * centre, and flips the canvas for inverse direction and show or hide animations. It then sets
 * indicatorHeight and cornerRadius from the animation fraction, and fillTrack and fillIndicator
 * draw with those values around that origin.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

public final class LinearDrawingDelegate extends DrawingDelegate<LinearProgressIndicatorSpec> {

    /**
     * Every adjustCanvas call replaces this with the clip width, so 300 only applies before the
     * first call.
     */
    public float width = 300.0f;
    public float indicatorHeight;
    public float cornerRadius;

    public LinearDrawingDelegate(@NonNull LinearProgressIndicatorSpec spec) {
        super(spec);
    }

    @Override
    public void adjustCanvas(@NonNull Canvas canvas, float fraction) {
        Rect ownerClipBounds = canvas.getClipBounds();
        width = ownerClipBounds.width();

        // Sets the origin to centre of width and height.
        float translateX = ownerClipBounds.left + (ownerClipBounds.width() / 2.0f);
        // Half the height left over beyond the track, never below zero. Example: with height 20
        // and thickness 4 this is 8, so the origin sits at top + 18 and the track spans top + 16
        // to top + 20, flush with the bottom edge.
        float minHeight = Math.max(0F, (ownerClipBounds.height() - ((LinearProgressIndicatorSpec) spec).trackThickness) / 2.0F);
        float translateY = ownerClipBounds.top + (ownerClipBounds.height() / 2.0f) + minHeight;
        canvas.translate(translateX, translateY);

        if (((LinearProgressIndicatorSpec) spec).drawHorizontallyInverse) {
            canvas.scale(-1, 1);
        }

        // 1 is the outward show animation, 2 the inward hide animation.
        if ((drawable.isShowing() && ((LinearProgressIndicatorSpec) spec).showAnimationBehavior == 1)
                || (drawable.isHiding() && ((LinearProgressIndicatorSpec) spec).hideAnimationBehavior == 2)) {
            canvas.scale(1, -1);
        }

        if (drawable.isShowing() || drawable.isHiding()) {
            // Keeps the thinner animated bar against one edge of the full track. Example: with
            // thickness 4 and fraction 0.5, the height is 2 and the shift is -1, so the bar spans
            // -2 to 0. The earlier vertical flip decides which edge that is.
            canvas.translate(0, ((LinearProgressIndicatorSpec) spec).trackThickness * (fraction - 1) / 2);
        }
        // Clips drawing to the full-thickness track area centered at the origin.
        canvas.clipRect(-width / 2, -((LinearProgressIndicatorSpec) spec).trackThickness / 2.0f,
                width / 2, ((LinearProgressIndicatorSpec) spec).trackThickness / 2.0f);
        indicatorHeight = ((LinearProgressIndicatorSpec) spec).trackThickness * fraction;
        cornerRadius = ((LinearProgressIndicatorSpec) spec).trackCornerRadius * fraction;
    }

    @Override
    public void fillTrack(
            @NonNull Canvas canvas, @NonNull Paint paint) {
        int trackColor = AlphaColors.compositeWithAlpha(((LinearProgressIndicatorSpec) spec).trackColor, drawable.getAlpha());
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(trackColor);

        canvas.drawRoundRect(
                new RectF(-width / 2, -indicatorHeight / 2, width / 2, indicatorHeight / 2),
                cornerRadius,
                cornerRadius,
                paint);
    }

    @Override
    public void fillIndicator(
            @NonNull Canvas canvas,
            @NonNull Paint paint,
            float startFraction,
            float endFraction,
            int color) {
        // Equal fractions mean a zero-length segment, so nothing is drawn.
        if (startFraction == endFraction) {
            return;
        }

        // Fractions are spread over the width minus both corner radii, and the right end adds two
        // radii, so the rounded caps stay inside. Example: with width 100, radius 5, start 0 and
        // end 0.5, the bar spans -50 to 5.
        float xLeft = -width / 2 + startFraction * (width - cornerRadius * 2);
        float xRight = -width / 2 + endFraction * (width - cornerRadius * 2) + cornerRadius * 2;

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);

        canvas.drawRoundRect(
                new RectF(xLeft, -indicatorHeight / 2, xRight, indicatorHeight / 2),
                cornerRadius,
                cornerRadius,
                paint);
    }

    @Override
    public int getPreferredWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPreferredHeight() {
        return ((LinearProgressIndicatorSpec) spec).trackThickness;
    }
}
