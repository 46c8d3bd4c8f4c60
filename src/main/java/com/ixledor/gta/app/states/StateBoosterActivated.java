/*
 * Shows a popup confirming that a booster is active. On entry it takes the booster type from the
 * transition data and plays a preloaded sound. Once the in-transition finishes, it marks a fetch
 * as busy and runs rank, VIP points and VIP levels refresh tasks in sequence. It then picks the
 * matching booster entry from the shop profile, and that entry fills the points, percentage and
 * formatted duration that updateLabels and updateDescription write to the label view. Booster
 * controller events arrive through a subscription bound in dispatchCommand, and the confirm button
 * closes the popup.
 */
package com.ixledor.gta.app.states;

import unnamed.StateManager;
import unnamed.Component;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Hashtable;
import java.util.List;

import unnamed.AppStateRouter;
import unnamed.AsyncChain;
import unnamed.Booster;
import unnamed.BoosterController;
import unnamed.CoinShopComponent;
import unnamed.CollectionUtils;
import unnamed.EventHandlers;
import unnamed.EventListener;
import unnamed.EventSubscription;
import unnamed.AppContext;
import unnamed.GameHelpers;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.Mapper;
import unnamed.SoundController;
import unnamed.PolicyHelper;
import unnamed.ProfileState;
import unnamed.TextInputView;
import unnamed.TimestampedEntry;
import unnamed.TrackingEvent;
import unnamed.ViewClickListener;

/**
 * Listens for the confirm button click and for booster controller state events; only the
 * expiring-soon event is acted on.
 */
public class StateBoosterActivated extends StatePopupBase<AppStateRouter, AppContext> implements
        ViewClickListener, EventListener<BoosterController.StateEvent> {
    public static final String PROPERTY_BOOSTER_TYPE = "propertyBoosterType"; //$NON-NLS-1$
    public static final String PROPERTY_ANIMATE_BOOSTER = "propertyBoosterType"; //$NON-NLS-1$
    /**
     * Each id is drawn from IdGenerator.nextId at class initialisation. The same id keys the blank
     * label created in dispatchCommand and the text written later, so the two must stay paired.
     */
    public static final int LABEL_TITLE = IdGenerator.nextId(),
            LABEL_DESCRIPTION = IdGenerator.nextId(),
            LABEL_BOOSTER_DURATION = IdGenerator.nextId(),
            LABEL_BOOSTER_POINTS = IdGenerator.nextId(),
            LABEL_SMALL_PERCENTAGE = IdGenerator.nextId(),
            LABEL_BIG_PERCENTAGE = IdGenerator.nextId();
    public static final int BUTTON_CONFIRM = IdGenerator.nextId();
    public static final int OPERATION_FETCH_INFO = IdGenerator.nextId();
    /**
     * Captured in dispatchCommand; updateLabels writes properties to it, so dispatchCommand must
     * have run before the fetch finalizer calls updateLabels.
     */
    public LayoutContext view;
    /**
     * VIP points of the chosen booster entry; the points label stays empty unless this is
     * positive.
     */
    public long points;
    public int percentage;
    /**
     * timeText holds the message of the latest matching expiring-soon event and, when set, takes
     * priority over boosterTime in the description.
     */
    public String boosterName, boosterTime, timeText;
    private static final String TEXT_BOOSTER_ACTIVATED_DESC = "loc_booster_activated_desc";
    private static final String TEXT_BOOSTER_ACTIVATED = "loc_booster_activated";
    /**
     * Stays Xp unless onEnter receives a BoosterType as its transition data.
     */
    public Booster.BoosterType boosterType = Booster.BoosterType.Xp;
    public SoundController animator;
    public int animationId = BoosterAnimation.BOOSTING;

    public static class BoosterAnimation {
        public static final int BOOSTING = IdGenerator.nextId();
    }

    public StateBoosterActivated(int id, int priority, AppContext gameContext, boolean isFullScreen, AppStateRouter stateMachine) {
        super(id, priority, gameContext, isFullScreen, stateMachine);
        // The animator loads the sound animationId. onEnter later plays the sound of that
        // same id, so both must use one value.
        animator = gameContext.getSoundController();
        animator.loadSound(animationId);
    }
    /**
     * Clears the fetch busy flag, then writes every label from the current fields. For example,
     * points 50 gives "+ 50 " followed by the localized loc_vip text, and percentage 20 gives
     * "+20%" in both percentage labels. A null boosterTime or non-positive points leaves those
     * labels empty.
     */
    public final void updateLabels() {
        setOperationInProgress(OPERATION_FETCH_INFO, false);

        TextInputView labels = getWidgets().getLabelView();
        labels.setText(LABEL_BOOSTER_DURATION, boosterTime != null ? boosterTime.toUpperCase()
                : "");
        labels.setText(LABEL_BOOSTER_POINTS, points > 0 ? "+ " + points + " " + localize("loc_vip")
                : "");
        labels.setText(LABEL_TITLE, localize(TEXT_BOOSTER_ACTIVATED));
        labels.setText(LABEL_SMALL_PERCENTAGE, "+" + percentage + "%");
        labels.setText(LABEL_BIG_PERCENTAGE, "+" + percentage + "%");

        updateDescription();
        // dispatchCommand hid the description, so it appears only once real values are written.
        labels.setVisible(LABEL_DESCRIPTION, true);

        view.setProperty(PROPERTY_BOOSTER_TYPE, boosterType);
        view.setProperty(PROPERTY_ANIMATE_BOOSTER, true);
    }
    /**
     * Called from onInTransitionComplete, after onEnter has set boosterType.
     */
    public final void fetchBoosterInfo() {

        setOperationInProgress(OPERATION_FETCH_INFO, true);

        // The profile is read once here and used again inside the finalizer after the refresh
        // tasks have run.
        final ProfileState profile = ((CoinShopComponent) getComponent(CoinShopComponent.COMPONENT_KEY)).getModel().getProfileState();

        // TimeBonus uses the last bought time-bonus id; every other type, Xp included, uses the
        // last bought XP id.
        boosterName = boosterType == Booster.BoosterType.TimeBonus ? profile.getLastBoughtTimebonusBoosterId()
                : profile.getLastBoughtXpBoosterId();

        // The three refresh tasks are chained in order, and the booster lookup sits in the
        // finalizer so it reads the profile after them.
        AsyncChain
                .allWithCallbacks(null, null, PolicyHelper.createRankRefreshTask(getRouter()))
                .then(PolicyHelper.createVipPointsTask(getRouter()))
                .then(PolicyHelper.createVipLevelsTask(getRouter()))
                .setFinalizer(new Runnable() {
                    @Override
                    public void run() {
                        TimestampedEntry[] boosters = profile.getBoosters();
                        List<TimestampedEntry> boostersList;
                        // A known last-bought id is matched exactly. Without one, the fallback
                        // keeps entries whose sort order maps to the current type and whose id
                        // contains a fixed substring for that type.
                        if (boosterName != null && !boosterName.isEmpty()) {
                            boostersList = CollectionUtils.filter(boosters, new Mapper<Boolean, TimestampedEntry>() {
                                @Override
                                public Boolean convert(TimestampedEntry input) {
                                    return input.getId().equals(boosterName);
                                }
                            });
                        } else {
                            boostersList = CollectionUtils.filter(boosters, new Mapper<Boolean, TimestampedEntry>() {
                                @Override
                                public Boolean convert(TimestampedEntry input) {
                                    Booster.BoosterType type = Booster.BoosterType.fromValue(input.getSortOrder());
                                    boolean condition = type.equals(boosterType);
                                    if (boosterType == Booster.BoosterType.Xp)
                                        condition = condition && input.getId().contains("booster_11_xp_s");
                                    else
                                        condition = condition && input.getId().contains("booster_3_time_s");
                                    return condition;
                                }
                            });
                        }
                        // Only a single match is used. Zero or several matches leave points,
                        // percentage and time unchanged and just redraw the labels.
                        if (boostersList.size() == 1) {
                            TimestampedEntry booster = boostersList.get(0);

                            // The tracked type comes from the entry's own sort order, not from
                            // boosterType.
                            getRouter().getMessenger().notifyListeners(
                                    TrackingEvent.Events.boosterActivated(Booster.BoosterType.fromValue(booster.getSortOrder()))
                            );

                            setPoints(booster.getVipPoints());
                            setPercentage(booster.getSize());
                            // The timestamp is multiplied by 60 before formatting, so 90 becomes
                            // 5400 seconds. The four localized unit words are passed to the
                            // formatter.
                            setBoosterTime(GameHelpers.formatSecondsAdaptive(booster.getTimestamp() * 60L, localizeDay("loc_day"),
                                    localizeDays("loc_days"), localizeHour("loc_hour"), localizeHours("loc_hours"), true));

                            // refreshLabels delegates to updateLabels, which also clears the busy
                            // flag.
                            refreshLabels();
                        } else {
                            setOperationInProgress(OPERATION_FETCH_INFO, false);
                            refreshLabels();
                        }

                    }
                }).start();
    }

    public Booster.BoosterType getBoosterKind()
    {
        return boosterType;
    }

    /**
     * Each of these four helpers passes its key straight to localize.
     */
    private String localizeDay(String key) {
        return localize(key);
    }
    private String localizeDays(String key) {
        return localize(key);
    }
    private String localizeHour(String key) {
        return localize(key);
    }
    private String localizeHours(String key) {
        return localize(key);
    }

    /**
     * Ignores every event except an expiring-soon event for the shown type. That event only
     * rewrites the description; the other labels keep their values.
     */
    @Override
    public void onEvent(BoosterController.StateEvent update) {
        if (update instanceof BoosterController.ExpiringSoonEvent) {
            BoosterController.ExpiringSoonEvent expiringSoonEvent = (BoosterController.ExpiringSoonEvent) update;
            if (expiringSoonEvent.booster.getType() == boosterType) {
                timeText = expiringSoonEvent.message;
                updateDescription();
            }
        }
    }

    /**
     * Builds the description from two placeholders. The type text is "+" plus percentage plus the
     * localized type label, for example "+20% XP" for percentage 20; it is empty when the type or
     * its label is null. The time text prefers the event message, then boosterTime, then "-".
     */
    public final void updateDescription()
    {
        TextInputView labels = getWidgets().getLabelView();
        final String typeText = (boosterType != null && boosterType.getLabel(getApp().getLocalizer()) != null)
                ? "+" + percentage + "% " + boosterType.getLabel(getApp().getLocalizer()) : "";

        final String timeText = this.timeText != null ? this.timeText : (boosterTime != null ? boosterTime
                : "-");

        // Hashtable rejects null values, and both values are non-null by construction above.
        labels.setText(LABEL_DESCRIPTION, getApp().getLocalizer().format(TEXT_BOOSTER_ACTIVATED_DESC, new Hashtable<String, String>() {
            {
                put("$booster_type", typeText);
                put("$booster_time", timeText);
            }
        }));
    }

    /**
     * Only the confirm button is handled; it closes the popup.
     */
    @Override
    public void onValue(int buttonId) {
        if (buttonId == BUTTON_CONFIRM) close();
    }

    /**
     * Stores the layout, creates every label empty, hides the description until updateLabels and
     * sets the confirm text. It then binds the booster event subscription on the session
     * dispatcher to an enter/leave lifecycle handler for this state.
     */
    @Override
    public void dispatchCommand(LayoutContext view) {
        super.dispatchCommand(view);
        this.view = view;
        view.setLabel(LABEL_BOOSTER_DURATION, "");
        view.setLabel(LABEL_BOOSTER_POINTS, "");
        view.setLabel(LABEL_TITLE, "");
        view.setLabel(LABEL_DESCRIPTION, "");
        view.setLabel(LABEL_SMALL_PERCENTAGE, "");
        view.setLabel(LABEL_BIG_PERCENTAGE, "");
        view.setButton(BUTTON_CONFIRM, localize(""), null);
        getWidgets().getLabelView().setVisible(LABEL_DESCRIPTION, false);
        getWidgets().getButtons().setText(BUTTON_CONFIRM, localize("loc_purchase_success_button").toUpperCase());

        EventHandlers.createLifecycleHandler(this,
                EventHandlers.LifecycleEventType.EnterLeave)
                .bind(new EventSubscription<BoosterController.StateEvent>(getApp().getSessionManager().getDispatcher(), this));
    }

    @Override
    public void onEnter(int fromState, Object data) {
        super.onEnter(fromState, data);

        // Other data leaves the previous boosterType, which defaults to Xp.
        if (data instanceof Booster.BoosterType) {
            boosterType = ((Booster.BoosterType) data);
        }

        animator.playSound(animationId, 1.0, 0.0);
    }

    /**
     * The fetch waits until the in-transition is complete.
     */
    @Override
    public void onInTransitionComplete(int fromState, Object data) {
        super.onInTransitionComplete(fromState, data);

        fetchBoosterInfo();
    }

    private void setPoints(long points) {
        this.points = points;
    }

    private void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    private void setBoosterTime(String time) {
        this.boosterTime = time;
    }
    private void refreshLabels() {
        updateLabels();
    }

    public void close() {
        sendEmptyEvent();
    }

    public StateManager<AppContext> getWidgets() {
        return getStateManager();
    }

    /**
     * Marks or clears busy for the given operation id through setBusyFor.
     */
    public void setOperationInProgress(int operationId, boolean busy) {
        setBusyFor(operationId, busy);
    }

    /** The type of the booster this popup shows. */
    public Booster.BoosterType getBooster() {
        return boosterType;
    }
}
