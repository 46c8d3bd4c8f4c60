package unnamed;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rennonex.app.mvc.list.MvcGridView;
import com.rennonex.app.mvc.list.MvcListView;
import com.rennonex.app.mvc.views.ViewBase;

import java.util.Iterator;
import java.util.Vector;

public abstract class MvcItemAdapter extends BaseAdapter {

    /** Data source */
    public DataList dataSource;

    /** Scroll view item container */
    public ViewLookup itemProvider;

    /** Selection mode */
    public int selectionMode;

    /** Checked positions */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();

    /** Range start */
    public int rangeStart = -1;

    /** Range end */
    public int rangeEnd = -1;

    /** Tracked item views */
    public Vector<ViewBase> activeViews;

    public MvcItemAdapter() {
        selectionMode = -1;
    }

    public MvcItemAdapter(int selectionMode, ViewLookup container, DataList dataSource) {
        this.selectionMode = selectionMode;
        this.dataSource = dataSource;
        itemProvider = container;

    }

    @Override
    public int getCount() {

        // The count is unbounded unless both range ends are set. A range of 10 to 25 allows 15,
        // capped by the data remaining after the range start.
        int count = Integer.MAX_VALUE;

        if ((rangeStart >= 0) && (rangeEnd >= 0)) {
            count = rangeEnd - rangeStart;
        }
        return Math.max(0, Math.min(dataSource.size() - (rangeStart >= 0 ? rangeStart : 0), count));
    }

    @Override
    public Object getItem(int position) {
        // A set range start shifts the position into the data source.
        return dataSource.get(rangeStart >= 0 ? (position + rangeStart) : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * The measurement pass creates a view at position 0; that view is not bound.
     */
    public final boolean shouldBindItem(int position, ViewGroup parent) {
        boolean bind = true;
        if (parent instanceof MvcListView) {
            /** List measurement pass always creates view at position 0 */
            bind = position != 0 || !((MvcListView) parent).measuring;
        } else if (parent instanceof MvcGridView) {
            /** Grid measurement pass always creates view at position 0 */
            bind = position != 0 || !((MvcGridView) parent).measuring;
        }
        return bind;
    }

    public void bindItemView(View rawView, int position, ViewGroup parent) {
        
        if (!shouldBindItem(position, parent)) {
            return;
        }
        if (itemProvider != null) {
            LayoutContext request = getItemAt(position);
            if (request instanceof ViewBase) {
                ViewBase view = (ViewBase) request;
                view.attachRoot((ViewGroup) rawView);
                trackView(view);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public LayoutContext getItemAt(int position) {
        return itemProvider.findViewById(position + (rangeStart >= 0 ? rangeStart : 0));
    }

    /** Extract checked positions for list */
    public int[] getCheckedPositions() {
        // Array length equals the number of stored keys.
        int[] positions = new int[checkedStates.size()];

        for (int i = 0; i < checkedStates.size(); i++) {
            if (isChecked(checkedStates.keyAt(i))) {
                positions[i] = checkedStates.keyAt(i);
            }
        }
        return positions;
    }

    /** Check if item is checked */
    public boolean isChecked(int position) {
        return checkedStates.indexOfKey(position) >= 0 ? checkedStates.get(position) : false;
    }

    /** Set to selected list position */
    public void setChecked(int position, boolean state) {

        if (!state) {

            checkedStates.clear();
            checkedStates.put(position, true);
        } else {

            if (checkedStates.get(position)) {
                checkedStates.delete(position);
            } else {
                checkedStates.put(position, true);
            }
        }
    }

    /** Set visible range, or -1 if no range */
    public void setRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
    }

    /**
     * Keeps at most one view per model instance, compared by identity. Another view for the same
     * model is released and dropped.
     */
    public final void trackView(ViewBase view) {

        if (activeViews == null) {
            activeViews = new Vector<ViewBase>();
        }
        boolean found = false;
        Iterator<ViewBase> iterator = activeViews.iterator();
        while (iterator.hasNext()) {
            ViewBase active = iterator.next();
            if (active.getState() == view.getState()) {
                /**
                 * Same data element: a different view for it is released and dropped,
                 * the same view is kept.
                 */
                if (active != view) {
                    active.destroy();
                    iterator.remove();
                } else {
                    found = true;
                }
            }
        }
        if (!found) {
            activeViews.add(view);
        }
    }
}
