/*
 * Runs a timed bonus widget. It counts down to the bonus model's end time, shows a progress value,
 * the remaining time, the reward and the boost percent, and offers a collect button once time runs
 * out. onCreateView sets the texts and the value selector, and onPostCreateView starts a countdown
 * that calls updateCountdown every second to switch between counting and ready states. onEnter and
 * onLeave add and remove the model observers; model changes refresh labels or restart the
 * countdown, and changes are deferred to onResume while a score or booster screen is current.
 * Collecting submits to the menu component, and the action results and view animation events then
 * count up the balance and refresh the view.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;
import com.rennonex.app.mvc.components.states.ComponentState;
import com.rennonex.app.mvc.states.StateMachine;

import java.util.Locale;
import java.util.Set;

public class TimedBonusWidget extends StateManager<AppContext>
        implements ViewClickListener, LifecycleListener, ActionDispatcher,
        ModelObserver, EventListener<BoosterController.StateEvent> {

    public static final int BUTTON_COLLECT = IdGenerator.nextId();
    public static final int VALUE_SELECTOR_TIME_BONUS = IdGenerator.nextId();
    public static final int LABEL_TIME_LEFT = IdGenerator.nextId();
    public static final int LABEL_COLLECT_AMOUNT = IdGenerator.nextId();
    public static final int LABEL_COLLECT_AMOUNT_AVAILABLE = IdGenerator.nextId();
    public static final int LABEL_BUSY = IdGenerator.nextId();
    public static final int LABEL_BOOSTER_VALUE = IdGenerator.nextId();
    public static final int ANIM_EVENT_BOOSTED_LABEL_VISIBLE = IdGenerator.nextId();
    public static final int ANIM_EVENT_READY_TO_SHOW_COUNTDOWN = IdGenerator.nextId();

    public static final String PROPERTY_BOOSTED = "property_boosted";

    /**
     * Milliseconds after a collect click before the busy label appears, unless a result or error
     * cancels it first.
     */
    public static final int BUSY_DISPLAY_DELAY = 2000;

    /**
     * Cached from the config model's boost percent being above 0; updateBoostedFlag refreshes it.
     */
    public boolean isBoosted;
    public final MenuComponent menuComponent;
    /**
     * Full bonus interval in milliseconds; updateCountdown divides the remaining time by it to get
     * progress.
     */
    public long totalDuration;
    public Cancellable countdownTask;
    /**
     * Balance before the claim and after the award; the count-up steps move between them, and the
     * claim count only rises when they differ.
     */
    public long startAmount;
    public long amount;
    public final NrgsUserCoreComponent userCoreComponent;
    public final UserModel userModel;
    public Cancellable busyTask;

    /**
     * Guards currentModelChangeRunnable, which onModelChanged writes and onResume runs and clears.
     */
    public final Object currentModelLock = new Object();
    public Runnable currentModelChangeRunnable;

    public TimedBonusWidget(ViewState viewState, int bundleId, NrgsUserCoreComponent userCoreComponent, MenuComponent menuComponent, UserModel userModel) {
        super(viewState, bundleId);
        this.menuComponent = menuComponent;
        this.userCoreComponent = userCoreComponent;
        this.userModel = userModel;
    }

    public final void updateBoostedFlag() {
        int boostPercent = menuComponent.getModels().getConfig().getBoostPercent();
        this.isBoosted = boostPercent > 0;
    }

    /**
     * Example: 25 gives "+25%".
     */
    public final String formatBoostPercent(int boostPercent) {
        return String.format("+%s%%", String.valueOf(boostPercent));
    }

    /**
     * Returns null unless the view is a ContentHolder whose content is a TimedBonusView; every
     * caller checks for null.
     */
    public final TimedBonusView findTimedBonusView() {
        if (getView() instanceof ContentHolder) {
            ContentHolder contentHolder = (ContentHolder) getView();
            Content content = contentHolder.getContent();
            if (content instanceof TimedBonusView) {
                TimedBonusView timedBonusView = (TimedBonusView) content;
                return timedBonusView;
            }
        }
        return null;
    }

    /**
     * The task reads the model's end time on each run, so a moved end time shows on the next tick.
     * It hands updateCountdown the remaining milliseconds and reports whether time remains; it is
     * scheduled every 1000 ms.
     */
    public final Cancellable startCountdown() {
        final AppStateRouter appStateController = (AppStateRouter) ((ComponentState) getStateView()).getOwner();
        final TimedBonusModel model = appStateController.getCampaignController();

        SchedulerUtils.Callback task = new SchedulerUtils.Callback() {
            @Override
            public boolean run() {
                long remaining = model.getEndTime() - System.currentTimeMillis();
                updateCountdown(remaining);
                return remaining > 0;
            }
        };
        return SchedulerUtils.scheduleRepeating(getWorkspace().getScheduler(), task, 1000);
    }

    public final boolean isTimeBonusActive() {
        boolean isTimedBonusActive = menuComponent.getModels().getConfig().isAvailable();
        return isTimedBonusActive;
    }

    /**
     * Only the label text for the TimeBonus booster is updated here; its visibility is controlled
     * by updateCountdown and the animation events.
     */
    @Override
    public void onEvent(BoosterController.StateEvent event) {
        if (event instanceof BoosterController.AddedBoosterEvent) {
            BoosterController.AddedBoosterEvent spe = (BoosterController.AddedBoosterEvent) event;
            if (spe.booster.getType() == Booster.BoosterType.TimeBonus) {
                TextInputView labels = getLabelView();
                labels.setText(LABEL_BOOSTER_VALUE, formatBoostPercent(spe.booster.getValue()));
            }
        } else if (event instanceof BoosterController.BoostersSnapshot) {
            BoosterController.BoostersSnapshot spe = (BoosterController.BoostersSnapshot) event;
            if (spe.boostersByType.containsKey(Booster.BoosterType.TimeBonus)) {
                TextInputView labels = getLabelView();
                labels.setText(LABEL_BOOSTER_VALUE, formatBoostPercent(spe.boostersByType.get(Booster.BoosterType.TimeBonus).getValue()));
            }
        }

    }

    /**
     * Hides every label and the collect button, disables the button, and sets the progress
     * selector to 0.
     */
    public final void resetLabels() {
        final ViewController labels = getLabelView();
        final ViewController buttons = getButtons();
        labels.setVisible(LABEL_COLLECT_AMOUNT_AVAILABLE, false);
        labels.setVisible(LABEL_COLLECT_AMOUNT, false);
        labels.setVisible(LABEL_TIME_LEFT, false);
        labels.setVisible(LABEL_BUSY, false);
        labels.setVisible(LABEL_BOOSTER_VALUE, false);
        buttons.setVisible(BUTTON_COLLECT, false);
        buttons.setEnabled(BUTTON_COLLECT, false);
        getValueSelector().setValue(VALUE_SELECTOR_TIME_BONUS, 0);
    }

    /**
     * When no state is current, the id is -1, which counts as eligible.
     */
    public final boolean isEligibleScreen() {
        ViewState top = getWorkspace().getStateMachine().getCurrentState();
        final int topId = top != null ? top.getStateId() : -1;
        boolean isEligible = topId != AppStateRouter.StateType.RACES_SCORE
                && topId != AppStateRouter.StateType.BOOSTER_ACTIVATED;
        return isEligible;
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);

        LayoutContext view = getView();

        // These are initial texts; onPostCreateView calls updateAmountLabels and updateCountdown,
        // which replace the amount and time labels.
        view.setButtonText(BUTTON_COLLECT, localize("loc_timed_bonus_collect").toUpperCase(), null);
        view.setText(LABEL_COLLECT_AMOUNT, "500");
        view.setText(LABEL_COLLECT_AMOUNT_AVAILABLE, null);
        view.setText(LABEL_TIME_LEFT, "1:20:00");
        view.setText(LABEL_BUSY, "BUSY");

        view.setupValueSelector(VALUE_SELECTOR_TIME_BONUS);
        // A range of 0 to 100 in steps of 1 matches the percentage that updateCountdown computes.
        getValueSelector().setValueRange(VALUE_SELECTOR_TIME_BONUS, 0, 100, 1);

        resetLabels();

        getButtons().setClickListener(this);

        LifecycleBinder lifecycleBinder = LifecycleBinder.bind(TimedBonusWidget.this, LifecycleBinder.Mode.EnterLeave);
        lifecycleBinder.subscribe(new Subscription<>(getWorkspace().getSessionManager().getEvents(), this));
    }

    /**
     * Posted to the scheduler, it needs both the timed bonus view and the balance button bounds
     * from the user bar; it silently does nothing if either is missing.
     */
    public final void notifyBalanceToView() {
        getWorkspace().getScheduler().post(new Runnable() {
            @Override
            public void run() {
                TimedBonusView timedBonusView = findTimedBonusView();
                if (timedBonusView != null) {
                    Bounds userBarBalanceBounds = getWorkspace().getBoundsProvider().getBounds(UserBar.BUTTON_BALANCE, null);
                    if (userBarBalanceBounds != null) {
                        timedBonusView.showBalance(userBarBalanceBounds, TimedBonusWidget.this);
                    }
                }
            }
        });
    }

    /**
     * Amount labels always refresh, but the countdown is redrawn only when the boosted flag flips.
     * The first call uses the full duration and the second the actual time left, so the second one
     * decides the final display.
     */
    public final void onTimeBonusChanged() {
        updateAmountLabels();

        TimedBonusModel timedBonusModel = menuComponent.getModels().getConfig();
        totalDuration = timedBonusModel.getTotalDurationMillis();

        boolean wasBoosted = this.isBoosted;
        updateBoostedFlag();
        if (wasBoosted != isBoosted) {
            updateCountdown(totalDuration);
            updateCountdown(timedBonusModel.getEndTime() - System.currentTimeMillis());
        }
    }

    /**
     * Example: 4,830,000 ms is 4830 s, which gives "01:20:30"; with a total of 7,200,000 the ratio
     * is 0.67, so the selector shows 100 - 67 = 33. A time of 0 or less is the ready state, which
     * shows and enables the collect button and hides the selector and time label. With a total of
     * 0, the float division gives infinity or NaN, and the int cast plus the clamp still yield 0
     * to 100.
     */
    public final void updateCountdown(long time) {
        if (!(isTimeBonusActive())) {
            resetLabels();
            return;
        }

        long remainingTime = time;
        boolean isFinalState = remainingTime <= 0;
        int remainingSeconds = (int) (remainingTime / 1000);
        int s = remainingSeconds % 60;
        int m = remainingSeconds / 60 % 60;
        int h = remainingSeconds / 3600;

        TextInputView labels = getLabelView();
        labels.setText(LABEL_TIME_LEFT, String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s));

        float alpha = (float) remainingTime / totalDuration;
        int value = (int) (alpha * 100);
        value = MathUtils.clampInt(value, 0, 100);
        value = 100 - value;

        TimedBonusModel timedBonusModel = menuComponent.getModels().getConfig();
        int boostPercent = timedBonusModel.getBoostPercent();
        if (isBoosted) {
            labels.setText(LABEL_BOOSTER_VALUE, formatBoostPercent(boostPercent));
        }

        final ViewController buttons = getButtons();

        buttons.setVisible(BUTTON_COLLECT, isFinalState);
        buttons.setEnabled(BUTTON_COLLECT, isFinalState);

        getValueSelector().setValue(VALUE_SELECTOR_TIME_BONUS, value);

        getValueSelector().setVisible(VALUE_SELECTOR_TIME_BONUS, !isFinalState);

        labels.setVisible(LABEL_COLLECT_AMOUNT, !isFinalState);
        labels.setVisible(LABEL_COLLECT_AMOUNT_AVAILABLE, isFinalState);
        labels.setVisible(LABEL_TIME_LEFT, !isFinalState);

        // This only hides the booster label; it is shown by the ANIM_EVENT_BOOSTED_LABEL_VISIBLE
        // animation event.
        if (!isBoosted || !isFinalState) {
            labels.setVisible(LABEL_BOOSTER_VALUE, false);
        }

        getView().setProperty(PROPERTY_BOOSTED, isBoosted);

        // In the ready state the view is told to show its ready presentation on a later scheduler
        // run.
        if (isFinalState) {
            getWorkspace().getScheduler().post(new Runnable() {
                @Override
                public void run() {
                    TimedBonusView view = findTimedBonusView();
                    if (view != null) {
                        view.showReady(isBoosted, TimedBonusWidget.this);
                    }
                }
            });
        }
    }

    /**
     * The two observers added here are removed in onLeave, so model changes reach onModelChanged
     * only while this state is entered.
     */
    @Override
    public void onEnter(int stateId, Object stateData) {
        super.onEnter(stateId, stateData);

        getLabelView().setVisible(LABEL_BOOSTER_VALUE, false);
        getView().setProperty(PROPERTY_BOOSTED, menuComponent.getModels().getConfig().getBoostPercent() > 0);

        userModel.addObserver(this, null);
        menuComponent.getModels().getConfig().addObserver(this, null);

        updateBoostedFlag();
    }

    /**
     * The button is hidden and disabled first, so a second click cannot submit again while the
     * claim is pending. The busy label is scheduled once after BUSY_DISPLAY_DELAY, and the result
     * or error handlers cancel it.
     */
    @Override
    public void onValue(int buttonId) {
        if (buttonId == BUTTON_COLLECT) {

            ViewController buttons = getButtons();
            buttons.setEnabled(BUTTON_COLLECT, false);
            buttons.setVisible(BUTTON_COLLECT, false);

            getLabelView().setVisible(LABEL_BOOSTER_VALUE, false);

            busyTask = SchedulerUtils.scheduleCounted(1, getWorkspace().getScheduler(), new SchedulerUtils.Callback() {
                @Override
                public boolean run() {
                    getLabelView().setVisible(LABEL_BUSY, true);
                    return false;
                }
            }, BUSY_DISPLAY_DELAY);

            TimedBonusView view = findTimedBonusView();
            if (view != null) {
                view.collect(menuComponent.getModels().getConfig().getBoostPercent() > 0);
            }
            menuComponent.submit(this, null);
        }
    }

    /**
     * For a claim, the target balance is the current balance plus the awarded amount. For example,
     * 1000 and 500 give 1500. Data that is not a BonusTransaction leaves amount equal to
     * startAmount, so no count-up happens.
     */
    @Override
    public void onActionComplete(int event, Object data) {
        cancelBusyTimer();

        final int ev = event;
        if (ev == MenuComponent.Event.CLAIM_TIMED_BONUS) {
            startAmount = userModel.getFunMoney();
            Long bonusAmount = data instanceof BonusTransaction
                    ? ((BonusTransaction) data).awardedBonusAmount : null;
            amount = startAmount + (bonusAmount != null ? bonusAmount : 0);

            notifyBalanceToView();
        } else if (ev == MenuComponent.Event.RESET_TIMED_BONUS) {
            TimedBonusView timedBonusView = findTimedBonusView();
            if (timedBonusView != null) {
                timedBonusView.updateView(this, menuComponent.getModels().getConfig().getBoostPercent() > 0);
            }
        }
    }

    /**
     * A userId change refreshes the boosted flag and the amounts. Interval, amount or end time
     * changes on a score or booster screen are stored as one runnable, and a newer change replaces
     * the older one.
     */
    @Override
    public void onModelChanged(DataModel origin, Set<String> changes) {
        if (origin instanceof UserModel) {
            if (changes.contains("userId")) {
                updateBoostedFlag();
                updateAmountLabels();
            }
        } else if (origin instanceof TimedBonusModel) {
            if (changes.contains("endTime")
                    || changes.contains("timeBonusAmount")
                    || changes.contains("timeBonusInterval")) {

                final TimedBonusModel currentModel = menuComponent.getModels().getConfig();
                totalDuration = currentModel.getTotalDurationMillis();

                if(!isEligibleScreen()) {
                    synchronized (currentModelLock) {
                        currentModelChangeRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // applied in onResumed
                                onTimeBonusChanged();
                            }
                        };
                        // When availability changed too, the timeBonusAvailable check below still
                        // runs for this change.
                        if (!changes.contains("timeBonusAvailable")) {
                            return;
                        }
                    }
                } else {
                    onTimeBonusChanged();
                }
            }
            // An availability change restarts the countdown and draws the full duration; the
            // task's next tick then shows the real time left.
            if (changes.contains("timeBonusAvailable")) {
                final TimedBonusModel currentModel = menuComponent.getModels().getConfig();
                totalDuration = currentModel.getTotalDurationMillis();

                // A new start cancels the task it replaces, which leaving the state could no longer reach.
                if (countdownTask != null) {
                    countdownTask.cancel();
                }
                countdownTask = startCountdown();
                updateCountdown(totalDuration);
            }
        }
    }

    /**
     * Removes both observers and cancels both timers. busyTask is cancelled but keeps its
     * reference.
     */
    @Override
    public void onLeave(int stateId) {
        super.onLeave(stateId);

        userModel.removeObserver(this, null);
        menuComponent.getModels().getConfig().removeObserver(this, null);

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (busyTask != null) {
            busyTask.cancel();
        }
    }

    /**
     * The deferred change runs at most once, because it is cleared under the same lock after it
     * runs.
     */
    @Override
    public void onResume(int stateId, Object data) {
        super.onResume(stateId, data);

        synchronized (currentModelLock) {
            if(currentModelChangeRunnable != null) {
                currentModelChangeRunnable.run();
                currentModelChangeRunnable = null;
            }
        }
    }

    /**
     * Hides the busy label even when it was never shown.
     */
    public final void cancelBusyTimer() {
        if (busyTask != null) {
            busyTask.cancel();
        }
        getLabelView().setVisible(LABEL_BUSY, false);
    }

    @Override
    public void onActionError(int id, int status, String response) {
        cancelBusyTimer();

        // on 400 or 403 for the claim, log in again and fetch the user data
        if ((status == NetworkCallContext.HTTP_BAD_REQUEST && id == MenuComponent.Event.CLAIM_TIMED_BONUS)
                || (status == NetworkCallContext.HTTP_FORBIDDEN && id == MenuComponent.Event.CLAIM_TIMED_BONUS)) {

            // On a 400 or 403 claim error, the chain logs in again and then runs the task created
            // from the menu component. An error carrying a ResponseObject comes back here under
            // FETCH_USER_DATA, which takes the else branch and shows the collect button again. The
            // balance notice is posted right away, before the chain finishes.
            CompletionCallback loginApi = LoginApi.login(userCoreComponent.getServerContext(), userModel);

            AsyncChain
                    .self(loginApi).then(TaskFactory.createTask(userCoreComponent.getServerContext(), menuComponent))
                    .setErrorHandler(new ErrorCallback() {
                        @Override
                        public void accept(Object errorReason, String description) {
                            if (errorReason instanceof ResponseObject) {
                                int errorCode = ((ResponseObject) errorReason).getCode();
                                onActionError(NrgsUserCoreComponent.RequestCodes.FETCH_USER_DATA, errorCode, description);
                            }
                        }
                    })
                    .setFinalizer(new Runnable() {
                        @Override
                        public void run() {
                            cancelBusyTimer();
                        }
                    })
                    .start();

            notifyBalanceToView();
        } else {
            // Any other error brings back the collect button so the user can try again.
            ViewController buttons = getButtons();
            buttons.setVisible(BUTTON_COLLECT, true);
            buttons.setEnabled(BUTTON_COLLECT, true);
        }
    }

    /**
     * totalDuration must be set before updateCountdown, because it is the divisor for the progress
     * value.
     */
    @Override
    public void onPostCreateView(int componentCode, Object data) {
        super.onPostCreateView(componentCode, data);
        updateAmountLabels();
        countdownTask = startCountdown();
        totalDuration = menuComponent.getModels().getConfig().getTotalDurationMillis();
        updateCountdown(totalDuration);
    }

    /**
     * The balance count-up uses event ids below 30. Example: start 1000, amount 1600 and step 15
     * give 1000 + 15 * 600 / 30 = 1300. The completion event logs in again and raises the claim
     * count when the balance changed. When the new count is one of the configured bonus levels, it
     * dispatches the count to the state machine, then refreshes the view.
     */
    @Override
    public void onAnimationEvent(int animationEvent) {
        if (animationEvent == ANIM_EVENT_BOOSTED_LABEL_VISIBLE) {
            getLabelView().setVisible(LABEL_BOOSTER_VALUE, isBoosted);
        } else if (animationEvent == ANIM_EVENT_READY_TO_SHOW_COUNTDOWN) {
            if (countdownTask != null) {
                countdownTask.cancel();
            }
            countdownTask = startCountdown();
            updateBoostedFlag();
            updateAmountLabels();
            updateCountdown(totalDuration);
        } else if (animationEvent == TimeBonusAnimation.TIME_BONUS_ANIM_COMPLETE) {
            CompletionCallback loginApi = LoginApi.login(getWorkspace().getGameClient(), userModel);
            loginApi.start();

            if (amount != startAmount) {
                int timedBonusCount = userModel.getTimedBonusClaimCount() + 1;
                userModel.setTimedBonusClaimCount(timedBonusCount);

                if(getWorkspace().getAppSettings().getBonusLevels().contains(userModel.getTimedBonusClaimCount())) {
                    StateMachine stateMachine = getStateView().getStateMachine();
                    stateMachine.dispatchEvent(IntBox.of(timedBonusCount));
                }
            }

            TimedBonusView timedBonusView = findTimedBonusView();
            if (timedBonusView != null) {
                timedBonusView.updateView(this, menuComponent.getModels().getConfig().getBoostPercent() > 0);
            }
        } else if (animationEvent < 30) {
            // counts the balance up from startAmount to amount over 30 steps
            long delta = amount - startAmount;
            double speed = 30;
            userModel.setFunMoney((long) (startAmount + animationEvent * delta / speed));
        }
    }

    /**
     * Both amount labels get the same reward text, formatted by the stats collector.
     */
    public final void updateAmountLabels() {
        long timedBonusReward = menuComponent.getModels().getConfig().getAmount();
        String format = getWorkspace().getStatsCollector().format(timedBonusReward, false);

        TextInputView labels = getLabelView();
        labels.setText(LABEL_COLLECT_AMOUNT, format);
        labels.setText(LABEL_COLLECT_AMOUNT_AVAILABLE, format);
    }

    public void onDestroy() {

    }

    /**
     * The value selector used throughout is the slider panel.
     */
    public ValueSink getValueSelector() {
        return getSliderPanel();
    }

    public AppContext getWorkspace() {
        return getContext();
    }

    public ViewState getStateView() {
        return parent;
    }

    public String localize(String key) {
        return getContext().getLocalizer().localize(key);
    }
}
