/*
 * Routes the two ListViewFactory entry points to abstract hooks: createAdapter passes its
 * arguments unchanged to createListAdapter, and createViewComponent passes them to
 * createPagedAdapter, so subclasses implement only the hooks.
 */
package unnamed;

import android.widget.Adapter;

import androidx.viewpager.widget.PagerAdapter;

import com.rennonex.app.mvc.views.ViewBase;

/**
 * A ListViewFactory whose subclasses make the list adapter (createListAdapter) and the paged
 * adapter (createPagedAdapter).
 */
public abstract class BaseAdapterFactory implements ListViewFactory {
    public abstract Adapter createListAdapter(int id, ViewLookup context, DataList dataProvider, int listStartIndex, int size);

    public abstract PagerAdapter createPagedAdapter(int id, ViewLookup context, DataList dataProvider, ViewBase parentView);

    /**
     * Whatever createListAdapter returns, null included, is returned as is; nothing here checks
     * the start index or size.
     */
    @Override
    public Adapter createAdapter(int id, ViewLookup context, DataList dataProvider, int listStartIndex, int size) {
        return createListAdapter(id, context, dataProvider, listStartIndex, size);
    }

    @Override
    public PagerAdapter createViewComponent(int id, ViewLookup context, DataList dataProvider, ViewBase parentView) {
        return createPagedAdapter(id, context, dataProvider, parentView);
    }
}
