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
      if (container instanceof CustomHorizontalScrollView || container instanceof CustomVerticalScrollView) {
         container = (ViewGroup) container.getChildAt(0);
      }
      if (container != null) {
         this.bind(container);
      }
      // Returns false when no tagged view was found, and nothing is bound in that case.
      return container != null;
   }
}
