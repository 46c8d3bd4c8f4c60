/*
 * Adapts a View's ViewOverlay to OverlayDrawable, adding and removing drawables on the overlay
 * taken from the view once at construction.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

public class ViewOverlayHost implements OverlayDrawable {

    public final ViewOverlay overlay;

    public ViewOverlayHost(View view) {
        this.overlay = view.getOverlay();
    }

    @Override
    public void addDrawable(Drawable drawable) {
        this.overlay.add(drawable);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        this.overlay.remove(drawable);
    }

}
