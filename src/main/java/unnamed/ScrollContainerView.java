package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.ixledor.gta.app.views.GtaViewBase;
import com.rennonex.app.widgets.CustomHorizontalScrollView;
import com.rennonex.app.widgets.CustomVerticalScrollView;

/**
 * Binds to the view tagged CONTAINER_PARENT. If that view is a custom scroll view, it binds to the
 * scroll view's first child.
 */
public class ScrollContainerView extends GtaViewBase {
   public ScrollContainerView(ActivityProvider activityProvider, ViewState viewState) {
      super(activityProvider, viewState);
   }

   @Override
   public boolean isLayoutReady(View view) {
      super.isLayoutReady(view);
      ViewGroup container = (ViewGroup) view.findViewWithTag(ConsentSection.CONTAINER_PARENT);
      // a scroll view holds the actual container as its first child
      boolean scrolls = container instanceof CustomHorizontalScrollView || container instanceof CustomVerticalScrollView;
      if (scrolls) {
         container = (ViewGroup) container.getChildAt(0);
      }
      if (container != null) {
         this.bind(container);
      }
      if (container != null && container.getChildCount() > 0) {
         // The scroll view's container was made before any layout (0 high), the profile's is 1 px high: it and the bound root take the sections' height, so they show and scroll (the profile stacks its rows below that height).
         ViewGroup root = (ViewGroup) container.getChildAt(0);
         int bottom = 0;
         for (int i = 0; i < root.getChildCount(); i++) {
            bottom = Math.max(bottom, (int) root.getChildAt(i).getY() + root.getChildAt(i).getLayoutParams().height);
         }
         ScreenUtils.setViewHeight(container, bottom);
         ScreenUtils.setViewHeight(root, bottom);
      }
      // Returns false when no tagged view was found, and nothing is bound in that case.
      return container != null;
   }
}
