/*
 * Shows the quest manager's promotion entries as a list, reloading on start and whenever the
 * "promotions" property changes. While there are more than one, a task repeats every 5000 ms and
 * moves the list position back and forth between the ends. Selecting a single item records a
 * banner event and shows that promotion. onExit cancels the slide task and the reminder tasks
 * started in onEnter. lock guards promotions, promotionCount and delayFactor, which the scheduler
 * callback and the UI callbacks share.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public class PromotionsListPresenter extends BasePresenter<QuestComponent, AppContext> implements ItemSelectionListener, ModelObserver {


    public static final String PROPERTY_CONNECT_TO_GAME_LIST = "propertyConnectToGameList";
    public static final String PROPERTY_RESET_SLIDE_STATE = "propertyResetSlideState";

    public static final int LIST_PROMOTIONS = IdGenerator.nextId();

    public List<LobbyEntry> promotions;

    public List<Cancellable> pendingTasks;
    public Cancellable refreshTask;

    public int promotionCount;
    /**
     * The step added to the current position, +1 or -1; it flips whenever the next slot lands on
     * an end.
     */
    public int delayFactor = 1;
    public final Object lock = new Object();

    public PromotionsListPresenter(ViewState<AppContext> parent, int viewId, QuestComponent controller) {
        super(parent, viewId, controller);
    }

    /**
     * promotionCount comes from the entry list, while the decision to start sliding uses
     * itemStyle.size().
     */
    public final void reloadPromotions() {
        synchronized (lock) {
            promotions = getModel().getQuestManager().getModel().getEntries();
            promotionCount = promotions.size();

            GameOrderKey itemStyle = GameOrderKey.create(promotions);
            getListModel().setItemStyle(LIST_PROMOTIONS, itemStyle);

            scheduleRefresh(itemStyle.size());
        }
    }

    public final void scheduleRefresh(int promotionsCount) {
        // At most one task exists, since a non-null refreshTask blocks rescheduling until onExit
        // clears it. A count of 0 or 1 never starts one.
        if (refreshTask == null && promotionsCount > 1) {
            // slides the promotions back and forth every 5 seconds
            refreshTask = SchedulerUtils.scheduleRepeating(getContext().getScheduler(), new SchedulerUtils.Callback() {
                @Override
                public boolean run() {
                    synchronized (lock) {
                        if (promotionCount > 1) {
                            try {
                                // With promotionCount 3, position 0 and step 1, the slot is 1 with
                                // no flip. Next it is 2, where 2 % 2 == 0 flips the step to -1.
                                // Then it goes to 1, then 0, where it flips back to +1. The clamp
                                // keeps an out-of-range position within 0..count-1.
                                int currentSlot = getListModel().getCountAt(LIST_PROMOTIONS) + delayFactor;
                                int nextSlot = Math.min(promotionCount - 1, Math.max(currentSlot, 0));

                                // When promotionCount is 2, any slot % 1 is 0, so the step flips
                                // every tick and the list alternates between slots 0 and 1.
                                if (nextSlot % (promotionCount - 1) == 0)
                                    delayFactor *= -1;

                                getListModel().setItemInt(LIST_PROMOTIONS, nextSlot);
                            } catch (IllegalAccessError | IllegalArgumentException e) {
                                // Catching these lets the repeating task survive one failed move.
                                e.printStackTrace();
                            }
                        }
                    }


                    // Returns true on every tick, whether or not the list moved.
                    return true;
                }
            }, 5000);
        }
    }

    @Override
    public void initView() {
        super.initView();

        getView().setToggle(LIST_PROMOTIONS, false, "Promotions list");
        getListModel().setItemListener(LIST_PROMOTIONS, this);

        EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave).register(new PropertyEvent(getModel().getQuestManager().getModel(), this, "promotions"));
    }

    @Override
    public void onEnter(int refViewId, Object args) {
        super.onEnter(refViewId, args);
        // Keeps the reminder tasks only when the result is non-null, so onExit can cancel them.
        AsyncChain.self(GameHelpers.createScheduledReminders(this, getContext().getScheduler(), getModel())).
                setSuccessHandler(new SuccessCallback<List<Cancellable>>() {
                    @Override
                    public void onSuccess(List<Cancellable> tasks) {
                        if (tasks != null)
                            pendingTasks = tasks;
                    }
                }).start();
    }

    @Override
    public void onSelectionChanged(int layoutId, int[] indexes) {
        // Reacts only to a single selection. A negative index is treated as 0, and an index past
        // the list is ignored. The entry is read under the lock, but tracking and showing happen
        // outside it.
        if (layoutId == LIST_PROMOTIONS && indexes.length == 1) {
            LobbyEntry item = null;
            synchronized (lock) {
                int index = Math.max(0, indexes[0]);
                if (promotions != null && index < promotions.size())
                    item = promotions.get(index);
            }

            if (item != null) {
                getModel().getTracker().notifyListeners(TrackingEvent.Events.bannerPromotion(item.getNumber()));
                getModel().showPromotion(item);
            }
        }
    }

    @Override
    public void onModelChanged(DataModel model, Set<String> properties) {
        if (model instanceof UserModel) {
            if (properties.contains("lastPlayedGameId")) {
                // A change to the last played game asks the view to reset its slide state.
                getView().setProperty(PROPERTY_RESET_SLIDE_STATE, true);
            }
        }

        if (model instanceof QuestManager) {
            if (properties.contains("promotions")) {
                reloadPromotions();
            }
        }
    }


    @Override
    public void onExit(int refViewId) {
        super.onExit(refViewId);

        // Clearing refreshTask lets a later reload schedule a new slide task.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        if (pendingTasks != null) {
            for (Cancellable cancelable : pendingTasks)
                cancelable.cancel();
            pendingTasks.clear();
            pendingTasks = null;
        }
    }

    @Override
    public void onStart(int refViewId, Object args) {
        super.onStart(refViewId, args);
        reloadPromotions();
    }

    @Override
    public void onRefresh(int refViewId, Object args) {
        super.onRefresh(refViewId, args);
        // Walks to the games-list child state's view. If it is a ContentHolder with content, its
        // root widget (possibly null) is passed to the view; a missing link anywhere means nothing
        // is set.
        ViewState stateView = getStateView();
        StateManager gameListStateManager = stateView != null ? stateView.getChildState(GameHost.GameListViews.GAMES_LIST) : null;
        LayoutContext layoutContext = gameListStateManager != null ? gameListStateManager.getView() : null;

        if (layoutContext instanceof ContentHolder) {
            Content content = ((ContentHolder) layoutContext).getContent();
            if (content != null) {
                ViewWidget gameSession = content.getRootWidget();

                getView().setProperty(PROPERTY_CONNECT_TO_GAME_LIST, gameSession);
            }
        }
    }

}
