/*
 * Base data-binding class that keeps a RelativeLayout, given by its subclass, as a field alongside
 * the state held by ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class BaseRelativeLayoutBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;

    public BaseRelativeLayoutBinding(Object obj, View view, int i, RelativeLayout relativeLayout) {
        super(obj, view, i);
        this.rootLayout = relativeLayout;
    }
}
