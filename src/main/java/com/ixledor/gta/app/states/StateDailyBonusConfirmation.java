/*
 * Shows the daily bonus result and lets the player collect it. onEnter reads a Boolean argument
 * that decides whether the collect button is visible. It then builds the VIP bonus text from the
 * player's VIP level config, sets the VIP badge property and plays the collect sound. It also
 * starts a counter task on the twists label with the total bonus. When the counter finishes, the
 * label is shown and the twists animation plays. If there is no collect button, the popup then
 * closes itself after a scheduled delay of 1500; otherwise the collect button closes it.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Hashtable;

import unnamed.VipLevel;
import unnamed.AppStateRouter;
import unnamed.BonusUtils;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.SoundController;
import unnamed.StateManager;
import unnamed.PlayerVipStatus;
import unnamed.VipLevelConfig;
import unnamed.WheelOfFortuneScene;

public class StateDailyBonusConfirmation extends StatePopupBase<AppStateRouter, AppContext> {

    public static final String PROPERTY_VIP_BADGE = "property_vip_badge";
    public static final int ANIM_TWISTS = IdGenerator.nextId();
    public static final int LABEL_VIP_BONUS_TEXT = IdGenerator.nextId();
    public static final int LABEL_TWISTS_VALUE = IdGenerator.nextId();
    public static final int BUTTON_COLLECT = IdGenerator.nextId();
    /**
     * Cached from the app context; the constructor loads the collect sound through it, and onEnter
     * plays it.
     */
    public SoundController soundController;

    public StateDailyBonusConfirmation(int eventId, int animId, AppContext appContext, boolean transitional,
            AppStateRouter routerContext) {
        super(eventId, animId, appContext, transitional, routerContext);
        this.soundController = appContext.getSoundController();
        // The sound is loaded once, when the state is constructed, and not again on each entry.
        this.soundController.loadSound(WheelOfFortuneScene.SoundEffect.COLLECT);
    }

    @Override
    public void onValue(int key) {
        // Collect only closes the popup; no bonus call is made here.
        if (key == BUTTON_COLLECT) {
            close();
        }
    }

    /**
     * Static entry point used by the delayed self-dismissal scheduled in onEnter.
     */
    public static void dismiss(StateDailyBonusConfirmation state) {
        state.close();
    }

    /**
     * Read from the router's daily bonus on each call rather than stored.
     */
    public int getBonusAmount() {
        return getRouter().getDailyBonus().getBonusAmount();
    }

    public Hashtable getBonusDetails() {
        return getRouter().getDailyBonus().getBonusDetails();
    }

    @Override
    public void dispatchCommand(LayoutContext layout) {
        super.dispatchCommand(layout);
        // onEnter replaces this text with the same string plus the VIP percentage or a dash.
        layout.setLabel(LABEL_VIP_BONUS_TEXT, localize("loc_daily_bonus_confirmation_vip"));
        layout.setButton(BUTTON_COLLECT, localize("loc_daily_bonus_confirmation_collect").toUpperCase(), null);
    }

    @Override
    public void onEnter(int eventId, Object eventArgument) {
        super.onEnter(eventId, eventArgument);
        // Any argument that is not a Boolean, null included, shows the collect button;
        // StateDailyBonus passes its confirmationPending flag here.
        final boolean collectVisible = (eventArgument instanceof Boolean) ? ((Boolean)eventArgument).booleanValue() : true;

        getStateManager().getButtons().setVisible(BUTTON_COLLECT, collectVisible);

        PlayerVipStatus vipInfo = getRouter().getSessionModel().getVipStatus();
        // A missing VIP status gives a null level, which is still passed to getConfig and later to
        // the badge property.
        VipLevel vipLevel = vipInfo != null ? vipInfo.getLevel() : null;
        VipLevelConfig profile = getRouter().getConfig().getVipLevels().getConfig(vipLevel);

        StringBuilder builder = new StringBuilder(localize("loc_daily_bonus_confirmation_vip"));
        // Example: a profile with bonus percent 10 appends " +10%" to the localized text, and a
        // null profile appends " -".
        if (profile != null) {
            builder.append(" +");
            builder.append(String.valueOf(profile.getBonusPercent()));
            builder.append("%");
        } else {
            builder.append(" -");
        }

        getStateManager().getLabelView().setText(LABEL_VIP_BONUS_TEXT, builder.toString());
        // The badge property receives the level object itself, so it may be null.
        getStateManager().getView().setProperty(PROPERTY_VIP_BADGE, vipLevel);

        long totalBonus = getRouter().getDailyBonus().getTotalBonus();
        soundController.playSound(WheelOfFortuneScene.SoundEffect.COLLECT, 1.0, 0.0);

        BonusUtils.createCounterTask(getAppContext().getScheduler(), getStateManager().getLabelView(), LABEL_TWISTS_VALUE, totalBonus, getAppContext().getStatsCollector()).setFinalizer(new Runnable() {
            public void run() {
                StateManager<AppContext> manager = getStateManager();
                // When the state has been left at completion (no manager, or a removed one, which
                // has no layout), all label, dismissal and animation work is skipped.
                if (manager != null && manager.getLayout() != null) {
                    manager.getLabelView().setVisible(LABEL_TWISTS_VALUE, true);

                    if (!collectVisible) {
                        // Without a collect button the player has nothing to press, so the popup
                        // dismisses itself after a scheduler delay of 1500 once counting ends.
                        getAppContext().getScheduler().schedule(StateDailyBonusConfirmation.this, new Runnable() {
                            public void run() {
                                StateDailyBonusConfirmation.dismiss(StateDailyBonusConfirmation.this);
                            }
                        }, 1500L);
                    }

                    manager.getView().getAnimator().play(StateDailyBonusConfirmation.ANIM_TWISTS, null);
                }
            }
        }).start();
    }

    /** The owning router, as the confirmation's view reads the session through it. */
    public AppStateRouter getGameContext() {
        return getOwner();
    }
}
