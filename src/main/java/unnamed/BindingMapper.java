/*
 * Abstract mapper that builds data bindings for a layout id from one root view or several;
 * getChildren is empty unless a subclass overrides it.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

public abstract class BindingMapper {
    public abstract ViewDataBinding createBinding(BindingComponent bindingComponent, View root, int layoutId);
    public abstract ViewDataBinding createBindings(BindingComponent bindingComponent, View[] roots, int layoutId);
    public List<BindingMapper> getChildren() { return Collections.emptyList(); }
}
