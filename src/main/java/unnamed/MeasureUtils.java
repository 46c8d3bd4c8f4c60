package unnamed;

import android.view.View;

/** A view's measured size from its preferred size and the parent's measure spec. */
public final class MeasureUtils {
    private MeasureUtils() {
    }

    public static int measureWidth(int measureSpec, int preferred) {
        return View.resolveSize(preferred, measureSpec);
    }

    public static int measureHeight(int measureSpec, int preferred) {
        return View.resolveSize(preferred, measureSpec);
    }
}
