/*
 * Builds and refreshes a ranked list view. createWidget creates an outer container holding a
 * tagged list container, the vertical rank layout with its list widget, and an empty-list label,
 * and reads the list style and size callback from the layout context. dispatchEvent runs each
 * update on the UI thread: when blending is on and the flagged user's position changed, the
 * current layout and list are retagged as old, a transparent replacement is built, and after the
 * base update the container is resized and the old widgets fade and are hidden. onPropertyChanged
 * sets options; release drops the callback.
 */
package unnamed;

/**
 * View builder for the top ranks list.
 */
public class RankListView extends ViewBuilderAttacher {

    /**
     * Ids taken from IdGenerator at class load tag widgets so ViewFinder can look them up; the
     * OLD_ ids mark widgets being replaced during a blend.
     */
    private static final int LAYOUT_LIST = IdGenerator.nextId();
	private static final int OLD_LIST = IdGenerator.nextId();
	private static final int OLD_LAYOUT_LIST = IdGenerator.nextId();
    private static final int LIST_CONTAINER = IdGenerator.nextId();
    private static final double RANK_LIST_SPACING = 0.5;
    public static final boolean ANIMATE_RANK_CHANGES = true;
	/**
	 * Index of the flagged entry at the last comparison, or -1; it starts at 0 and only
	 * hasRankChanged updates it.
	 */
	public long currentUserIndex;
	public boolean animateUserScore;
	public boolean blendingEnabled;
    /**
     * Chooses the row class in getRankViewClass and, when bit 4 or 8 is set, removes the row
     * spacing.
     */
    public int listStyle;    
    public SuccessCallback<Double> listSizeChangedCallback;

    /**
     * Applies an option given by key.
     *
     * @param key option key
     * @param value option value
     */
    @Override
    public void onPropertyChanged(String key, Object value) {
        super.onPropertyChanged(key, value);
        // Only Boolean values are applied; other keys or value types leave both fields unchanged
        // after the superclass has seen the option.
        if ("animate user score".equals(key) && value instanceof Boolean) {
            animateUserScore = (boolean) value;
        } else if ("blending enabled".equals(key) && value instanceof Boolean) {
            blendingEnabled = (boolean) value;
        }
    }

    @Override
    public void dispatchEvent(final int tabId, final DataList diffProvider, final ListObserver observer) {
        // Computed before posting, on the calling thread; because of the short-circuit,
        // currentUserIndex is only updated while blending is enabled.
        final boolean animate = blendingEnabled && hasRankChanged(diffProvider);
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                final ContainerWidget view = (ContainerWidget) getWidget();
                ViewWidget preview = animate ? ViewFinder.find(view, LAYOUT_LIST) : null;
                ViewWidget list = animate ? ViewFinder.find(view, RankingListWidget.LIST_RANKS) : null;
                // Retagging both old widgets first means later lookups of LAYOUT_LIST and the list
                // id find the replacement, while the old ones stay findable by their OLD_ tags.
                if (preview != null && list != null) {
                    preview.setTag(OLD_LAYOUT_LIST);
                    list.setTag(OLD_LIST);
                }
                if (animate && view != null) {
                    ViewWidget newList = createRankListOf(RankListView.this, getDisplayManager(), view, view.getWidth());
                    if (newList != null) {
                        // The replacement starts fully transparent, so only the old layout shows
                        // until the animation runs.
                        newList.setAlpha(0);
                    }
                }
                RankListView.super.dispatchEvent(tabId, diffProvider, observer);
                
                // Resize the container to fit the rank list or the empty-list label.
                ViewWidget viewContainer = ViewFinder.find(view, LIST_CONTAINER);
                if (viewContainer != null) {
	                ViewWidget noRankText = ViewFinder.find(view, RankingListWidget.LABEL_CURRENTLY_NO_RANKS);
	                ViewWidget rankList = ViewFinder.find(view, LAYOUT_LIST);
	                if (rankList != null && noRankText != null) {
	                    double currentViewHeight = rankList.getHeight();
	                    // The height is the larger of the list and the empty-list label plus one,
	                    // e.g. a list of 120 and a label of 40 give 121; both the inner container
	                    // and the outer view take it.
	                    double newHeight = Math.max(noRankText.getHeight(), currentViewHeight);
	                    newHeight += 1;
	                    viewContainer.setHeight(newHeight);
	                    view.setHeight(newHeight);
	
	                    if (listSizeChangedCallback != null) {
	                        listSizeChangedCallback.onSuccess(newHeight);
	                    }
	                    if (animate) {
	                        // After 0.4 the completion action hides both retagged old widgets,
	                        // while the old layout fades out over the same duration.
	                        rankList.animate(0.4f, new Runnable() {
	                            @Override
	                            public void run() {
	                                // When the fade ends, the old layout is hidden and the old
	                                // list is hidden and refreshed.
	                                ViewWidget oldLayout = ViewFinder.find(view, OLD_LAYOUT_LIST);
	                                if (oldLayout != null) {
	                                    oldLayout.setVisible(false);
	                                    oldLayout.requestLayout();
	                                }
	                                ViewWidget oldList = ViewFinder.find(view, OLD_LIST);
	                                if (oldList != null) {
	                                    oldList.setVisible(false);
	                                    oldList.requestLayout();
	                                }
	                            }
	                        });
	                        if (preview != null) {
	                            preview.fadeOut(0.4f, null);
	                        }
	                    }
	                    view.requestLayout();
	                }
                }
            }
        });
    }

    @Override
    public ViewWidget createWidget(Object key, LayoutContext inner, ViewState viewState, ElementAnimator context, Bounds2 r) {
        WidgetFactory factory = getDisplayManager();
        Container container = factory.addContainer(key);
        double w = container.getWidth();
        
        Object listStyleObject = inner.getProperty("list style");
        // Without an Integer "list style" option, style 1 is used, which maps to LobbyBalanceBarWidget (the full row).
        listStyle = listStyleObject instanceof Integer ? (int)listStyleObject : 1;
        
        // Same starting height as the rank layout receives in createRankList.
        ViewWidget view = factory.createFrameContainer(w, GameView.getUnit() * 0.24);
        container.addChild(view);
        view.setTag(LIST_CONTAINER);
        // Must come after the tagging above, because createRankList finds the list container by
        // that tag and returns null without it.
        createRankList(getDisplayManager(), container, w);
        TextWidget noRankText = factory.createTextWidget();
        container.addChild(noRankText);
        GameView.styleTextWeighted(noRankText, GameView.FontSize.NORMAL, GameView.FontWeight.NORMAL);
        noRankText.setSize(w, GameView.getUnit() * 0.08);
        noRankText.setTag(RankingListWidget.LABEL_CURRENTLY_NO_RANKS);
        noRankText.setLineStyle(3);
        noRankText.setLineStyle(32);
        // Read once here; dispatchEvent passes it each new height until release clears it.
        listSizeChangedCallback = (SuccessCallback<Double>) inner.getProperty("PROPERTY_ON_LIST_SIZE_CHANGED_CALLBACK");
        return container;
    }

    /**
     * Adds the vertical rank list layout to the list container.
     *
     * @param factory widget factory
     * @param container view holding the list container
     * @param width list width
     * @return the list layout, or null if there is no list container
     */
    public final ContainerWidget createRankList(WidgetFactory factory, ContainerWidget container, double width) {

        ContainerWidget viewContainer = (ContainerWidget) ViewFinder.find(container, LIST_CONTAINER);
        if (viewContainer != null) {
	        final BoxLayout list = factory.createBoxLayout(Orientation.VERTICAL);
	        viewContainer.addChild(list);
	        // Styles with bit 4 or 8 set get no spacing; any other, e.g. style 2, gets 0.5 times
	        // the global spacing.
	        double spacing = (listStyle & 4) > 0 || (listStyle & 8) > 0 ? 0
                    : RANK_LIST_SPACING;
	        list.setSpacing(spacing * GameView.getSpacing());
	
	        list.setTag(LAYOUT_LIST);
	        list.setSize(width, GameView.getUnit() * 0.24);
	        // The list widget is bound to the layout's tag and added to the outer container rather
	        // than to the list container.
	        final ListWidget ranks = factory.createListWidget(RankingListWidget.LIST_RANKS, list.getTag(), getRankViewClass(listStyle));
	        ranks.setFlagsProvider(createRankFlagsProvider());
	        container.addChild(ranks);
	        return list;
        } else {
        	return null;
        }
    }

    /**
     * Find the current user rank index from list.
     *
     * @param diffProvider the list of winners
     * @return index, -1 if unknown
     */
    public final int findCurrentUserIndex(DataList diffProvider) {
        if (diffProvider == null) {
            return -1;
        }
        // Returns the index of the first flagged entry; a null list or one with no flagged entry
        // gives -1.
        for (int i = 0; i < diffProvider.size(); ++i) {
            Object entry = diffProvider.get(i);
            if (entry instanceof BonusWinLine.RankEntry && ((BonusWinLine.RankEntry) entry).flagged) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get the class to display a rank for the given list style.
     *
     * @param style list style
     * @return class for displaying a rank in that style
     */
    public final Class<? extends RankView> getRankViewClass(int style) {
        switch (style) {
            case 2:
                return TallRankView.class;
            case 4:
                return WideRankView.class;
            case 8:
                return RankWidgetLayout.class;
            default:
                return LobbyBalanceBarWidget.class;
        }
    }

    /**
     * Creates a flag provider that sets flags based on each rank entry.
     *
     * @return flags provider
     */
    public final FlagsProvider createRankFlagsProvider() {
        return new FlagsProvider() {
            @Override
            public int getFlags(Object item, int index) {
                // Each condition adds its own distinct power of two, so the flags combine without
                // overlap; a flagged entry of rank 3 or less with score animation on yields 8192 +
                // 32768 = 40960.
                int result = 0;
                if (item instanceof BonusWinLine.RankEntry) {
                    // The localized current-user text is compared with the entry's nickname
                    // override; a null override never matches.
                    String currentUserName = getLocalizedText("loc_leaderboard_ranks_current_user");
                    if (currentUserName.equals(((BonusWinLine.RankEntry) item).nicknameOverride)) {
                        result += 4096;
                    }

                    if (((BonusWinLine.RankEntry)item).rank <= 3) {
                        result += 8192;
                    }
                    
                    if (((BonusWinLine.RankEntry)item).highlighted) {
                    	result += 16384;
                    }
                    
                    if (((BonusWinLine.RankEntry)item).flagged && RankListView.isAnimateUserScore(RankListView.this)) {
                    	result += 32768;
                    }
                }
                return result;
            }
        };
    }

    /**
     * @return true if current user rank has changed since last call
     */
    public final boolean hasRankChanged(DataList diffProvider) {
        // On the first call the field still holds 0, so a flagged user at index 0 reports no
        // change while a list without one (-1) reports a change.
        long newIndex = findCurrentUserIndex(diffProvider);
        boolean changed = newIndex != currentUserIndex;
        currentUserIndex = newIndex;
        return changed;
    }

    @Override
    public void release() {
        // Cleared before the base release; a posted update reads the field when it runs and skips
        // the call once it is null.
        listSizeChangedCallback = null;
        super.release();
    }
    
    /**
     * Static accessors expose the tag ids and per-instance state to code outside the class.
     */
    public static int getLayoutListId() {
        return LAYOUT_LIST;
    }

    public static int getOldLayoutListId() {
        return OLD_LAYOUT_LIST;
    }

    public static int getOldListId() {
        return OLD_LIST;
    }

    /**
     * Delegates to the instance method, returning null when the container has no tagged list
     * container.
     */
    public static ContainerWidget createRankListOf(RankListView rankListState, WidgetFactory factory, ContainerWidget container, double width) {
        return rankListState.createRankList(factory, container, width);
    }

    public static int getListContainerId() {
        return LIST_CONTAINER;
    }

    public static boolean isAnimateUserScore(RankListView rankListState) {
        return rankListState.animateUserScore;
    }
    public static SuccessCallback getListSizeChangedCallback(RankListView rankListState) {
        return rankListState.listSizeChangedCallback;
    }
}
