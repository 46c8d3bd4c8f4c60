package unnamed;

import android.widget.Adapter;

import androidx.viewpager.widget.PagerAdapter;

import com.rennonex.app.mvc.views.ViewBase;

/**
 * Factory used to create view component for list view.
 * 
 */
public interface ListViewFactory {
    /**
     * Create an adapter for a list view.
     * 
     * @param id list id
     * @param context view lookup
     * @param dataProvider the data provider
     * @param listStartIndex first list index
     * @param size number of entries
     * @return Adapter
     */
    public Adapter createAdapter (int id, ViewLookup context, DataList dataProvider, int listStartIndex, int size);

    /**
     * Create a view component for the specified id.
     * 
     * @param id data id
     * @param context view lookup
     * @param dataProvider The data provider (if needed for the view)
     * @param parentView the parent view
     * @return The view component
     */
    public PagerAdapter createViewComponent (final int id, ViewLookup context, DataList dataProvider, ViewBase parentView);
}
