/*
 * Drives the shop bonus panel: a collect button, the bonus amount and a countdown to the next
 * bonus. While the state is entered, it observes ShopBonusModel. Model changes turn the model's
 * next-available interval into an absolute deadline, availableAtMillis. A one-second repeating
 * timer then redraws the countdown until that deadline passes. Pressing collect shows a busy label
 * and asks the component to collect. Completion hides the label and may show a notification
 * reminder; an error restores the button. onLeave cancels the timer and stops observing.
 */
package unnamed;

import com.ixledor.gta.app.states.StateNotificationReminder;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;

public class ShopBonusPresenter extends BasePresenter<CoinShopComponent, AppContext> implements ViewClickListener, ModelObserver, ActionDispatcher {
    /**
     * View property that holds whether collecting is possible right now; it is set by
     * updateCountdown and cleared by hideBonusUi.
     */
    public static final String PROPERTY_AVAILABLE = "shopbonus_available";
    private static final String BUTTON_COLLECT_TEXT = "loc_shopbonus_collect";
    private static final String LABEL_TITLE_TEXT = "loc_shopbonus_title";
    private static final String LABEL_BONUS_TEXT = "loc_shopbonus_value";
    private static final String LABEL_UNAVAILABLE_TEXT = "loc_unavailable";
    public static final int BUTTON_COLLECT = IdGenerator.nextId();
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_BONUS = IdGenerator.nextId();
    public static final int LABEL_TIME_LEFT = IdGenerator.nextId();
    public static final int LABEL_BUSY = IdGenerator.nextId();
    public static final int LABEL_UNAVAILABLE = IdGenerator.nextId();
    /**
     * At most one repeating timer is kept. startCountdownTimer cancels the old one before
     * scheduling, and onLeave cancels it.
     */
    public Cancellable bonusTimer;
    /**
     * Absolute wall-clock deadline in milliseconds. It stays 0 until the model first reports, and
     * canCollect needs it above 0.
     */
    public long availableAtMillis;
    public ShopBonusModel bonusModel;
    public UserPropertyTracker dispatcher;
    public UserModel reminderSettings;
    public AppStateRouter stateManager;

    public ShopBonusPresenter(ViewState state, int n, CoinShopComponent coinShopComponent, UserModel user, AppStateRouter stateRouter) {
        super(state, n, coinShopComponent);
        this.bonusModel = coinShopComponent.getShopModels().getShopBonusModel();
        this.dispatcher = this.getAppContext().getOrientation();
        this.reminderSettings = user;
        this.stateManager = stateRouter;
        SoundController provider = this.getAppContext().getSoundController();
        int n2 = ActionKeys.SHOP_BONUS_COLLECT;
        provider.loadSound(n2);
        // Links the collect button id to the action key whose sound was just loaded.
        this.getAppContext().getBalanceTracker().putValue(BUTTON_COLLECT, n2);
    }

    /**
     * The three static accessors are what the anonymous timer callback calls.
     */
    public static void refreshCountdown(ShopBonusPresenter shopBonusState) {
        shopBonusState.updateCountdown();
    }

    public static boolean isCollectable(ShopBonusPresenter shopBonusState) {
        return shopBonusState.canCollect();
    }

    public static long getAvailableMillis(ShopBonusPresenter shopBonusState) {
        return shopBonusState.availableAtMillis;
    }

    public final boolean canCollect() {
        // Both conditions are needed: a bonus must exist and a deadline must be known.
        return this.bonusModel.hasBonus() && this.availableAtMillis > 0;
    }

    public final void hideBonusUi() {
        ViewController labels = this.getLabelView();
        ViewController buttons = this.getButtons();
        labels.setVisible(LABEL_TIME_LEFT, false);
        labels.setVisible(LABEL_BUSY, false);
        labels.setVisible(LABEL_BONUS, false);
        buttons.setVisible(BUTTON_COLLECT, false);
        buttons.setEnabled(BUTTON_COLLECT, false);
        this.getView().setProperty(PROPERTY_AVAILABLE, false);
    }

    public final void updateCountdown() {
        if (!this.canCollect()) {
            // With no bonus or no deadline, every bonus control is hidden and the view property is
            // cleared.
            this.hideBonusUi();
            return;
        }
        // Example: 3,725,400 ms remaining gives n = 3725 seconds, shown as 01:02:05. Once l
        // reaches 0 or less, the button shows and the time label hides.
        long l = this.availableAtMillis - System.currentTimeMillis();
        int n = (int)(l / 1000L);
        boolean bl = l <= 0L;
        this.getButtons().setVisible(BUTTON_COLLECT, bl);
        this.getButtons().setEnabled(BUTTON_COLLECT, bl);
        // bl ^ true is simply !bl, so exactly one of the button and the time label is shown.
        this.getLabelView().setVisible(LABEL_TIME_LEFT, bl ^ true);
        this.getLabelView().setVisible(LABEL_UNAVAILABLE, false);
        this.getLabelView().setText(LABEL_TIME_LEFT, String.format(Locale.getDefault(), "%02d:%02d:%02d", n / 3600, n / 60 % 60, n % 60));
        this.getView().setProperty(PROPERTY_AVAILABLE, bl);
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);
        LayoutContext view = this.getView();
        view.setButton(BUTTON_COLLECT, this.localize(BUTTON_COLLECT_TEXT).toUpperCase(), "hint: collect");
        view.setLabel(LABEL_TITLE, this.localize(LABEL_TITLE_TEXT).toUpperCase());
        view.setLabelText(LABEL_BONUS, null);
        view.setLabel(LABEL_TIME_LEFT, null);
        view.setLabel(LABEL_BUSY, "BUSY");
        view.setLabel(LABEL_UNAVAILABLE, this.localize(LABEL_UNAVAILABLE_TEXT));
        this.getButtons().setListener(this);
        // Everything starts hidden until model data arrives.
        this.hideBonusUi();
    }

    @Override
    public void onEnter(int n, Object object) {
        super.onEnter(n, object);
        this.getLabelView().setVisible(LABEL_UNAVAILABLE, false);
        // The observer added here is removed in onLeave, so updates only arrive while the state is
        // entered.
        this.bonusModel.addObserver(this, null);
    }

    @Override
    public void onValue(int n) {
        if (n == BUTTON_COLLECT) {
            // The button is hidden and disabled at once, so a second tap can't send another
            // collect before completion or error.
            this.getButtons().setEnabled(BUTTON_COLLECT, false);
            this.getButtons().setVisible(BUTTON_COLLECT, false);
            this.getLabelView().setVisible(LABEL_BUSY, true);
            this.getModel().collectShopBonus(this, null);
            // The tracked amount is the model's winning amount truncated to an int.
            this.dispatcher.notifyListeners(TrackingEvent.Events.shopBonus((int) this.bonusModel.getWinningAmount()));
        }
    }

    @Override
    public void onActionComplete(int n, Object object) {
        this.getLabelView().setVisible(LABEL_BUSY, false);
        this.showReminder();
    }

    @Override
    public void onModelChanged(DataModel dataModel, Set<String> set) {
        if (dataModel instanceof ShopBonusModel) {
            if (set.contains("nextAvailableMillis") || set.contains("shopBonusWinningAmount")) {
                // The model value is treated as an offset from now. A value of 60000 puts the
                // deadline 60 s ahead, and 0 makes the bonus collectable at once.
                this.availableAtMillis = System.currentTimeMillis() + this.bonusModel.getNextAvailableMillis();
                this.updateBonusAmount();
                this.startCountdownTimer();
                this.updateCountdown();
            }
            // An availability change keeps the current deadline and only restarts the timer and
            // redraws.
            if (set.contains("shopBonusAvailable")) {
                this.startCountdownTimer();
                this.updateCountdown();
            }
        }
    }

    @Override
    public void onLeave(int n) {
        super.onLeave(n);
        if (this.bonusTimer != null) {
            this.bonusTimer.cancel();
            this.bonusTimer = null;
        }
        this.bonusModel.removeObserver(this, null);
    }

    @Override
    public void onResume(int n, Object object) {
        super.onResume(n, object);
        this.updateBonusAmount();
    }

    @Override
    public void onActionError(int n, int n2, String string) {
        // Only a failed bonus collect restores the button; errors for other messages are ignored.
        if (n == CoinShopComponent.ShopMessages.COLLECT_SHOP_BONUS) {
            this.getLabelView().setVisible(LABEL_BUSY, false);
            this.getButtons().setVisible(BUTTON_COLLECT, true);
            this.getButtons().setEnabled(BUTTON_COLLECT, true);
        }
    }

    @Override
    public void onInTransitionComplete(int n, Object object) {
        // The first full refresh happens once the state's entry transition ends.
        super.onInTransitionComplete(n, object);
        this.updateBonusAmount();
        this.startCountdownTimer();
        this.updateCountdown();
    }

    public final void updateBonusAmount() {
        double d = this.bonusModel.getWinningAmount();
        // An amount of 0 or less leaves the label unchanged; hiding it is left to hideBonusUi.
        if (d > 0.0) {
            String string = this.getAppContext().getStatsCollector().format((long)d, false);
            this.getLabelView().setVisible(LABEL_BONUS, true);
            this.getLabelView().setText(LABEL_BONUS, this.getAppContext().getLocalization().format(LABEL_BONUS_TEXT, new Hashtable<String, String>(){
                {
                    this.put("shopbonusAmount", string);
                }
            }));
        }
    }

    public final void showReminder() {
        // The stored claim count rises on every completed collect. For example, with 3 among the
        // configured counts, the third claim shows the reminder unless promotions are enabled.
        int n = this.reminderSettings.getShopBonusClaimCount() + 1;
        this.reminderSettings.setShopBonusClaimCount(n);
        if (this.getAppContext().getAppSettings().getReminderClaimCounts().contains(this.reminderSettings.getShopBonusClaimCount()) && !GameHelpers.isPromotionsEnabled(this.getAppContext().getAppSwitches(), this.getAppContext().getLocalPushManager())) {
            this.stateManager.showNotificationReminder(new StateNotificationReminder.ReminderInfo(StateNotificationReminder.ReminderInfo.ReminderType.ShopBonusReminder, n));
        }
    }

    public final void startCountdownTimer() {
        if (this.bonusTimer != null) {
            this.bonusTimer.cancel();
            this.bonusTimer = null;
        }
        // Runs every 1000 ms. Each tick redraws the countdown and shows the unavailable label when
        // collecting is impossible. The callback returns true only while the deadline is still
        // ahead.
        this.bonusTimer = SchedulerUtils.scheduleRepeating(this.getAppContext().getScheduler(), new SchedulerUtils.Callback(){

            @Override
            public boolean run() {
                ShopBonusPresenter.refreshCountdown(ShopBonusPresenter.this);
                ShopBonusPresenter.this.getLabelView().setVisible(LABEL_UNAVAILABLE, ShopBonusPresenter.isCollectable(ShopBonusPresenter.this) ^ true);
                return ShopBonusPresenter.getAvailableMillis(ShopBonusPresenter.this) - System.currentTimeMillis() > 0L;
            }
        }, 1000L);
    }

    public static class ActionKeys {
        public static final int SHOP_BONUS_COLLECT = IdGenerator.nextId();

    }

    public AppContext getAppContext() {
        return getContext();
    }
}
