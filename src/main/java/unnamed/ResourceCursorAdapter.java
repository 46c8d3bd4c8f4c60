package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Cursor adapter that inflates its item views and drop-down views from a layout resource.
 */
public abstract class ResourceCursorAdapter extends vf {
    /**
     * Constructor.
     *
     * @param context The context used to obtain the layout inflater.
     * @param layout resource identifier of the layout used for both the item views
     *            and the drop down views.
     * @param c The database cursor.
     * @param autoRequery Passed on to the base adapter.
     */
    @Deprecated
    public ResourceCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mLayout = layout;
        // The drop-down layout starts as the item layout; setting mLayout later does not change
        // it.
        mDropDownLayout = mLayout;
        mInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // With false, the parent only supplies layout params; the list attaches the view itself.
        return mInflater.inflate(mLayout, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(mDropDownLayout, parent, false);
    }

    /**
     * Read at every inflation, so reassigning these affects views created afterwards.
     */
    public int mLayout;
    public int mDropDownLayout;
    public LayoutInflater mInflater;
}
