/*
 * A popup that tells the player the video ad limit is reached, shows the time left to wait, and
 * offers an upgrade through the coin shop. dispatchCommand builds the labels and buttons and binds
 * this state to the cache store's events. onEnter hides all of them, then onInTransitionComplete
 * fills in the wait time and chooses the visible controls by VIP level. While the popup is bound,
 * a TimeRemainingEvent refreshes the wait text, and a RewardChangedEvent closes the popup once an
 * ad with a positive count exists. The transition parameter carries the wait in seconds, or a mock
 * string.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Hashtable;

import unnamed.VipLevel;
import unnamed.AppStateRouter;
import unnamed.BonusTimerController;
import unnamed.CoinShopComponent;
import unnamed.EventHandlers;
import unnamed.EventListener;
import unnamed.AppContext;
import unnamed.GameHelpers;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.EventBinding;
import unnamed.PlayerVipStatus;
import unnamed.VideoAd;
import unnamed.ViewClickListener;
import unnamed.ViewController;

public class StateVideoLimitWarning extends StatePopupBase<AppStateRouter, AppContext>
        implements ViewClickListener, EventListener<Object> {

    //@formatter:off
    private static final String   LABEL_TITLE_TEXT    = "loc_videolimit_title";
    /**
     * Localization keys; the wait text has a "timetowait" placeholder that showWaitTime fills.
     */
    private static final String   LABEL_WAIT_TEXT     = "loc_videolimit_wait";
    private static final String   LABEL_UPGRADE_TEXT  = "loc_videolimit_upgrade";
    private static final String   BUTTON_UPGRADE_TEXT = "loc_upgrade_button";
    private static final String   BUTTON_OK_TEXT      = "loc_ok";
    /**
     * View ids are drawn from IdGenerator when the class loads, so they do not clash with ids
     * drawn elsewhere through it.
     */
    public static final int       LABEL_TITLE         = IdGenerator.nextId();
    public static final int       LABEL_WAIT          = IdGenerator.nextId();
    public static final int       LABEL_UPGRADE       = IdGenerator.nextId();
    public static final int       BUTTON_UPGRADE      = IdGenerator.nextId();
    public static final int       BUTTON_OK           = IdGenerator.nextId();
    //@formatter:on

    public CoinShopComponent shopNavigator;

    public StateVideoLimitWarning(final int aStatetype, final int aPriority, final AppContext aContext,
                                  final boolean aPushSource, final AppStateRouter aStateRouter,
                                  final CoinShopComponent shopNavigator) {
        super(aStatetype, aPriority, aContext, aPushSource, aStateRouter);
        this.shopNavigator = shopNavigator;
    }

    /**
     * Builds the duration text from localized singular and plural unit words, then substitutes it
     * into the wait label's template.
     */
    public final void showWaitTime(final long seconds) {
        final String timeLeft = GameHelpers.formatDurationWithUnits(seconds, localize("loc_days"), localize("loc_day"),
                localize("loc_hours"), localize("loc_hour"), localize("loc_minutes"),
                localize("loc_minute"), localize("loc_seconds"),
                localize("loc_second"), true, false, true);
        getController().getLabels().setText(LABEL_WAIT, getApp().getLocalizer().format(LABEL_WAIT_TEXT, new Hashtable<String, String>() {
            {
                put("timetowait", timeLeft);
            }
        }));
    }

    @Override
    public void onValue(final int buttonId) {
        // Upgrade opens the coin shop but leaves this popup open.
        if (buttonId == BUTTON_UPGRADE) {
            shopNavigator.openShop(CoinShopComponent.ShopEntry.COINSHOP, true);

        } else if (buttonId == BUTTON_OK) {
            close();
        } else {
            // Other ids, such as the base close button, are left to the base popup.
            super.onValue(buttonId);
        }
    }

    @Override
    public void onEvent(final Object event) {
        if (event instanceof BonusTimerController.TimeRemainingEvent) {
            showWaitTime(((BonusTimerController.TimeRemainingEvent) event).secondsLeft);
        } else if (event instanceof BonusTimerController.RewardChangedEvent) {
            VideoAd currentAd = getContext().getModels().getVideoAdsModel().getVideoAd();
            // A null ad or a count of zero keeps the warning open.
            if (currentAd != null && currentAd.getCount() > 0) {
                close();
            }
        }
    }

    @Override
    public void dispatchCommand(final LayoutContext layout) {
        super.dispatchCommand(layout);
        layout.setLabel(LABEL_TITLE, localize(LABEL_TITLE_TEXT));
        // The wait text starts out null; showWaitTime fills it after the transition.
        layout.setLabelText(LABEL_WAIT, null);
        layout.setLabelText(LABEL_UPGRADE, localize(LABEL_UPGRADE_TEXT));
        layout.setButton(BUTTON_UPGRADE, localize(BUTTON_UPGRADE_TEXT), "hint: upgrade");
        layout.setButton(BUTTON_OK, localize(BUTTON_OK_TEXT), "hint: ok");
        // The binding on the cache store's events is what routes TimeRemainingEvent and
        // RewardChangedEvent to onEvent.
        EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave)
                .register(new EventBinding<>(getApp().getControllers().getCacheStore().getEvents(), this));
    }

    @Override
    public void onEnter(final int statetype, final Object parameter) {
        super.onEnter(statetype, parameter);
        final ViewController labels = getController().getLabels();
        final ViewController buttons = getController().getButtons();
        // Everything is hidden on entry so that nothing shows in the wrong set until
        // onInTransitionComplete has decided upgradeability.
        labels.setVisible(LABEL_WAIT, false);
        labels.setVisible(LABEL_UPGRADE, false);
        buttons.setVisible(BUTTON_UPGRADE, false);
        buttons.setVisible(BUTTON_OK, false);
        buttons.setVisible(StatePopupBase.BUTTON_CLOSE, false);
    }

    @Override
    public void onInTransitionComplete(final int statetype, final Object parameter) {
        super.onInTransitionComplete(statetype, parameter);
        final ViewController labels = getController().getLabels();
        final ViewController buttons = getController().getButtons();

        final PlayerVipStatus user = getContext().getUserModel().getVipStatus();
        // This defaults to upgradeable when the VIP status or its level is missing.
        boolean isUnderlyingAccountUpgradeable = true;
        if (user != null) {
            final VipLevel accountType = user.getLevel();
            if (accountType != null) {
                // Only levels below BLACK can upgrade; at BLACK the popup offers just OK.
                isUnderlyingAccountUpgradeable = accountType.isBelow(VipLevel.BLACK);
            }
        }
        long videoWaitRewardTime = 0;
        // An Integer is taken as seconds to wait; any other parameter type that is not a mock
        // string leaves the wait at 0.
        if (parameter instanceof Integer) {
            videoWaitRewardTime = (Integer) parameter;
        }
        else if (parameter instanceof String) {
            final String str = (String) parameter;
            // The string match ignores case. "mock_black" gives a non-upgradeable account with 90
            // s to wait; "mock_no" gives an upgradeable one with 3666 s, which is 1 h 1 min 6 s.
            if (str.equalsIgnoreCase("mock_black")) {
                isUnderlyingAccountUpgradeable = false;
                videoWaitRewardTime = 90;
            } else if (str.equalsIgnoreCase("mock_no")) {
                isUnderlyingAccountUpgradeable = true;
                videoWaitRewardTime = 3666;
            }
        }
        showWaitTime(videoWaitRewardTime);

        // When upgradeable, the upgrade button, upgrade label and close button show; otherwise
        // only OK shows. The wait label shows in both cases.
        buttons.setVisible(BUTTON_UPGRADE, isUnderlyingAccountUpgradeable);

        buttons.setVisible(BUTTON_OK, !isUnderlyingAccountUpgradeable);
        buttons.setVisible(StatePopupBase.BUTTON_CLOSE, isUnderlyingAccountUpgradeable);

        labels.setVisible(LABEL_UPGRADE, isUnderlyingAccountUpgradeable);
        labels.setVisible(LABEL_WAIT, true);
    }

    public void close() {
        sendEmptyEvent();
    }
}
