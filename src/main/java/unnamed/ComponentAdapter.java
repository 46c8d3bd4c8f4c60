/*
 * Backs a RecyclerView list in which each row is driven by a new instance of a configured
 * ChallengeViewBase subclass. onCreateViewHolder creates that instance by reflection, sizes its
 * widget from the activity's display manager and wraps it in a ComponentHolder. onBindViewHolder
 * binds the widget and the data item at the position. When a ViewLookup is given, it also links
 * the looked-up view and its children through the ListObserver. The row count comes from the
 * DataList, and view types come from the optional FlagsProvider.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixledor.gta.app.views.GtaViewBase;

import java.lang.ref.WeakReference;

public class ComponentAdapter extends RecyclerView.Adapter<ComponentAdapter.ComponentHolder> {
    public final ListObserver binder;
    public final Class<? extends ChallengeViewBase> fragmentClass;
    public final ViewLookup itemProvider;
    public final DataList dataSource;
    public final FlagsProvider typeResolver;
    public final int viewType;
    /**
     * Held weakly so the adapter does not keep the activity reachable; get() returns null once it
     * has been collected.
     */
    public final WeakReference<AppContext> activityRef;

    public ComponentAdapter(AppContext activity, int itemViewType, Class<? extends ChallengeViewBase> uiClass, DataList listModel, ViewLookup viewProvider, ListObserver listBinder, FlagsProvider typeResolver) {
        viewType = itemViewType;
        activityRef = new WeakReference<>(activity);
        binder = listBinder;
        itemProvider = viewProvider;
        dataSource = listModel;
        fragmentClass = uiClass;
        this.typeResolver = typeResolver;
    }

    @Override
    public ComponentHolder onCreateViewHolder(ViewGroup parent, int vt) {
        ChallengeViewBase instance = null;

        // Class.newInstance needs an accessible constructor without arguments on the configured
        // class.
        try {
            // Create a new instance
            instance = fragmentClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        instance.attachContext(activityRef.get());

        // Width and height are copied in only when the activity and its display manager are both
        // available; otherwise the Dimension stays as constructed.
        Dimension size = new Dimension();

        if(ReferenceUtils.isAlive(activityRef)) {
            // Take the size from the display manager while the activity is still alive
            WidgetFactory displayManager = activityRef.get().getDisplayManager();
            if(displayManager != null) {
                Dimension original = displayManager.getViewSize(parent);
                size.width = original.width;
                size.height = original.height;
            }
        }

        // vt is the type RecyclerView asks for, taken from getItemViewType.
        ViewWidget widget = instance.createWidget(size, vt);
        instance.bindWidget(widget);

        // Rows react to click and touch only when no ViewLookup was supplied.
        final boolean input = itemProvider == null;

        return new ComponentHolder(viewType, (View) widget.getView(), binder, instance, input, vt, widget);
    }

    @Override
    public void onBindViewHolder(ComponentHolder holder, int position) {

        // For a recycled holder, each child of the item linked at the previous bind is passed to
        // binder.addChild first.
        if(holder.boundItem != null) {
            for (LayoutContext child : ViewChildren.collect(holder.boundItem)) {
                binder.addChild(child);
            }
        }

        ChallengeViewBase fragment = holder.fragment;

        fragment.bindWidget(holder.binding);

        // holder.index carries the view type the holder was created with.
        fragment.bindItem(holder.itemView, dataSource.get(position), position, holder.index);

        // The lookup is done by adapter position.
        if(itemProvider != null) {
            final LayoutContext item = itemProvider.findViewById(position);

            if (item != null) {

                if(item instanceof GtaViewBase) {
                    ((GtaViewBase) item).attachChallenge(fragment);
                }

                // Each child of the looked-up item is given this row's view through setChildData.
                for (LayoutContext child : ViewChildren.collect(item)) {
                    binder.setChildData(child, holder.itemView);
                }

                // Remember the item for the next bind
                holder.boundItem = item;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null DataList counts as an empty list.
        return dataSource != null ? dataSource.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a resolver, RecyclerView's default type 0 is used for every row.
        if(typeResolver != null) {
            return typeResolver.getFlags(dataSource.get(position), position);
        }

        return super.getItemViewType(position);
    }

    public static class ComponentHolder extends RecyclerView.ViewHolder {
        public final ChallengeViewBase fragment;
        public LayoutContext boundItem;
        public final int index;
        public ViewWidget binding;
        public final int position;

        public ComponentHolder(final int viewType, View view, final ListObserver binder, ChallengeViewBase instance, boolean hasInputView, final int position, ViewWidget binding) {
            super(view);
            fragment = instance;
            // position stores the adapter-wide viewType passed first, while index stores the
            // per-row value passed as position.
            this.position = viewType;
            index = position;
            this.binding = binding;

            if(hasInputView) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the adapter's viewType together with the holder's current layout
                        // position, wrapped in a one-element array.
                        binder.setReelStops(viewType, new int[]{getLayoutPosition()});
                    }
                });

                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The view is activated while pressed or dragged. Returning false lets the
                        // click listener still fire.
                        view.setActivated(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE);

                        return false;
                    }
                });
            }
        }
    }

}
