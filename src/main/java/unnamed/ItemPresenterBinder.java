/*
 * Fills a container found inside a row with one presenter-built widget per data item, and keeps
 * enough state to undo that later. populate locates the container by viewType, clears it and
 * snapshots the provider's views. Then, for each non-null item, it creates a presenterClass
 * instance by reflection, builds and binds its widget, and either wraps it in a clickable
 * container or hands it to attachPresenter. detachAll walks the host, data list and view snapshot
 * that populate stores, and reset runs detachAll before clearing every field. populate and reset
 * are synchronized on the instance; the other methods are not.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemPresenterBinder {

    /**
     * The id passed to ViewFinder.find to locate the target container inside each row.
     */
    public final int viewType;

    public Class<? extends ChallengeViewBase> presenterClass;

    public FlagsProvider typeResolver;

    public AppContext parentHost;

    public ListObserver viewGroupHost;

    public DataList dataSource;

    public ViewLookup viewProvider;

    public ItemPresenterBinder(Class<? extends ChallengeViewBase> presenterClass, int viewType) {
        this.presenterClass = presenterClass;
        this.viewType = viewType;
    }

    /**
     * Looks up the provider view at idx and gives it the presenter when it is a ContentHolder. It
     * then marks each collected child as not loading and passes itemData for that child to the
     * host.
     */
    public final void attachPresenter(
            ListObserver host,
            int idx,
            Object itemData,
            ViewLookup provider,
            ChallengeViewBase presenter)
    {
        // populate passes its raw provider here, so when that provider is null nothing is attached
        // and the wrapping path is used instead.
        if(provider == null) return;

        LayoutContext parent = provider.findViewById(idx);
        if(parent == null) return;

        if(parent instanceof ContentHolder) {
            ((ContentHolder) parent).setContent(presenter);
        }

        List<LayoutContext> children = ViewChildren.collect(parent);

        for(LayoutContext child : children) {
            child.setLoading(false);
            host.setChildData(child, itemData);
        }
    }

    // Snapshots the provider's first views so later lookups do not depend on the provider.
    public final ViewLookup sliceViews(final int length, ViewLookup provider) {
        // Null provider views are skipped, so the indices close up. With length 3 and only index 1
        // missing, snapshot ids 0 and 1 return the views found at 0 and 2.
        if(provider == null) return null;
        final List<LayoutContext> views = new ArrayList<LayoutContext>();

        for(int idx = 0; idx < length; ++idx) {
            LayoutContext view = provider.findViewById(idx);
            if(view != null) {
                views.add(view);
            }
        }

        return new ViewLookup() {
            @Override
            public LayoutContext findViewById(int id) {
                // Negative or too-large ids return null instead of throwing.
                return id >= 0 && id < views.size()
                        ? views.get(id)
                        : null;
            }
        };
    }

    /**
     * Passes each child of every snapshotted view to the host through addChild, for indices up to
     * the current data size.
     */
    public final void detachAll() {
        DataList data = dataSource;
        ViewLookup provider = viewProvider;
        ListObserver host = viewGroupHost;

        // Before the first populate, or after reset, at least one of these is null and the call
        // does nothing.
        if(data == null || provider == null || host == null) return;
        int length = data.size();

        for(int idx = 0; idx < length; ++idx) {
            LayoutContext view = provider.findViewById(idx);
            if(view == null) continue;

            List<LayoutContext> children = ViewChildren.collect(view);

            for(LayoutContext child : children) {
                host.addChild(child);
            }
        }
    }

    public synchronized void reset() {
        // Must run before the fields are nulled, because detachAll reads them. Afterwards populate
        // needs presenterClass to be set again.
        detachAll();

        presenterClass = null;
        typeResolver = null;
        parentHost = null;
        viewGroupHost = null;
        dataSource = null;
        viewProvider = null;
    }

    // Wraps the row in a container with a same-sized button that reports the row's index when clicked.
    public final ViewWidget wrapInContainer(
            final int position,
            ViewWidget row,
            final ListObserver fragment,
            final int innerIndex,
            WidgetFactory manager)
    {
        // The frame takes the row's current size, and the button below gets the same size, so a
        // click anywhere over the row lands on the button.
        final ContainerWidget temp = manager.createFrameContainer(
                row.getWidth(),
                row.getHeight()
        );

        temp.addChild(row);
        ButtonWidget button = manager.createButton();
        temp.addChild(button);
        button.setSize(
                row.getWidth(),
                row.getHeight()
        );

        button.setOnClick(new Runnable() {
            @Override
            public void run() {
                // position and innerIndex are captured when the wrapper is built; for example,
                // position 3 with item 2 reports setReelStops(3, {2}).
                fragment.setReelStops(position, new int[] { innerIndex });
            }
        });

        return temp;
    }

    public final void clearViews(ContainerWidget container) {
        // Loops over a copy so that the removeFromParent calls do not change the collection being
        // walked.
        for(ViewWidget child : new ArrayList<>(container.getChildren())) {
            child.removeFromParent();
        }

        container.removeAll();
        // Runs against whatever dataSource and viewProvider are still set, which in populate are
        // those of the previous call.
        detachAll();
    }
    public void setTypeResolver(FlagsProvider resolver) {
        typeResolver = resolver;
    }

    /**
     * Rebuilds the row's container for data. The parent and fragment are stored first, so they
     * change even when no container is found and the method returns early.
     */
    public synchronized void populate(
            int position,
            ViewWidget row,
            AppContext parent,
            DataList data,
            ViewLookup provider,
            ListObserver fragment)
    {
        parentHost = parent;
        viewGroupHost = fragment;

        ContainerWidget container = (ContainerWidget) ViewFinder.find(
                row,
                viewType
        );

        if(container == null) return;
        // Clearing before dataSource and viewProvider are replaced lets detachAll act on the views
        // of the previous data.
        clearViews(container);
        dataSource = data;
        // The stored snapshot serves later detachAll calls, while attachPresenter below still
        // receives the unsliced provider.
        viewProvider = sliceViews(data.size(), provider);

        Dimension viewSize = container.getSize();
        WidgetFactory displayManager = parentHost.getDisplayManager();
        // Wrapping with a click button happens only when there is no provider, which is exactly
        // the case in which attachPresenter returns at once.
        boolean createContainers = provider == null;

        // Null items are skipped but idx still advances, so idx always equals the item's position
        // in data and its id in the provider.
        for(int idx = 0; idx < data.size(); ++idx) {
            Object itemData = data.get(idx);
            if(itemData == null) continue;

            ChallengeViewBase presenter = null;

            try {
                // Class.newInstance needs an accessible no-argument constructor. Its failures are
                // rethrown as IllegalArgumentException carrying only the message.
                presenter = presenterClass.newInstance();
            } catch(InstantiationException e) {
                throw new IllegalArgumentException(e.getMessage());
            } catch(IllegalAccessException e) {
                throw new IllegalArgumentException(e.getMessage());
            }

            presenter.attachContext(parentHost);

            // Without a resolver, every item gets type 0.
            int type = typeResolver != null
                    ? typeResolver.getType(itemData, idx)
                    : 0;

            ViewWidget view = presenter.createWidget(
                    viewSize,
                    type
            );

            presenter.onViewCreated(view);
            presenter.bindItem(view, itemData, idx, type);

            ViewWidget child = createContainers
                    ? wrapInContainer(
                    position,
                    view,
                    viewGroupHost,
                    idx,
                    displayManager)
                    : view;

            attachPresenter(
                    viewGroupHost,
                    idx,
                    child.getView(),
                    provider,
                    presenter);

            container.addChild(child);
        }

        // Layout is requested once, after all children are in place.
        container.setNeedsLayout(true);
    }
}
