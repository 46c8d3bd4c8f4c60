/*
 * Base data-binding class that holds three FrameLayout views, top, middle and bottom, handed in by
 * a subclass, while the component, root view and local field count go straight to ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutsBinding extends ViewDataBinding {

	public final FrameLayout bottomFrame;

	public final FrameLayout middleFrame;

	public final FrameLayout topFrame;

	public FrameLayoutsBinding(Object dataBindingComponent, View root, int localFieldCount,
								  FrameLayout topFrame, FrameLayout middleFrame, FrameLayout bottomFrame) {
		super(dataBindingComponent, root, localFieldCount);
		this.topFrame = topFrame;
		this.middleFrame = middleFrame;
		this.bottomFrame = bottomFrame;
	}
}
