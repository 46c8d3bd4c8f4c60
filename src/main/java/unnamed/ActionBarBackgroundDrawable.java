/*
 * Draws an action bar container's background by handing off to drawables stored on that container,
 * with the container's h flag choosing which of them are used. Both draw and getOutline read the
 * container's fields on every call, so they follow its current state and cache nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public class ActionBarBackgroundDrawable extends Drawable {
    public final ActionBarContainer container;

    public ActionBarBackgroundDrawable(final ActionBarContainer container) {
        this.container = container;
    }

    @Override
    public void draw(final Canvas canvas) {
        final ActionBarContainer e = container;
        // When h is set, only g is drawn and e and f are skipped. Otherwise e is drawn first and f
        // is drawn over it, but f only when i is also set.
        if (e.h) {
            if (e.g != null) {
                e.g.draw(canvas);
                return;
            }
        } else {
            if (e.e != null) {
                e.e.draw(canvas);
            }
            final ActionBarContainer e2 = container;
            if (e2.f != null && container.i) {
                e2.f.draw(canvas);
            }
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void getOutline(final Outline outline) {
        final ActionBarContainer e = container;
        // The outline takes the same branch as draw, but f never adds to it.
        if (e.h) {
            if (e.g != null) {
                OutlineHelper.applyOutline(e.g, outline);
            }
        } else if (e.e != null) {
            OutlineHelper.applyOutline(container.e,outline);
        }
    }

    /**
     * Alpha and color filter are ignored, so the drawables this one hands off to keep their own
     * settings.
     */
    @Override
    public void setAlpha(final int i) {
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
    }

    public static class OutlineHelper {
        public static void applyOutline(Drawable d,Outline o) {
            d.getOutline(o);
        }
    }
}
