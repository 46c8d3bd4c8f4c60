/*
 * Popup that claims a race or challenge reward as soon as its in-transition completes, using the
 * referenceId and milestoneIndex of the ClaimableBonus it was opened with. dispatchCommand adds a
 * challenge and a races child controller, each only when its feature toggle is ON. The success
 * handler hands the reward to whichever child matches its rewardType. The popup closes in every
 * other case, including a failed claim and params that are missing or not a ClaimableBonus.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Hashtable;

import unnamed.AppConfig;
import unnamed.AppStateRouter;
import unnamed.HashtableUtils;
import unnamed.ChallengeMessage;
import unnamed.ChallengeRewardController;
import unnamed.ClaimableBonus;
import unnamed.ErrorCallback;
import unnamed.AppContext;
import unnamed.LayoutContext;
import unnamed.Reward;
import unnamed.RacesScoreController;
import unnamed.RewardUtils;
import unnamed.SuccessCallback;

/**
 * Generic popup to display race or challenge rewards
 */
public class StateGenericReward extends StatePopupBase<AppStateRouter, AppContext> {

    public ChallengeRewardController challengeView;
    public RacesScoreController racesView;
    /**
     * Feature states read once in the constructor; they decide in dispatchCommand which child
     * controllers exist.
     */
    public final AppConfig featureToggles;

    public StateGenericReward(int stateId, int menuId, AppContext context, boolean initiallyPaused, AppStateRouter router) {
        super(stateId, menuId, context, initiallyPaused, router);
        this.featureToggles = getAppContext().getAppSettings();
    }

    public static void closeSelf(StateGenericReward state) {
        state.close();
    }

    /**
     * Handed to the challenge controller so that it can close this popup after showing the
     * milestone reward.
     */
    public final Runnable createCloseCallback() {
        return new Runnable() {
            public void run() {
                closeAfterMilestone(StateGenericReward.this);
            }
        };
    }

    public final void requestMilestoneReward(long taskId, long challengeId) {
        RewardUtils.claimRacesReward(getAppContext(), taskId, getController().getUserModel().getUserId(), challengeId)
                .setSuccessHandler(new SuccessCallback<Reward>() {
                    @Override
                    public void onSuccess(Reward reward) {
                        // rewardType is matched case-insensitively. An unknown type, or a known
                        // type whose view is null because its toggle is off, falls to the last
                        // branch and just closes the popup.
                        if (challengeView != null && "ChallengeMilestone".equalsIgnoreCase(reward.rewardType)) {
                            ChallengeMessage message = wrapMilestoneEvent(reward);
                            challengeView.onEvent(message);
                        } else if (racesView != null && "RacesV2".equalsIgnoreCase(reward.rewardType)) {
                            // The popup closes first: the reward reaches the lobby (which queues
                            // its RACES_SCORE and shows it at once) when it is on top again.
                            closeAfterRaces(StateGenericReward.this);
                            // Posted to the dispatcher, so onRewardClaimed runs after close() has
                            // returned.
                            getController().getDispatcher().post(() -> racesView.onRewardClaimed(reward));
                        } else {
                            closeOnError(StateGenericReward.this);
                        }
                    }
                })
                .setErrorHandler(new ErrorCallback() {

                    @Override
                    public void accept(Object source, String errorName) {
                        closeSelf(StateGenericReward.this);
                    }
                })
                .execute();
    }

    /**
     * The three close helpers do the same thing; each one names the path that led to the close.
     */
    public static void closeAfterMilestone(StateGenericReward that) {
        that.close();
    }

    public static void closeOnError(StateGenericReward that) {
        that.close();
    }

    public static void closeAfterRaces(StateGenericReward that) {
        that.close();
    }

    // wraps the reward in a challenge message with placeholder ids
    public static ChallengeMessage wrapMilestoneEvent(final Reward reward) {
        // ChallengeMessage is built from this nested table, and the claimed Reward is attached to
        // it afterwards.
        Hashtable wrappedMessage = new Hashtable() {{
            put("message", HashtableUtils.fromPairs(
                    "challengeId", -1,
                    "taskMilestoneIndex", -1
            ));
        }};

        ChallengeMessage milestoneMessage = new ChallengeMessage(wrappedMessage);
        milestoneMessage.reward = reward;

        return milestoneMessage;
    }

    @Override
    public void dispatchCommand(LayoutContext fv) {
        super.dispatchCommand(fv);

        // Each child is created and added only when its feature is ON; otherwise its field stays
        // null and its reward type ends in a plain close.
        if (featureToggles.getChallengesSupported() == AppConfig.FeatureState.ON) {
            challengeView = new ChallengeRewardController(this,
                    AppStateRouter.UiElementIds.CHALLENGES_MILESTONE_REWARD,
                    getOwner(),
                    createCloseCallback(),
                    false);
            addChild(challengeView);
        }

        if (featureToggles.getRacesSupported() == AppConfig.FeatureState.ON) {
            racesView = new RacesScoreController(this, getOwner(), false);
            addChild(racesView);
        }
    }

    @Override
    public void onInTransitionComplete(int id, Object params) {
        super.onInTransitionComplete(id, params);

        if (params instanceof ClaimableBonus) {
            ClaimableBonus claimableBonus = (ClaimableBonus) params;
            // referenceId is a Long and may be null; milestoneIndex is passed on as the challenge
            // id. Without a reference id the popup closes at once.
            Long taskId = claimableBonus.referenceId;
            long challengeId = claimableBonus.milestoneIndex;

            if (taskId != null) {
                requestMilestoneReward(taskId, challengeId);
                return;
            }
        }

        close();
    }
}
