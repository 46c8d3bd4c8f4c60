/*
 * A nested menu that, on each item change, also passes the change to its parent menu, cast to
 * MenuBuilder.
 */
package unnamed;

import android.content.Context;

public class IndeterminateIndicatorHost extends NestedMenu {
    public IndeterminateIndicatorHost(Context context, ParentMenu spec, MenuItemImpl parentComposite) {
        super(context, spec, parentComposite);
    }

    @Override
    public void onItemsChanged(boolean visible) {
        super.onItemsChanged(visible);
        ((MenuBuilder) getParentMenu()).onItemsChanged(visible);
    }
}
