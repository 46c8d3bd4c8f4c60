/*
 * An EmptyFrameScreen whose layout counts as ready only once the view contains the
 * emptyFrameLayout group, which is then passed to setupEmptyFrame.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import resources.R;

public class EmptyFrameScreen2 extends EmptyFrameScreen {

    public EmptyFrameScreen2(ActivityProvider activity, ViewState viewController) {
        super(activity, viewController);
    }

    @Override
    public boolean isLayoutReady(View view) {
        // The parent's result is discarded, so readiness depends only on finding the layout below.
        super.isLayoutReady(view);
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.emptyFrameLayout);
        if (layout != null) {
            setupEmptyFrame(layout);
        }

        return layout != null;
    }
}
