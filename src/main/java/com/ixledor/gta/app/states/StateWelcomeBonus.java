/*
 * A popup for welcome bonuses, driven by a ClaimableBonus passed to onEnter, which picks the texts
 * by bonus type and the amount to show. For types other than DOI, the amount shown adds any picked
 * daily bonus value. Claiming sends the bonus through BonusUtils. On success it either collects
 * the daily bonus offer, or directly runs claimBonus, a login task followed by a consent task that
 * closes the popup with animation. The close runnable handed to the collection resets the daily
 * offer before running the same claimBonus chain.
 */
package com.ixledor.gta.app.states;

import unnamed.AsyncChain;
import unnamed.AppStateRouter;
import unnamed.BonusUtils;
import unnamed.ClaimableBonus;
import unnamed.DailyBonusOffer;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.LoginApi;
import unnamed.NrgsUserFunComponent;
import unnamed.PolicyService;
import unnamed.AsyncExecutors;
import unnamed.SuccessCallback;
import unnamed.TextUpdateListener;
import unnamed.ViewController;

/**
 * Presenter state for the StartMoney, SOI and DOI welcome bonuses.
 */
public class StateWelcomeBonus extends StateGenericBonus {

    /**
     * Id for the loading indicator shown while the server claim runs.
     */
    private static final int CLAIM_BONUS_TASK = IdGenerator.nextId();
    /**
     * Set on each onEnter; it stays null when the parameter is not a ClaimableBonus.
     */
    public ClaimableBonus bonus;

    public StateWelcomeBonus(final int aStatetype, final int aPriority, final AppContext aContext,
                             final boolean aPushSource, final AppStateRouter aStateRouter) {
        super(aStatetype, aPriority, aContext, aPushSource, aStateRouter);
    }

    /**
     * Static bridges that the anonymous callbacks and runnables use to reach the enclosing state.
     */
    public static void finishClaim(final StateWelcomeBonus stateWelcomeBonus) {
        stateWelcomeBonus.claimBonus();
    }

    public static Runnable runnableFor(final StateWelcomeBonus stateWelcomeBonus) {
        return stateWelcomeBonus.createCloseRunnable();
    }

    /**
     * Login runs first, then consent, and the popup closes with animation only when the chain
     * succeeds; no error handler is set here.
     */
    public final void claimBonus() {
        AsyncChain.self(LoginApi.createLoginTask(getApp().getGameClient(), getContext().getUserModel()))
                .then(PolicyService.createConsentTask(getApp().getGameClient(), getContext().getUserModel()))
                .setSuccessHandler(new SuccessCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        closeWithAnimation();
                    }
                })
                .start();
    }

    public final Runnable createCloseRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // The daily offer is reset before the login and consent chain runs.
                getContext().getDailyBonusOffer().reset();
                finishClaim(StateWelcomeBonus.this);
            }

        };
    }

    public final boolean isNotDoi() {
        // A null bonus counts as not DOI.
        return bonus == null || bonus.type != ClaimableBonus.Type.DOI;
    }

    /**
     * Example: a bonus amount of 500 plus a picked daily value of 200 calls setTime(700). When
     * both are 0, setTime is not called and the earlier time stays.
     */
    public final void showRemainingBonus() {
        long time = bonus != null ? bonus.amount : 0;
        DailyBonusOffer dailyBonus = getContext().getDailyBonusOffer();
        final long reward = dailyBonus != null && dailyBonus.hasPickedValue() ? dailyBonus.getWinningValue() : 0;
        time += reward;
        if (time > 0) {
            setTime(time);
        }
    }

    @Override
    public void onValue(final int id) {
        if (id == BUTTON_CLAIM) {
            final DailyBonusOffer dailyBonus = getContext().getDailyBonusOffer();
            // The decision is taken at tap time, before the server claim. For DOI bonuses the
            // daily offer is not consulted at all.
            final boolean collect = isNotDoi() && dailyBonus.hasPickedValue() && !dailyBonus.isLoading();

            // With no bonus or a negative id, no claim is sent and the popup simply closes.
            if (bonus != null && bonus.id >= 0) {
                BonusUtils.claimBonus(bonus, getApp(), createLoadingIndicator(CLAIM_BONUS_TASK))
                        .onErrorOn(AsyncExecutors.MAIN,
                                BonusUtils.createClaimErrorHandler(getApp(), StateWelcomeBonus.class))
                        .onSuccessOn(AsyncExecutors.MAIN, new SuccessCallback<Object>() {
                            @Override
                            public void onSuccess(final Object result) {

                                if (collect) {
                                    final DailyBonusOffer dailyBonus = getContext().getDailyBonusOffer();
                                    final NrgsUserFunComponent nrgs = (NrgsUserFunComponent) getComponent(NrgsUserFunComponent.COMPONENT_KEY);
                                    // The same close runnable is passed for both of collectBonus's
                                    // continuations, so the reset and the claimBonus chain run
                                    // whichever one it calls.
                                    dailyBonus.collectBonus(getContext(), nrgs, getApp(), runnableFor(StateWelcomeBonus.this),
                                            runnableFor(StateWelcomeBonus.this));

                                } else {
                                    finishClaim(StateWelcomeBonus.this);
                                }
                            }

                        })
                        .start();
            } else {
                closeWithAnimation();
            }
        } else if (id == BUTTON_PANIK_CLOSE) {
            closeWithAnimation();
        }
    }

    @Override
    public void dispatchCommand(final LayoutContext layout) {
        super.dispatchCommand(layout);
    }

    @Override
    public void onEnter(final int stateId, final Object parameter) {
        super.onEnter(stateId, parameter);
        //Object parameter to ClaimableBonus
        bonus = null;
        if (parameter instanceof ClaimableBonus) {
            final ClaimableBonus tmp = ((ClaimableBonus) parameter);
            bonus = tmp;
        }

        final ViewController labels = getController().getLabels();
        labels.setText(LABEL_TWISTS, "");
        final ViewController buttons = getController().getButtons();
        buttons.setVisible(BUTTON_CLAIM, false);

        if (bonus != null) {
            final TextUpdateListener texts = getController().getRichLabels();
            // The default branch covers DOI and any type other than StartMoney and SOI.
            switch(bonus.type) {
                case StartMoney:
                    texts.onTextUpdated(LABEL_TITLE, localize("loc_welcome_bonus_combined_title"));
                    texts.onTextUpdated(LABEL_MAIN_TEXT, localize("loc_welcome_bonus_combined_description"));
                    break;
                case SOI:
                    // Upgraded SOI users get the twists texts; others get the same combined
                    // welcome texts as StartMoney.
                    if (getContext().getUserModel().isUpgraded()) {
                        texts.onTextUpdated(LABEL_TITLE, localize("loc_soi_upgraded"));
                        texts.onTextUpdated(LABEL_MAIN_TEXT, localize("loc_bonus_twists"));
                    } else {
                        texts.onTextUpdated(LABEL_TITLE, localize("loc_welcome_bonus_combined_title"));
                        texts.onTextUpdated(LABEL_MAIN_TEXT, localize("loc_welcome_bonus_combined_description"));
                    }
                    break;
                default:
                    texts.onTextUpdated(LABEL_TITLE, localize("loc_doi_confirmed"));
                    texts.onTextUpdated(LABEL_MAIN_TEXT, localize("loc_doi_thank_you"));
                    break;
            }
        }

        final ViewController smallbutton = getController().getButtons();
        smallbutton.setText(BUTTON_CLAIM, localize("loc_claimable_bonus_welcome_button"));
        getController().getView().setProperty("propertyImageHeader", "welcome_bonus_chest");
        // A DOI bonus shows only its own amount. Here bonus is non-null, since isNotDoi is false
        // only for a non-null DOI bonus.
        if (isNotDoi()) {
            showRemainingBonus();
        } else {
            setTime(bonus.amount);
        }
    }

}
