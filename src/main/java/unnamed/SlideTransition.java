/*
 * Computes per-view start delays for a slide transition, so views start moving in order of their
 * distance from the epicenter toward the edge the gravity names. getStartDelay finds the parent's
 * on-screen bounds and the epicenter, measures the distance with distanceToEdge, and divides it by
 * the edge length from getEdgeLength. That fraction then scales the duration, with the sign set by
 * whether the view appears or disappears.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

public class SlideTransition extends BaseTransition {
    /**
     * Used as the duration when the transition reports a negative duration.
     */
    private static final long PERFECTION = 300L;
    /**
     * Divides the duration, so a larger value shortens every delay.
     */
    public float distance = 3.0f;
    public int gravity = Gravity.BOTTOM;

    public void setGravity(int i) {
        gravity = i;
    }

    /**
     * For BOTTOM with posY 500, t 100, pivotX 300 and posX 200, the result is 400 + 100 = 500.
     * Gravities other than the four handled give 0.
     */
    public final int distanceToEdge(View view, int posX, int posY, int pivotX, int pivotY, int l, int t, int r, int b) {
        int distance = 0;
        int gravity = this.gravity;

        // Resolve relative gravity against the layout direction
        if (gravity == Gravity.START) {
            // START and END become LEFT or RIGHT from the view's layout direction, so
            // right-to-left layouts mirror the slide.
            gravity = (ViewUtils3.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL) ? Gravity.RIGHT : Gravity.LEFT;
        } else if (gravity == Gravity.END) {
            gravity = (ViewUtils3.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL) ? Gravity.LEFT : Gravity.RIGHT;
        }
        switch (gravity) {
            case Gravity.TOP:
                distance = b - posY + Math.abs(pivotX - posX);
                break;
            case Gravity.BOTTOM:
                distance = posY - t + Math.abs(pivotX - posX);
                break;
            case Gravity.LEFT:
                distance = r - posX + Math.abs(pivotY - posY);
                break;
            case Gravity.RIGHT:
                distance = posX - l + Math.abs(pivotY - posY);
                break;
        }

        return distance;
    }

    public final int getEdgeLength(ViewGroup viewGroup) {
        int gravity = this.gravity;
        if ((gravity == Gravity.LEFT) || (gravity == Gravity.RIGHT)
                || (gravity == Gravity.START) || (gravity == Gravity.END)) {
            // Horizontal gravities measure against the width, and all others against the height.
            return viewGroup.getWidth();
        }
        return viewGroup.getHeight();
    }

    @Override
    public long getStartDelay(ViewGroup parent, Transition transition,
                              TransitionValues startValues, TransitionValues endValues) {
        // With neither start nor end values, there is no view position to measure, so there is no
        // delay.
        if (startValues == null && endValues == null) {
            return 0L;
        }

        Rect epicenter = transition.getEpicenter();

        int direction;
        TransitionValues values;
        // End values with a start visibility other than 0 (View.VISIBLE) mark an appearing view
        // with a positive delay, and otherwise the start values and a negative sign are used.
        if (endValues != null && getViewVisibility(startValues) != 0) {
            values = endValues;
            direction = 1;
        } else {
            direction = -1;
            values = startValues;
        }
        int viewPosX = getViewX(values);
        int viewPosY = getViewY(values);
        int[] loc = new int[2];
        parent.getLocationOnScreen(loc);
        // Bounds include the parent's translation, so a view being moved is measured where it is
        // drawn.
        int left = loc[0] + Math.round(parent.getTranslationX());
        int top = loc[1] + Math.round(parent.getTranslationY());
        int right = left + parent.getWidth();
        int bottom = top + parent.getHeight();
        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            // Without an epicenter, the parent's centre is used.
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }
        float distance = (float) distanceToEdge(parent, viewPosX, viewPosY, epicenterX, epicenterY,
                left, top, right, bottom) / getEdgeLength(parent);
        long duration = transition.getDuration();
        if (duration < 0L) {
            duration = PERFECTION;
        }
        // With a duration of 300, a distance of 3 and a fraction of 0.5, the delay is 300 / 3 ×
        // 0.5 = 50, or −50 for a disappearing view.
        return Math.round(direction * duration / this.distance * distance);
    }
}
