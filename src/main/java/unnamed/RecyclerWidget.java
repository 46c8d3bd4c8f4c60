/*
 * Hosts list items in a RecyclerView inflated from the list_widget layout, laid out by a
 * LinearLayoutManager in the chosen orientation. setFrame stores a presenter, and addChild builds
 * a new ComponentAdapter from that presenter and the given data. The new adapter replaces the
 * current one while the scroll state is kept.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import resources.R;

/**
 * A widget that hosts its items in a RecyclerView with a linear layout.
 */
public class RecyclerWidget extends AndroidViewWidget
        implements ListWidget {

    public final int widgetId;
    public Class<? extends ChallengeViewBase> itemType;
    public FlagsProvider presenter;

    /**
     * The root view of list_widget must be a RecyclerView, because getRecyclerView casts the base
     * view to one.
     */
    public RecyclerWidget(Context context, int widgetId, Orientation layout, Class<? extends ChallengeViewBase> itemType) {
        super(LayoutInflater.from(context).inflate(R.layout.list_widget, null));

        this.widgetId = widgetId;
        this.itemType = itemType;

        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setTag(widgetId);
        recyclerView.setBackgroundColor(Color.TRANSPARENT);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        // Any value other than HORIZONTAL, null included, gives a vertical layout.
        lm.setOrientation(layout != Orientation.HORIZONTAL ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(lm);
    }

    /**
     * Each call replaces the adapter. The presenter passed in is whatever setFrame last stored, or
     * null if setFrame was never called.
     */
    @Override
    public void addChild(ViewWidget child, AppContext context, ListObserver l, DataList dataList, ViewLookup binding) {
        ComponentAdapter adapter = new ComponentAdapter(
                context,
                widgetId,
                itemType,
                dataList,
                binding,
                l,
                presenter);
        RecyclerView recyclerView = getRecyclerView();
        // The layout manager's state is saved before the adapter is swapped and restored after it,
        // so the scroll position survives the replacement.
        Parcelable parcelable = recyclerView.getLayoutManager().onSaveInstanceState();
        recyclerView.setAdapter(adapter);
        recyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
    }

    @Override
    public void setFrame(FlagsProvider presenter) {
        this.presenter = presenter;
    }

    public RecyclerView getRecyclerView() {
        return (RecyclerView) view;
    }
}
