/*
 * Data-binding base class that keeps final references to four views passed to its constructor: a
 * header, an icon, a content layout and a footer layout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class PopupBindingBase extends ViewDataBinding {

  public final RelativeLayout headerLayout;
  public final ImageView iconView;
  public final RelativeLayout contentLayout;
  public final RelativeLayout footerLayout;

  /**
   * The three RelativeLayout arguments are the header, content and footer, in that order. obj,
   * view and vId go straight to ViewDataBinding.
   */
  public PopupBindingBase(Object obj, View view, final int vId, RelativeLayout element, ImageView iconView, RelativeLayout element2, RelativeLayout element3) {
    super(obj, view, vId);
    this.headerLayout = element;
    this.iconView = iconView;
    this.contentLayout = element2;
    this.footerLayout = element3;
  }
}
