/*
 * Presents a stamp card: a guide line, a hint, an estimated bonus and a time-left label that
 * alternate, an error label, and an info button. onCreateView registers as observer of the stamp
 * model and sets neutral texts; onPostCreateView then fetches stamps. Every model change calls
 * onModelChanged, which rewrites texts, visibility and the stamps property. A successful fetch
 * restarts the countdown timer, which refreshes the time-left text and resets collected stamps at
 * expiry. A second timer flips animToggle so the bonus and time-left labels can alternate.
 * onRemove unregisters the observer and cancels the timers.
 */
package unnamed;

import com.rennonex.app.mvc.components.coin_shop.states.StateStampCollected;

import java.util.Date;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

public class StampCardScreen extends BasePresenter<CoinShopComponent, AppContext> implements ViewClickListener, ModelObserver {
    public static final String PROPERTY_STAMPS = "property_stamps";
    public static final String PROPERTY_LABEL_SWITCH_ANIM = "property_label_switch_anim";
    public static final int LABEL_GUIDE;
    public static final int LABEL_HINT;
    public static final int LABEL_ESTIMATED_BONUS;
    public static final int LABEL_TIME_LEFT;
    public static final int LABEL_ERROR;
    public static final int BUTTON_INFO;
    /**
     * Same pattern that onCreateView and onModelChanged format inline: required count, then the
     * localized bonus word.
     */
    private static final String GUIDE_FORMAT = "%sx <image=stamp_icon/> = <image=coins/> %s <image=info_icon/>";
    private static final String BONUS_TEXT = "loc_coin_bonus";
    private static final String ESTIMATED_BONUS_TEXT = "loc_estimated_bonus";
    private static final String TIME_LEFT_TEXT = "loc_time_left";
    public Cancellable labelSwitchTimer;
    /**
     * Chooses which of the estimated bonus and time-left labels onModelChanged shows; starts true,
     * so the bonus is shown first.
     */
    public boolean animToggle;
    public Cancellable timeLeftTimer;
    /**
     * Last remaining time shown, in whole seconds; null until the countdown first updates and
     * again after onRemove.
     */
    public Long timeLeft;
    public AppStateRouter navigator;
    public int stampState;
    public SoundController soundController;
    public Cancellable errorTimer;

    public StampCardScreen(final ViewState viewState, final int n, final CoinShopComponent coinShopComponent, final AppStateRouter navigator) {
        super(viewState, n, coinShopComponent);
        this.navigator = navigator;
        // The stamp-collected state also serves as the sound id; it is loaded here so fetchStamps
        // can play it.
        this.stampState = StateStampCollected.States.STAMP_COLLECTED;
        this.soundController = this.getGameContext().getSoundController();
        this.soundController.loadSound(this.stampState);
    }

    public final void fetchStamps() {
        PurchaseCallbacks.createPurchaseTask(this.getGameContext().getGameClient(), this.getModel().getShopModels().getStampModel()).setSuccessHandler(new SuccessCallback<Object>() {
            @Override
            public void onSuccess(final Object o) {
                // The model is re-read inside the callback rather than captured, so the current
                // instance is used.
                final StampCardModel model = StampCardScreen.this.getModel().getShopModels().getStampModel();
                // Any running countdown is cancelled and cleared first, because startCountdown
                // only schedules when the field is null.
                if (StampCardScreen.this.timeLeftTimer != null) {
                    StampCardScreen.this.timeLeftTimer.cancel();
                }
                StampCardScreen.this.timeLeftTimer = null;
                if (model.getTimeToEnd() > 0L) {
                    StampCardScreen.this.startCountdown();
                }
                StampCardScreen.this.soundController.playSound(StampCardScreen.this.stampState, 1.0, 0.0);
            }
        }).setErrorHandler(new ErrorCallback() {
            @Override
            public void accept(final Object o, final String s) {
                // hideBonusLabels also hides the error label, so it must run before the error
                // label is shown.
                StampCardScreen.this.hideBonusLabels();
                StampCardScreen.this.getLabelView().setVisible(StampCardScreen.LABEL_ERROR, true);
                final long amount = StampCardScreen.this.getModel().getShopModels().getStampModel().getRequiredStamps();
                // On failure the stamps property gets three values, the required count then two
                // zeros, unlike the two-value form used elsewhere.
                StampCardScreen.this.getView().setProperty("property_stamps", new Vector<Long>() {
                    {
                        this.add(amount);
                        this.add(0L);
                        this.add(0L);
                    }
                });
            }
        }).execute();
    }

    public final void hideBonusLabels() {
        final TextUpdateListener textUpdater = this.getTextUpdater();
        textUpdater.onTextUpdated(StampCardScreen.LABEL_ESTIMATED_BONUS, null);
        textUpdater.setVisible(StampCardScreen.LABEL_ESTIMATED_BONUS, false);
        textUpdater.onTextUpdated(StampCardScreen.LABEL_TIME_LEFT, null);
        textUpdater.setVisible(StampCardScreen.LABEL_TIME_LEFT, false);
        this.getLabelView().setVisible(StampCardScreen.LABEL_HINT, false);
        this.getLabelView().setVisible(StampCardScreen.LABEL_ERROR, false);
    }

    public final void startLabelSwitchAnim() {
        // The null check keeps at most one switch timer running; onModelChanged and onRemove clear
        // the field when they cancel it.
        if (this.labelSwitchTimer == null) {
            this.labelSwitchTimer = SchedulerUtils.scheduleRepeating(this.getGameContext().getScheduler(), new SchedulerUtils.Callback() {
                @Override
                public boolean run() {
                    // The current value is pushed to the view before it is flipped, so successive
                    // ticks alternate true and false.
                    StampCardScreen.this.getView().setProperty("property_label_switch_anim", StampCardScreen.this.animToggle);
                    final StampCardScreen screen = StampCardScreen.this;
                    screen.animToggle = !screen.animToggle;
                    return true;
                }
            }, 6000L, 3000L);
        }
    }

    @Override
    public void applyLayout(LayoutContext layout) {
        super.applyLayout(layout);
        this.getView().addLabel(StampCardScreen.LABEL_HINT, null);
        this.getView().addLabel(StampCardScreen.LABEL_ERROR, this.localize("loc_unavailable"));
        this.getView().addFormattedLabel(StampCardScreen.LABEL_GUIDE, null);
        this.getView().addFormattedLabel(StampCardScreen.LABEL_ESTIMATED_BONUS, null);
        this.getView().addFormattedLabel(StampCardScreen.LABEL_TIME_LEFT, null);
        this.getView().addButton(StampCardScreen.BUTTON_INFO, "", "info");
        // Registers this screen for button clicks, which arrive in onValue.
        this.getButtons().addClickListener(this);
    }

    public final void startCountdown() {
        // Guarded like the switch timer, so repeated calls schedule only one countdown.
        if (this.timeLeftTimer == null) {
            this.timeLeftTimer = SchedulerUtils.scheduleRepeating(this.getGameContext().getScheduler(), new SchedulerUtils.Callback() {
                @Override
                public boolean run() {
                    final StampCardModel model = StampCardScreen.this.getModel().getShopModels().getStampModel();
                    // Remaining milliseconds until expiry; a null expiration time counts as 0,
                    // which gives a negative value and stops the countdown on its first tick.
                    final long n = (model.getExpirationTime() != null ? model.getExpirationTime() : 0L) - new Date().getTime();
                    // At expiry, collected stamps are reset to 0 if any remain, and the callback
                    // returns false.
                    if (n <= 0L) {
                        if (model.getCollectedStamps() > 0L) {
                            model.setCollectedStamps(0L);
                        }
                        return false;
                    }
                    if (CountdownUtils.shouldUpdate(n, StampCardScreen.this.timeLeft, true)) {
                        // Converted to whole seconds, e.g. 90,500 ms left shows 90.
                        StampCardScreen.this.timeLeft = n / 1000L;
                        StampCardScreen.this.showTimeLeftText(StampCardScreen.this.timeLeft);
                    }
                    return true;
                }
            }, 400L);
        }
    }

    public final void showTimeLeftText(final Long n) {
        // The time-left word is followed by the bold duration, with the day and hour unit words
        // upper-cased.
        final String format = String.format("%s <b>%s</b>", this.localize("loc_time_left"), GameHelpers.formatSecondsAdaptive(n, this.localize("loc_day").toUpperCase(), this.localize("loc_days").toUpperCase(), this.localize("loc_hour").toUpperCase(), this.localize("loc_hours").toUpperCase(), true));
        final TextUpdateListener textUpdater = this.getTextUpdater();
        textUpdater.onTextUpdated(StampCardScreen.LABEL_TIME_LEFT, format);
    }

    @Override
    public void onCreateView(final int n, final Object o) {
        super.onCreateView(n, o);
        final StampCardModel model = this.getModel().getShopModels().getStampModel();
        // Registered here and removed in onRemove, so model changes reach onModelChanged only
        // while the view exists.
        model.addObserver(this, null);
        final String format = String.format("%sx <image=stamp_icon/> = <image=coins/> %s <image=info_icon/>", String.valueOf(model.getRequiredStamps()), this.localize("loc_coin_bonus"));
        final TextUpdateListener textUpdater = this.getTextUpdater();
        textUpdater.onTextUpdated(StampCardScreen.LABEL_GUIDE, format);
        // Stamps start at zero required and zero collected until the model reports values.
        this.getView().setProperty("property_stamps", new Vector<Long>() {{
            this.add(0L);
            this.add(0L);
        }});
        this.hideBonusLabels();
        this.animToggle = true;
        // animToggle is reset to true and the switch property cleared, so a recreated view starts
        // from the bonus label.
        this.getView().setProperty("property_label_switch_anim", null);
    }

    @Override
    public void onModelChanged(final DataModel dataModel, final Set<String> set) {
        // Changes from any other model are ignored.
        if (!(dataModel instanceof StampCardModel)) {
            return;
        }
        final StampCardModel stampCardModel = (StampCardModel)dataModel;
        final long requiredStamps = stampCardModel.getRequiredStamps();
        final long collectedStamps = stampCardModel.getCollectedStamps();
        final Long expirationTime = stampCardModel.getExpirationTime();
        final TextUpdateListener textUpdater = this.getTextUpdater();
        final TextInputView textView = this.getLabelView();
        final String format = String.format("%sx <image=stamp_icon/> = <image=coins/> %s <image=info_icon/>", String.valueOf(requiredStamps), this.localize("loc_coin_bonus"));
        textUpdater.onTextUpdated(StampCardScreen.LABEL_GUIDE, format);
        // Collected stamps without an expiration time show the hint with the collected amount;
        // otherwise the bonus and time-left branch runs.
        final boolean b = collectedStamps > 0L && expirationTime == null;
        textView.setVisible(StampCardScreen.LABEL_HINT, b);
        if (b) {
            final String hint = this.getGameContext().getLocalization().getString("loc_stampcard_hint", new Hashtable<String, String>() {
                {
                    this.put("amount", String.valueOf(collectedStamps));
                }
            });
            textView.setText(StampCardScreen.LABEL_HINT, hint);
        }
        else {
            final long estimatedBonus = stampCardModel.getEstimatedBonus();
            final String format2 = String.format("%s <b>%s</b> <image=twist_slope/>", this.localize("loc_estimated_bonus"), this.getGameContext().getStatsCollector().format(estimatedBonus, true));
            textUpdater.onTextUpdated(StampCardScreen.LABEL_ESTIMATED_BONUS, format2);
            final long n = ((expirationTime != null) ? expirationTime : 0L) - new Date().getTime();
            // Both labels need a positive bonus and at least one whole second left; e.g. 999 ms
            // left gives 0 seconds and hides both.
            final boolean b2 = estimatedBonus > 0L && n / 1000L > 0L;
            // Only one of the pair is visible at a time, chosen by animToggle, which the switch
            // timer flips.
            textUpdater.setVisible(StampCardScreen.LABEL_ESTIMATED_BONUS, b2 && this.animToggle);
            textUpdater.setVisible(StampCardScreen.LABEL_TIME_LEFT, b2 && !this.animToggle);
            // While time remains, the text is refreshed and the switch animation is started;
            // otherwise any running switch timer is cancelled and cleared so it can be started
            // again later.
            if (n / 1000L > 0L) {
                this.showTimeLeftText(n / 1000L);
                this.startLabelSwitchAnim();
            }
            else if (this.labelSwitchTimer != null) {
                this.labelSwitchTimer.cancel();
                this.labelSwitchTimer = null;
            }
        }
        // The stamps property is only updated while the model's time to end is not negative.
        if (stampCardModel.getTimeToEnd() >= 0L) {
            this.getView().setProperty("property_stamps", new Vector<Long>() {
                {
                    this.add(requiredStamps);
                    this.add(collectedStamps);
                }
            });
        }
    }

    @Override
    public void onValue(final int n) {
        // Only the info button is handled; it opens the stamp info through the navigator.
        if (n == StampCardScreen.BUTTON_INFO) {
            this.navigator.showStampInfo();
        }
    }

    @Override
    public void onRemove(final int n) {
        super.onRemove(n);
        this.getModel().getShopModels().getStampModel().removeObserver(this, null);
        // Each timer is cancelled and its field nulled, so the start methods can schedule again if
        // the screen is reused.
        if (this.labelSwitchTimer != null) {
            this.labelSwitchTimer.cancel();
            this.labelSwitchTimer = null;
        }
        if (this.timeLeftTimer != null) {
            this.timeLeftTimer.cancel();
            this.timeLeftTimer = null;
        }
        if (this.errorTimer != null) {
            this.errorTimer.cancel();
            this.errorTimer = null;
        }
        this.timeLeft = null;
    }

    @Override
    public void onPostCreateView(final int n, final Object o) {
        super.onPostCreateView(n, o);
        // Stamps are fetched only after the view has been created and set to its neutral state in
        // onCreateView.
        this.fetchStamps();
    }

    static {
        // Ids are drawn once from the shared IdGenerator when the class loads.
        LABEL_GUIDE = IdGenerator.nextId();
        LABEL_HINT = IdGenerator.nextId();
        LABEL_ESTIMATED_BONUS = IdGenerator.nextId();
        LABEL_TIME_LEFT = IdGenerator.nextId();
        LABEL_ERROR = IdGenerator.nextId();
        BUTTON_INFO = IdGenerator.nextId();
    }

    public AppContext getGameContext() {
        return getContext();
    }

    public TextUpdateListener getTextUpdater() {
        return getAdvancedTextView();
    }
}
