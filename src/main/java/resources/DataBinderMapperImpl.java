/*
 * Maps layout resource ids to generated data-binding classes. The static table turns a resource id
 * into a private code. getDataBinder switches on that code and checks the view's tag before
 * constructing the matching binding. getChildren adds the library's base-adapter mapper as a child
 * mapper.
 */
package resources;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityGameBinding;
import unnamed.BindingComponent;
import unnamed.PopupWindowBinding;
import unnamed.StateContainerBinding;
import unnamed.TemplateAnimatedModalPopupBinding;
import unnamed.TemplateWidgetPopupBinding;

public class DataBinderMapperImpl extends unnamed.BindingMapper {

  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYGAME = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_TEMPLATEANIMATEDMODALPOPUP = 3;

  private static final int LAYOUT_TEMPLATEANIMATEDPOPUP = 4;

  private static final int LAYOUT_TEMPLATEWIDGETPOPUP = 5;

  /**
   * Keyed by R.layout id and sized for its five entries.
   */
  public static final android.util.SparseIntArray layoutCodes = new android.util.SparseIntArray(5);

  static {
    layoutCodes.put(R.layout.activity_game, LAYOUT_ACTIVITYGAME);
    layoutCodes.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutCodes.put(R.layout.template_animated_modal_popup, LAYOUT_TEMPLATEANIMATEDMODALPOPUP);
    layoutCodes.put(R.layout.template_animated_popup, LAYOUT_TEMPLATEANIMATEDPOPUP);
    layoutCodes.put(R.layout.template_widget_popup, LAYOUT_TEMPLATEWIDGETPOPUP);
  }

  @Override
  public List<unnamed.BindingMapper> getChildren() {
    ArrayList<unnamed.BindingMapper> result = new ArrayList<unnamed.BindingMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(BindingComponent bindingComponent, View view,
      int layoutId) {
    // An id absent from the table yields 0, which skips the switch, so the method returns null
    // rather than throwing.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Each layout accepts only its exact tag "layout/<name>_0". For example, an activity_game
      // view tagged "layout/activity_main_0" throws IllegalArgumentException, and an untagged view
      // throws RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYGAME: {
          if ("layout/activity_game_0".equals(tag)) {
            return new ActivityGameBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_game is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            // The class built here need not share the layout's name: activity_main yields
            // StateContainerBinding, and template_animated_popup yields PopupWindowBinding.
            return new StateContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEANIMATEDMODALPOPUP: {
          if ("layout/template_animated_modal_popup_0".equals(tag)) {
            return new TemplateAnimatedModalPopupBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_animated_modal_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEANIMATEDPOPUP: {
          if ("layout/template_animated_popup_0".equals(tag)) {
            return new PopupWindowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_animated_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_TEMPLATEWIDGETPOPUP: {
          if ("layout/template_widget_popup_0".equals(tag)) {
            return new TemplateWidgetPopupBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for template_widget_popup is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(BindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. For a known layout a missing tag throws; otherwise
      // the method returns null whatever the tag.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
