/*
 * Implements ViewOverlay by forwarding each add or remove of a drawable or view to the
 * ViewGroupOverlay of the ViewGroup passed in.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

/**
 * This class wraps a ViewOverlay using the ViewGroupOverlay implementation.
 */
public class ViewGroupOverlayWrapper implements ViewOverlay {
    public final ViewGroupOverlay overlay;

    public ViewGroupOverlayWrapper(ViewGroup viewGroup) {
        // The overlay is fetched once here, so every later call acts on that same ViewGroup's
        // overlay.
        overlay = viewGroup.getOverlay();
    }

    @Override
    public void addDrawable(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        overlay.remove(drawable);
    }

    @Override
    public void addView(View view) {
        overlay.add(view);
    }

    @Override
    public void removeView(View view) {
        overlay.remove(view);
    }
}
