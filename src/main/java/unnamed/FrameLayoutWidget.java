/*
 * Wraps an AbsoluteWidgetLayout as a container widget and reports the size its children span. The
 * view is either inflated from a layout resource or passed in directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixledor.gta.app.views.AbsoluteWidgetLayout;

import resources.R;

public class FrameLayoutWidget extends ViewWidgetBase implements Container
{
  public FrameLayoutWidget(Context pContext)
  {
    super(LayoutInflater.from(pContext).inflate(R.layout.framelayout_widget, null));
  }


  public FrameLayoutWidget(ViewGroup surface) {
    super(surface);
  }

  public final AbsoluteWidgetLayout getAbsoluteLayout()
  {
    // The cast needs the wrapped view to be an AbsoluteWidgetLayout; any other view throws
    // ClassCastException.
    return (AbsoluteWidgetLayout) view;
  }

  @Override
  public SourceSet getSourceSet()
  {
    // Size is the farthest right and bottom child edge. Children at x 10 with width 50 and at x 40
    // with width 30 give width 70. No children give 0 by 0.
    int vChildCount = getAbsoluteLayout().getChildCount();
    int vWidth = 0;
    int vHeight = 0;
    for (int vIndex = 0; vIndex < vChildCount; vIndex++)
    {
      View vChild = getAbsoluteLayout().getChildAt(vIndex);
      vWidth = Math.max(vWidth, ScreenUtils.getViewX(vChild) + ScreenUtils.getLayoutWidth(vChild));
      vHeight = Math.max(vHeight, ScreenUtils.getViewY(vChild) + ScreenUtils.getLayoutHeight(vChild));
    }

    return new SourceSet(vWidth, vHeight);
  }
}
