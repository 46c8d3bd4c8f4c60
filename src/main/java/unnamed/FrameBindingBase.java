/*
 * Data binding base that keeps the FrameLayout container passed in beside what ViewDataBinding
 * builds from the root view.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameBindingBase extends ViewDataBinding {
  public final FrameLayout container;

  public FrameBindingBase(Object bindingComponent, View root, int localFieldCount, final FrameLayout container) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
  }
}
