/*
 * Builds a horizontally scrolling game list and fills it from a list of entries in an asynchronous
 * chain. createWidget and attachGameList create an empty scroll layout tagged LIST_GAMES.
 * loadGameList later chains these steps: refresh the tracked views and clear the old content, lay
 * the entries out into a content container, set that container on the scroll layout, optionally
 * fade the visible slots in, then reset the scroll and update the resting states. The builder
 * shares the views list, the RestingStateTracker and pendingTasks across loads, and release
 * cancels and clears them.
 */
package com.rennonex.app.mvc.components.game_list.views;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AppConfig;
import unnamed.AsyncChain;
import unnamed.Cancellable;
import unnamed.CollectionUtils;
import unnamed.CompletionCallback;
import unnamed.Container;
import unnamed.ContainerWidget;
import unnamed.ElementAnimator;
import unnamed.ViewBuilderAttacher;
import unnamed.FeaturedGroup;
import unnamed.LinkedJackpotLayout;
import unnamed.GameConfig;
import unnamed.GameListState;
import unnamed.IconFrameHelper;
import unnamed.ImageWidget;
import unnamed.ListEntry;
import unnamed.ListObserver;
import unnamed.LayoutContext;
import unnamed.SlidingPromotionPanel;
import unnamed.Logger;
import unnamed.TaskScheduledListener;
import unnamed.PlaceholderItem;
import unnamed.Platform;
import unnamed.ResultTask;
import unnamed.ListInfo;
import unnamed.RestingStateTracker;
import unnamed.RoomInfo;
import unnamed.RoomListUtils;
import unnamed.RoomTileLayout;
import unnamed.ScheduledRunnable;
import unnamed.ScrollLayout;
import unnamed.AsyncExecutors;
import unnamed.SuccessCallback;
import unnamed.ViewWidget;
import unnamed.UiStyle;
import unnamed.UiThread;
import unnamed.ViewFinder;
import unnamed.ViewLookup;
import unnamed.ViewState;
import unnamed.Bounds2;
import unnamed.Dimension;
import unnamed.WidgetFactory;

public class ViewBuilderGameList extends ViewBuilderAttacher {

    /**
     * Integer.MIN_VALUE + 1; bindSlotView tags slots with their non-negative entry index, so this
     * negative tag never matches an entry.
     */
    public static final int GAME_LIST_ENTY_TAG_DECORATION = -2147483647;
    /**
     * Integer.MIN_VALUE; marks group containers so that scrollToTag looks into their children
     * instead of comparing the tag.
     */
    private static final int GAME_LIST_ENTY_TAG_CONTAINER = -2147483648;

    /**
     * Constant true, so cleanUpGameList always hides the low-resolution icon of each direct
     * ImageWidget child.
     */
    private static final boolean FORCE_ICONS_TO_GRID = true;
    public static final boolean SHOW_BOUNDS = false;

    /**
     * Layout contexts found by index in the last refresh; refreshViews tells the observer each one
     * is removed before it rebuilds the list.
     */
    public List<LayoutContext> views = new ArrayList<>();
    /**
     * Created on the first loadGameList, reused by later loads and set to null by release; isReady
     * reports false until it exists.
     */
    public RestingStateTracker listController;
    /**
     * Delayed fade-in tasks from the animate step; cancelAndClear empties it at the next animate
     * step and in release.
     */
    public List<Cancellable> pendingTasks = new ArrayList<>();

    /**
     * Hides the root when the app type is MARKENAPP. The bottom padding is 5% of the UI margin cut
     * to an int, so a margin of 30 gives 1.5, which becomes 1.
     */
    @Override
    public ViewWidget createWidget(Object stateData, LayoutContext layoutContext, ViewState viewState, ElementAnimator context, Bounds2 clipping) {
        WidgetFactory factory = getDisplayManager();

        Container root = factory.addContainer(stateData);

        boolean marken = getActivity().getAppSettings().getAppType() == AppConfig.AppType.MARKENAPP;
        root.setVisible(!marken);

        double uiPadding = UiStyle.getMargin() * 0.05;
         attachGameList(factory, root, (int)uiPadding, marken);

        return root;
    }

    /**
     * The scroll layout is given only a viewport here; its content is set later by
     * createPopulatedCallback once the layout step has run.
     */
    public final void attachGameList(WidgetFactory factory, Container root, int bottomPadding, boolean testAssets)
    {
        // Add a scrolling area.
        ScrollLayout sl = factory.createScrollLayout(true);
        root.addChild(sl);
        sl.setTag(GameListState.LIST_GAMES);
        // The viewport is the root's height less the padding and one more pixel, so a 400-pixel
        // root with padding 1 gives 398.
        final Bounds2 vp = new Bounds2(0, 0, root.getWidth(), root.getHeight() - bottomPadding-1);

        sl.setViewport(vp);
        sl.setScrollEnabled(false);
        sl.setSnapEnabled(false);

        sl.setVisible(!testAssets);
    }

    /**
     * Searches depth first for the widget tagged tag and scrolls so that it sits centred. Widgets
     * tagged as group containers pass their x on to their children, so the offset sx is the sum of
     * the parents' x values. Returns true at the first match, which stops the search.
     */
    public final boolean scrollToTag(ViewWidget w, int tag, ScrollLayout sl, double sx, int ms)
    {
        int wtag = w.getTag();
        if (wtag == GAME_LIST_ENTY_TAG_CONTAINER)
        {
            double x = w.getX();
            for (ViewWidget cw : w.getChildren())
            {
                if (scrollToTag(cw, tag, sl, sx + x, ms))
                {
                    return true;
                }
            }
        }
        else
        {
            if (wtag == tag)
            {
                // Center the matching entry in the viewport, within the scroll range.
                double nx = sx + w.getX();
                double nw = w.getWidth();
                double leftPadding = (sl.getWidth() - nw) / 2;
                // Example: with a viewport 800 wide and an entry at 1000 that is 200 wide, the
                // padding is 300 and scrollX is 700. The result is then capped at ms, the maximum
                // scroll.
                double scrollX = Math.max(0, nx - leftPadding);

                sl.scrollTo(Math.min(ms, (float) scrollX),true);

                return true;
            }
        }
        return false;
    }

    // Lays out the list entries column by column into a new content container.
    public final ResultTask<Container> createLayoutCallback(ListObserver observer, ListInfo data, ViewWidget root, RoomTileLayout roomLayout, RoomListUtils.GameListContext state, WidgetFactory factory)
    {
        // The result is the filled content container, or none if the scroll layout cannot be
        // found. Each entry kind moves the column bounds on by its own step, so the entries run
        // left to right.
        return new ResultTask<Container>() {
            // These four bounds hold the current column and the slots inside it; advance moves
            // them together, so they are always in the same column.
            public Bounds2 bottomSlot;
            public Bounds2 topSlot;
            public Bounds2 heroSlot;
            public Bounds2 column;

            // Moves all slot bounds on to the next column.
            public final void advance(double dx) {
                column.x += dx;
                bottomSlot.x += dx;
                topSlot.x += dx;
                heroSlot.x += dx;
            }

            @Override
            public void process(Object unused) {
                // The root may have been cleaned up before this step runs, so a missing scroll
                // completes the step without content.
                ViewWidget masterScroll = (ScrollLayout) ViewFinder.find(root, GameListState.LIST_GAMES);
                if (masterScroll == null) {
                    complete();
                    return;
                }
                Container content = factory.createFrameContainer(masterScroll.getWidth(), masterScroll.getHeight());
                content.setVisible(!state.isCompact());
                int count = data.valueProvider.size();
                boolean showRooms = state.showRooms();
                Dimension roomFrame = factory.getImageSize("room_frame");
                Dimension smallFrame = factory.getImageSize("small_icon_frame");
                Dimension heroFrame = factory.getImageSize("hero_icon_frame");
                Dimension roomSize = Bounds2.fitDimension(roomFrame, masterScroll.getSize());
                Dimension heroSize = Bounds2.fitDimension(heroFrame, masterScroll.getSize());
                double roomWidth = roomSize.width;
                double height = masterScroll.getHeight();
                // Compact, right-aligned lists centre one hero-width column in the scroll.
                // Otherwise the first column begins after the sliding banner's width.
                if (state.isCompact() && !state.isLeftAligned()) {
                    double heroWidth = heroSize.width;
                    this.column = new Bounds2(masterScroll.getCenterX() - heroWidth / 2.0, 0.0, heroWidth, height);
                } else {
                    this.column = new Bounds2(SlidingPromotionPanel.getBannerWidth(factory, height), 0.0, roomWidth, height);
                }
                double heroHeight = heroSize.height;
                double heroTop = heroHeight * 0.015;
                Bounds2 col = this.column;
                double insetX = -(col.width * 0.02);
                double columnHeight = col.height;
                double insetTop = -(columnHeight * 0.1);
                double insetBottom = -(columnHeight * 0.1);
                // With rooms shown, the hero slot is the column inset by 2% of its width and 10%
                // of its height. Without rooms, it is the hero frame size placed 1.5% of the hero
                // height from the top.
                if (showRooms) {
                    this.heroSlot = col.inset(insetX, insetTop, insetX, insetBottom);
                } else {
                    this.heroSlot = new Bounds2(col.x, heroTop, heroSize.width, heroHeight);
                }
                double roomAdvance = (showRooms ? 1.0 : 1.1) * roomWidth;
                Bounds2 slotBase = this.heroSlot;
                double columnWidth = slotBase.width;
                // The two small-icon slots each take half of the hero slot's height, below a top
                // that is 1.35 times its y. For a hero slot at y 10 with height 200, the top slot
                // starts at 13.5 and the bottom slot at 113.5, both 100 high.
                double smallTop = slotBase.y * 1.35;
                topSlot = new Bounds2(slotBase.x, smallTop, columnWidth, slotBase.height * 0.5);
                bottomSlot = new Bounds2(slotBase.x, smallTop + slotBase.height * 0.5, slotBase.width, slotBase.height * 0.5);

                int i = 0;
                while (i < count) {
                    ListEntry entry = (ListEntry) data.valueProvider.get(i);
                    // At most two entries fill one column, and fewer at the end of the list.
                    int pairCount = Math.min(2, count - i);
                    double step;
                    if (entry instanceof RoomInfo) {
                        RoomInfo room = (RoomInfo) entry;
                        // Empty rooms take no column and add no step.
                        if (room.getGames().size() == 0) {
                            i++;
                            continue;
                        }
                        int roomSpan = Math.min(room.getSpan(), pairCount);
                        // With rooms hidden, the room and up to roomSpan entries after it are
                        // skipped. A span of 3 with five entries left gives pairCount 2 and moves
                        // i on by 3.
                        if (!showRooms) {
                            i += roomSpan + 1;
                            continue;
                        }
                        ViewWidget slot = buildSlotView(content, roomLayout, entry, this.column, state, true, factory);
                        bindSlotView(observer, data, slot, i);
                        i++;
                        step = roomAdvance;
                    } else if (entry instanceof PlaceholderItem) {
                        // A placeholder gets a box 1.048 times the banner's size, at the hero
                        // slot's x when left-aligned and flush to the right edge otherwise. With a
                        // 300-wide banner, left-aligned, the box is 314.4 wide and the step is
                        // 314.4 + 47.16.
                        double placeholderWidth = SlidingPromotionPanel.getBannerWidth(factory, masterScroll.getHeight());
                        double scale = 1.048F;
                        double boxWidth = placeholderWidth * scale;
                        double boxHeight = SlidingPromotionPanel.getBannerHeight(factory, masterScroll.getHeight()) * scale;
                        Container box = factory.createFrameContainer(boxWidth, boxHeight);
                        content.addChild(box);
                        box.setPosition(state.isLeftAligned() ? this.heroSlot.x : masterScroll.getWidth() - boxWidth, this.heroSlot.y + boxHeight * 0.065);
                        Bounds2 boxBounds = new Bounds2(0.0, 0.0, box.getWidth(), box.getHeight());
                        ListEntry boxEntry = (ListEntry) data.valueProvider.get(i);
                        ViewWidget slot = buildSlotView(box, roomLayout, boxEntry, boxBounds, state, false, factory);
                        bindSlotView(observer, data, slot, i);
                        i++;
                        step = boxBounds.width + (state.isLeftAligned() ? boxWidth * 0.15 : 0.0);
                    } else if (!(entry instanceof FeaturedGroup)) {
                        // Up to two small icons per column, or a single hero icon.
                        for (int row = 0; row < pairCount; row++) {
                            ListEntry rowEntry = (ListEntry) data.valueProvider.get(i);
                            // Only the second row can stop here, because the first entry has
                            // already passed the type checks above.
                            if (rowEntry instanceof FeaturedGroup || rowEntry instanceof PlaceholderItem) {
                                break;
                            }
                            boolean hero = rowEntry instanceof GameConfig && ((GameConfig) rowEntry).isBigIcon();
                            Bounds2 slotBounds;
                            if (hero) {
                                // A hero in the second row moves the slots one column on first, so
                                // it never shares a column with the small icon above it. The step
                                // after the loop then moves on one more column.
                                if (row == 1) {
                                    advance(columnWidth);
                                }
                                Dimension size = scaleSize(heroFrame, this.heroSlot, 0.92238);
                                slotBounds = Bounds2.align(this.heroSlot, size, 19);
                            } else {
                                Dimension size = scaleSize(smallFrame, topSlot, 0.95);
                                if (row == 0) {
                                    slotBounds = Bounds2.align(topSlot, size, 51).offset(0.0, size.height * 0.015);
                                } else {
                                    slotBounds = Bounds2.align(bottomSlot, size, 19);
                                }
                            }
                            ViewWidget slot = buildSlotView(content, roomLayout, rowEntry, slotBounds, state, true, factory);
                            bindSlotView(observer, data, slot, i);
                            i++;
                            if (hero) {
                                break;
                            }
                        }
                        step = columnWidth;
                    } else {
                        FeaturedGroup group = (FeaturedGroup) entry;
                        // The group's own entries come straight after it in data.valueProvider, so they
                        // are read by i and not from group.getIds(); size sets how many are
                        // taken.
                        int size = group.getIds().size();
                        // Groups without ids are skipped like empty rooms.
                        if (size == 0) {
                            i++;
                            continue;
                        }
                        Dimension groupSize = scaleSize(heroFrame, this.heroSlot, 0.92238);
                        Bounds2 groupBounds = new Bounds2(this.heroSlot.x, this.heroSlot.y, groupSize.width, groupSize.height);
                        LinkedJackpotLayout groupLayout = new LinkedJackpotLayout(factory, groupBounds, group);
                        i++;
                        // Only a group with a title takes its entries from data.valueProvider.
                        // Without a title, i moves past the group alone and the step is zero, so
                        // the next iterations lay out the entries that follow in the same column.
                        if (groupLayout.hasTitle()) {
                            Container groupContainer = buildGroupContainer(content, factory, groupLayout, columnWidth);
                            step = groupContainer.getWidth();
                            for (int slotIndex = 0; slotIndex < size; slotIndex++) {
                                ListEntry slotEntry = (ListEntry) data.valueProvider.get(i);
                                // The group layout's icon frames are read by slot index, so it
                                // needs at least size frames.
                                Bounds2 slotBounds = groupLayout.iconFrames[slotIndex];
                                ViewWidget slot = buildSlotView(groupContainer, roomLayout, slotEntry, slotBounds, state, false, factory);
                                bindSlotView(observer, data, slot, i);
                                i++;
                            }
                            groupLayout.addFrames(groupContainer);
                        } else {
                            step = 0.0;
                        }
                    }
                    advance(step);
                }
                // The content is sized to what was added, which gives the scroll its scrollable
                // width. complete passes the container on to createPopulatedCallback.
                Dimension contentSize = content.measureContent();
                content.setSize(contentSize.width, contentSize.height);
                complete(content);
            }
        };
    }

    ////////////////////////////////////////////////////////////////////
    // Lifecycle -- when a state change has been made.
    ////////////////////////////////////////////////////////////////////

    @Override
    public void onSlotChanged(int stateId, ListInfo data, int targetState) {
        super.onSlotChanged(stateId, data, targetState);

        ViewWidget rootWidget = getRootWidget();
        if (rootWidget == null) {
            return;
        }
        // A target equal to the container tag is taken as a reset to the start. Any other target
        // scrolls to the entry tagged with it, limited to the content width less the viewport
        // width.
        ScrollLayout sl = (ScrollLayout) rootWidget.getChildById(GameListState.LIST_GAMES);
        if ( targetState == GAME_LIST_ENTY_TAG_CONTAINER )
        {
            // Reset the scroll position
            float ntp = 0;
            sl.scrollTo(ntp, true);
        }
        else
        {
            int ms = (int)Math.max(0, sl.getContentWidth() - sl.getWidth());
            // Only the scroll's direct widgets are tried here; scrollToTag goes into group
            // containers by itself.
            for (ViewWidget w : sl.getWidgets())
            {
                if (scrollToTag(w, targetState, sl, 0, ms))
                {
                    break;
                }
            }
        }
    }

    /**
     * The tracker must exist and must have been at rest recently.
     */
    public boolean isReady() {
        // As long as we are reasonably certain of them being ready
        return listController != null && listController.isRestingRecently();
    }

    /**
     * Only the LIST_GAMES state loads the list. For other states onDone runs at once and nothing
     * else happens.
     */
    public void runAfterLoad(int stateId, ListObserver observer, ListInfo data, Runnable onDone) {
        if (stateId == GameListState.LIST_GAMES) {
            loadGameList(observer, data, onDone);
        } else {
            onDone.run();
        }
    }

    public final void loadGameList(ListObserver observer, ListInfo data, Runnable onDone)
    {
        ViewWidget rootWidget = getRootWidget();
        // The start is taken before any step runs, so the logged time covers the refresh, the
        // preload and the layout up to population.
        long startTime = System.currentTimeMillis();

        if ( rootWidget == null )
        {
            onDone.run();
            return;
        }

        // The tracker is kept across loads, so its resting states and scroll listener belong to
        // the same object at each cleanup.
        if ( listController == null )
        {
            listController = new RestingStateTracker(data, getTextProvider(), getActivity().getScheduler());
        }

        // First refresh the view list and clean up the previous list content.
        final AsyncChain cb1 = AsyncChain.executeVia(AsyncExecutors.MAIN, createRefreshChain(rootWidget, observer, data, views, listController));

        WidgetFactory factory = getDisplayManager();
        RoomTileLayout roomLayout = new RoomTileLayout(factory,  getActivity());
        RoomListUtils.GameListContext listState = new RoomListUtils.GameListContext(getActivity());

        AsyncChain cb2;
        // On iOS, icon assets are preloaded in the background first and the layout runs on the
        // main executor. On other platforms the preload is left out and the layout runs in the
        // background.
        if ( listState.getUserInfo() ==  Platform.ios )
        {
            cb2 = cb1.thenOn(AsyncExecutors.BACKGROUND, createApplyStateCallback(data, getDisplayManager()))
                    .thenOn(AsyncExecutors.BACKGROUND, LinkedJackpotLayout.createWorkerTask(data, factory))
                    .thenOn(AsyncExecutors.MAIN, createLayoutCallback(observer, data, rootWidget, roomLayout, listState, getDisplayManager()));
        }
        else
        {
            cb2 = cb1.thenOn(AsyncExecutors.BACKGROUND, LinkedJackpotLayout.createWorkerTask(data, factory))
                    .thenOn(AsyncExecutors.BACKGROUND, createLayoutCallback(observer, data, rootWidget, roomLayout, listState, getDisplayManager()));
        }

        // Population and animation use the main executor because they change the widget tree.
        // onDone runs in finallyOn, through a ScheduledRunnable tied to this builder.
        cb2.thenOn(AsyncExecutors.MAIN, createPopulatedCallback(startTime, rootWidget, listController) )
            .thenOn(AsyncExecutors.MAIN, createAnimateInCallback(rootWidget, this, listState, pendingTasks))
            .thenOn(AsyncExecutors.BACKGROUND, createDelayedFocusCallback(rootWidget, this, listController))
            .finallyOn(AsyncExecutors.BACKGROUND, new ScheduledRunnable(this, () -> onDone.run()))
            .execute();
    }

    /**
     * Pending fades are cancelled before cleanup, so no delayed task reaches widgets that are
     * being released. The tracker is then dropped so that the next load creates a new one.
     */
    @Override
    public void release()
    {
        cancelAndClear(pendingTasks);
        cleanUpGameList(getRootWidget(), listController);
        listController = null;
        super.release();
    }

    /**
     * Fits content into the viewport and scales both sides by throttle; a fit of 200 by 100 with
     * throttle 0.95 gives 190 by 95.
     */
    public static Dimension scaleSize(Dimension content, Bounds2 vp, double throttle) {
        Dimension s = Bounds2.fitDimension(content, vp.getSize());
        s.width *=throttle;
        s.height *=throttle;
        return s;
    }

    /**
     * Does nothing without a LIST_GAMES scroll. The states are cleared only for a non-null
     * controller, but the listener is removed in every case before the scroll is released.
     */
    public static void cleanUpGameList(ViewWidget root, RestingStateTracker currentController)
    {
        ScrollLayout masterScroll = (ScrollLayout) ViewFinder.find(root, GameListState.LIST_GAMES);
        if ( masterScroll != null )
        {
            // Release the icons of the list entries.
            for (ViewWidget fg : masterScroll.getWidgets())
            {
                if (FORCE_ICONS_TO_GRID) {
                    if (fg instanceof ImageWidget) {
                        IconFrameHelper.hideLoresIcon((ImageWidget) fg);
                    }
                }
            }

            if (currentController != null) {
                currentController.clearStates(masterScroll);
            }
            masterScroll.removeScrollListener(currentController);

            masterScroll.release();
        }
    }

    /**
     * Widens the group's region by the gap between desiredWidth and the first icon frame, and
     * moves it right by half that gap. For a region at x 100 and 400 wide, with desiredWidth 250
     * and a 200-wide frame, the container is 450 wide and sits at 125.
     */
    public static Container buildGroupContainer(ContainerWidget masterScroll, WidgetFactory factory, LinkedJackpotLayout fg, double desiredWidth)
    {
        Bounds2 fgRegion = fg.bounds;

        double delta = 0;
        if (fg.iconFrames != null)
            delta = desiredWidth - fg.iconFrames[0].width;

        Container groupContainer = factory.createFrameContainer(fgRegion.width + delta, fgRegion.height);
        masterScroll.addChild(groupContainer);

        // The container tag makes scrollToTag search this group's slots and look at the
        // container's x only as an offset.
        groupContainer.setPosition(fgRegion.x + delta / 2, fgRegion.y);
        groupContainer.setTag(GAME_LIST_ENTY_TAG_CONTAINER);

        // Let the group layout fill the container.
        fg.addConnectors(groupContainer);
        return groupContainer;
    }

    /**
     * Game configs get a game widget, and every other entry gets a plain frame container. Bounds
     * are cut to whole pixels. The slot is added to parent at its bounds before layout binds the
     * entry to it.
     */
    public static ViewWidget buildSlotView(ContainerWidget parent, RoomTileLayout layout, ListEntry entry, Bounds2 slotBounds, RoomListUtils.GameListContext gld, boolean animate, WidgetFactory factory)
    {
        ViewWidget newSlot;
        
        if (entry instanceof GameConfig)
        {
            newSlot = factory.createGameWidget((int)slotBounds.width, (int) slotBounds.height);
        }
        else
        if (entry instanceof RoomInfo)
        {
            newSlot = factory.createFrameContainer((int)slotBounds.width, (int) slotBounds.height);
        } else {
            newSlot = factory.createFrameContainer((int)slotBounds.width, (int) slotBounds.height);
        }

        parent.addChild(newSlot);
        newSlot.setPosition(slotBounds.x, slotBounds.y);

        // If we are in slow animation mode...
        if ( gld.isSlowConnection() && animate && slotBounds.x < parent.getWidth() )
        {
            newSlot.setAlpha(0.0f);
        }

        layout.bindItem(newSlot, entry, gld);

        return newSlot;
    }

    /**
     * A slot gets its entry index as its tag only when the view lookup has a context for that
     * index. This is how onSlotChanged can find it later.
     */
    public static void bindSlotView(ListObserver observer, ListInfo data, ViewWidget item, int i)
    {
        ViewLookup lk = data.viewProvider;

        LayoutContext lc = lk != null ? lk.findViewById(i) : null;
        if (lc != null) {
            observer.setChildData(lc, item.getView());
            item.setTag(i);
        }
    }

    ////////////////////////////////////////////////////////////////////
    // Asynchronous Task Handling
    ////////////////////////////////////////////////////////////////////

    public static void cancelAndClear(List<Cancellable> tasks)
    {
        // Null lists and null entries are allowed. The list is emptied afterwards, so calling this
        // twice cancels each task once.
        if ( tasks != null )
        {
            for (Cancellable c : tasks)
            {
                if ( c != null )
                {
                    c.cancel();
                }
            }
            tasks.clear();
        }
    }

    public static void refreshViews(ListObserver observer, ListInfo data, List<LayoutContext> views)
    {
        CollectionUtils.forEach(views, new SuccessCallback<LayoutContext>() {
            @Override
            public void onSuccess(LayoutContext lc) {
                // Each context from the previous load is reported as removed before the list is
                // rebuilt.
                observer.onViewRemoved(lc);
            }
        });

        // Build a new list of views based on the count...
        views.clear();
        // Contexts are looked up for every index from zero to the entry count, and null results
        // are left out, so views can be shorter than the entry list.
        int nviews = data.getValueProvider().size();
        ViewLookup vlk = data.getViewProvider();
        if ( vlk != null )
        {
            for (int i = 0; i < nviews; i++)
            {
                LayoutContext lc = vlk.findViewById(i);
                if ( lc != null )
                {
                    views.add(lc);
                }
            }
        }
    }

    /**
     * Runs first on the main executor. It refreshes the shared views and then removes the old
     * scroll content before any new layout starts.
     */
    public static AsyncChain<Object,Object> createRefreshChain(ViewWidget root, ListObserver observer, ListInfo data, List<LayoutContext> views, RestingStateTracker currentController)
    {
        return new CompletionCallback() {
            @Override
            public void process(Object state)
            {
                refreshViews(observer, data, views);

                cleanUpGameList(root, currentController);
                complete();
            }
        };
    }

    public static CompletionCallback createApplyStateCallback(ListInfo data, WidgetFactory factory)
    {
        return new CompletionCallback() {
            @Override
            public void process(Object nix) {
                // Iterate through the games and start loading assets
                final int ct = data.valueProvider.size();
                for (int i = 0; i < ct; i++) {
                    ListEntry le = (ListEntry) data.valueProvider.get(i);
                    if (le instanceof GameConfig) {
                        GameConfig gc = (GameConfig) le;
                        // Starts the icon asset loads for game entries only, in list order, before
                        // the layout asks for the same icons.
                        factory.preloadAssets(gc.buildIconPath(true));
                    }

                }
                complete();
            }
        };
    }

    /**
     * Receives the container from the layout step. If the scroll has gone, the container is
     * dropped but the chain still moves on.
     */
    public static AsyncChain<Container, Object> createPopulatedCallback(long startTime, ViewWidget root, RestingStateTracker listController)
    {
        return new AsyncChain<Container, Object>() {
            @Override
            public void process(Container data)
            {
                ScrollLayout masterScroll = (ScrollLayout) ViewFinder.find(root, GameListState.LIST_GAMES);
                if ( masterScroll != null )
                {
                    long endTime = System.currentTimeMillis();

                    Logger.log(String.format(Locale.getDefault(), "Game list populated in %d msecs", endTime - startTime));

                    masterScroll.setContent(data);
                    // The tracker listens only while this content is set; cleanUpGameList removes
                    // it again.
                    masterScroll.addScrollListener(listController);
                }

                complete();
            }
        };
    }

    /**
     * Without a slow connection, an already finished callback is returned, so no slot is hidden or
     * moved.
     */
    public static CompletionCallback createAnimateInCallback(ViewWidget root, TaskScheduledListener mgr, RoomListUtils.GameListContext listState, List<Cancellable> pendingTasks)
    {
        // If we are using the regular list, then show everyone...
        if ( !listState.isSlowConnection() )
        {
            return AsyncChain.just(null).asCallback();
        }

        // Otherwise, only animate the visible slots.
        return new CompletionCallback() {
            @Override
            public void process(Object response)
            {
                // Fades left from an earlier load are cancelled first, so they cannot run on the
                // replaced widgets.
                cancelAndClear(pendingTasks);

                final ViewWidget masterScroll = (ScrollLayout) ViewFinder.find(root, GameListState.LIST_GAMES);
                if (masterScroll != null )
                {
                    Bounds2 vp = masterScroll.getBounds();

                    List<ViewWidget> onScreen = new ArrayList<>();
                    for ( ViewWidget tw : ((ScrollLayout) masterScroll).getWidgets() )
                    {
                        Bounds2 widgetBounds = tw.getBounds();
                        // A widget counts as visible when its x is within the viewport width.
                        if ( widgetBounds.x <= vp.width )
                        {
                            onScreen.add(tw);
                        }
                    }

                    // With no visible widgets the step completes at once. Otherwise it completes
                    // only through the callback passed to the first item's fade.
                    final int ns = onScreen.size();
                    if (ns != 0) {
                        final int lastIndex = ns-1;
                        for (int i = 0; i < ns; i++) {

                            Runnable cb = null;
                            if ( i == 0 )
                            {
                               // Only the fade of the item that starts last finishes this step;
                               // the others pass no callback.
                               cb = scheduleCallback(mgr, this);
                            }
                            final Runnable done = cb;
                            ViewWidget item = onScreen.get(i);
                            final ViewWidget fitem = item;
                            final Bounds2 fvp = vp;

                            // Ensure it is all hidden
                            item.setAlpha(0);

                            // Stagger the start, later entries first
                            pendingTasks.add(UiThread.postDelayed(mgr, (ns-i) * 50, new Runnable() {
                                @Override
                                public void run() {
                                    // And then animate it onscreen...
                                    double w = fitem.getX();
                                    // Moves the widget between its x less the viewport width and
                                    // its x while its alpha rises to 1. The parent is asked to lay
                                    // out again after these animations start.
                                    fitem.animateMove(0.6f, (float) (w - fvp.width), (float) (w), null);
                                    fitem.animateAlpha(1.0f, done);
                                    ViewWidget sl = fitem.getParent();
                                    if ( sl != null )
                                    {
                                        sl.requestLayout();
                                    }
                                }
                            }));
                        }
                    } else {
                        complete();
                    }

                } else {
                    complete();
                }
            }
        };
    }

    /**
     * Wraps cb.complete in a ScheduledRunnable tied to sink, so completion runs as a task that
     * sink knows about.
     */
    public static Runnable scheduleCallback(TaskScheduledListener sink, CompletionCallback cb)
    {
        Runnable r = new Runnable() {
            @Override
            public void run()
            {
                cb.complete();
            }
        };

        return new ScheduledRunnable(sink, r);
    }

    /**
     * The focus work is posted 50 ms later, but the step completes at once. The next step does not
     * wait for the scroll reset.
     */
    public static CompletionCallback createDelayedFocusCallback(ViewWidget root, TaskScheduledListener mgr, RestingStateTracker listController)
    {
        return new CompletionCallback()
        {
            @Override
            public void process(Object result) {
                // Now we need a callback _after_ the above to run the snapping/focus logic
                UiThread.postDelayed(mgr, 50L, new Runnable() {
                    public void run() {
                        ScrollLayout masterScroll = (ScrollLayout) ViewFinder.find(root, GameListState.LIST_GAMES);
                        if (masterScroll != null) {

                            // Ensure that we focus the scroll to the initial position.
                            masterScroll.resetScroll();

                            // The tracker may be null here if release ran before the post fired.
                            // In that case only the scroll is reset.
                            if (listController != null) {
                                // Ensure that we check the resting state and show any required states
                                listController.updateStates(masterScroll, true);
                            }
                        }
                    }
                });
                complete();
            }
        };
    }

}
