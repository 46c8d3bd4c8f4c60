/*
 * Shows the reward popup for a finished race, with the coins, booster, free spins and VIP points
 * of the BonusInfo passed as data, and lets the player claim it. The constructor loads a cheer
 * sound, which onPostCreateView plays together with the popup animation. onEnter stores the result
 * and fills the labels, or closes the popup when no BonusInfo is given. OK claims the milestone
 * reward when the result has a task id, keeping the state busy under CLAIM_TASK until the call
 * ends and closing on success; otherwise OK just closes.
 */
package com.ixledor.gta.app.states;

import com.ixledor.gta.app.usecases.BoosterUseCases;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.ResponseObject;
import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.Booster;
import unnamed.ErrorCallback;
import unnamed.ServerResponse;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.LoginApi;
import unnamed.BalanceFormatter;
import unnamed.BonusInfo;
import unnamed.SoundPlayer;
import unnamed.SuccessCallback;
import unnamed.ErrorDialog;
import unnamed.ClaimResult;
import unnamed.RewardUtils;
import unnamed.TrackingEvent;

public class StateRacesScore
        extends StatePopupBase<AppStateRouter, AppContext> {

    /**
     * onEnter appends the lower-cased difficulty name to this prefix; dispatchCommand localizes
     * the bare prefix as a placeholder.
     */
    private static final String LABEL_EVENT_TEXT = "loc_leaderboard_event_type_";

    /**
     * onEnter appends the lower-cased feature name to this prefix.
     */
    private static final String LABEL_RACE_TYPE_TEXT = "loc_leaderboards_race_type_";

    private static final String LABEL_FINAL_POSITION_TEXT = "loc_leaderboards_final_position";

    private static final String LABEL_MESSAGE_TEXT = "loc_leaderboards_your_reward";

    private static final String BUTTON_OK_TEXT = "loc_score_ok";

    public static final String PROPERTY_BOOSTER_TYPE = "PROPERTY_BOOSTER_TYPE";

    public static final String PROPERTY_RACE_TYPE = "PROPERTY_RACE_TYPE";

    public static final int ANIM_POPUP = IdGenerator.nextId();

    public static final int LABEL_EVENT = IdGenerator.nextId();

    public static final int LABEL_RACE_TYPE = IdGenerator.nextId();

    public static final int LABEL_MESSAGE = IdGenerator.nextId();

    public static final int LABEL_PRICE = IdGenerator.nextId();

    public static final int LABEL_VALUE = IdGenerator.nextId();

    public static final int VIP_VALUE = IdGenerator.nextId();

    public static final int FREE_SPINS_VALUE = IdGenerator.nextId();

    public static final int BOOSTER_VALUE = IdGenerator.nextId();

    public static final int BUTTON_OK = IdGenerator.nextId();

    public static final int LABEL_FINAL_POSITION_TITLE = IdGenerator.nextId();

    public static final int LABEL_RANK_TITLE = IdGenerator.nextId();

    public static final int LABEL_PERCENTAGE = IdGenerator.nextId();

    /**
     * One tag for setting and clearing busy, so the claim's busy flag is paired under a single
     * key.
     */
    private static final String CLAIM_TASK = "claimTask";

    private SoundPlayer animator;

    /**
     * Set in onEnter and read by onValue for the task id.
     */
    private BonusInfo raceResult;

    public static class CheerAnimations {
        public static final int CHEERS = IdGenerator.nextId();
    }

    private int cheerType = CheerAnimations.CHEERS;

    public StateRacesScore(int stateId, int viewId, AppContext context, boolean modeless, AppStateRouter owner) {

        super(stateId, viewId, context, modeless, owner);

        animator = getController().getSoundPlayer();

        // The sound is loaded when the state is constructed; onPostCreateView plays it.
        animator.load(cheerType);
    }

    @Override
    public void onValue(int button) {
        if (button == BUTTON_OK) {
            // A taskId of 0 or less means there is nothing to claim, and OK simply closes the
            // popup.
            if (raceResult.taskId > 0L) {
                setBusyFor(CLAIM_TASK, true);
                RewardUtils.claimMilestoneRewardById(getController(), raceResult.taskId, getOwner().getSessionModel().getUserId())
                        .setSuccessHandler(new SuccessCallback<ClaimResult>() {

                            @Override
                            public void onSuccess(ClaimResult task) {
                                // After a successful claim, login data is refreshed before the
                                // popup closes.
                                LoginApi.refresh(getController());
                                closePopup(StateRacesScore.this);
                            }

                        })
                        .setErrorHandler(new ErrorCallback() {
                            @Override
                            public void accept(Object code, String message) {
                                // Message fallback order: the given message, then the ResponseObject
                                // text, then the text for the HTTP code, then a generic localized
                                // line.
                                if (message == null && code instanceof ResponseObject) {
                                    message = ((ResponseObject) code).getMessage();
                                }
                                if (message == null && code instanceof ServerResponse) {
                                    message = getController().getUserSettings().getText(((ServerResponse) code)
                                            .getCode(), StateRacesScore.class);
                                }
                                ErrorDialog.show(
                                        null,
                                        message != null ? message : translate(StateRacesScore.this, "loc_cant_claim_bonus"),
                                        getController().getContext());
                                // After a failed claim the close button is enabled and shown, so
                                // the popup can be left without claiming.
                                getStateManager().getButtons().setEnabled(BUTTON_CLOSE, true);
                                getStateManager().getButtons().setVisible(BUTTON_CLOSE, true);
                            }
                        }).setFinalizer(new Runnable() {
                            @Override
                            public void run() {
                                // The finalizer clears the busy tag on both the success and the
                                // error path.
                                setBusyFor(CLAIM_TASK, false);
                            }
                        }).execute();
            } else {
                closePopup(this);
            }
            return;

        }
        // Buttons other than OK go to the base popup handling.
        super.onValue(button);
    }

    @Override
    public void dispatchCommand(LayoutContext cmd) {
        super.dispatchCommand(cmd);

        cmd.setLabel(LABEL_EVENT, localize(LABEL_EVENT_TEXT));
        // Labels set to null here are filled by onEnter from the result.
        cmd.setLabel(LABEL_RACE_TYPE, null);
        cmd.setLabel(LABEL_MESSAGE, localize(LABEL_MESSAGE_TEXT).toUpperCase());
        cmd.setLabel(LABEL_VALUE, null);
        cmd.setLabel(VIP_VALUE, null);
        cmd.setLabel(FREE_SPINS_VALUE, null);
        cmd.setLabel(BOOSTER_VALUE, null);
        cmd.setLabel(LABEL_PERCENTAGE, null);
        cmd.setButton(BUTTON_OK, localize(BUTTON_OK_TEXT).toUpperCase(), null);
        cmd.setLabel(LABEL_FINAL_POSITION_TITLE, localize(LABEL_FINAL_POSITION_TEXT));
        cmd.setLabel(LABEL_RANK_TITLE, null);

    }

    @Override
    public void onEnter(int param, Object data) {
        super.onEnter(param, data);

        // The three reward labels start hidden, and each is shown only when its reward is present
        // with the matching type.
        getStateManager().getLabelView().setVisible(VIP_VALUE, false);
        getStateManager().getLabelView().setVisible(BOOSTER_VALUE, false);
        getStateManager().getLabelView().setVisible(FREE_SPINS_VALUE, false);

        if (data instanceof BonusInfo) {
            BonusInfo result = (BonusInfo) data;
            raceResult = result;
            // When there is no twistBonus, 0 coins are formatted and shown.
            long coins = result.twistBonus != null ? result.twistBonus.value : 0;
            getStateManager().getLabelView().setText(LABEL_VALUE, getController().getStatsCollector().format(coins, false));

            getStateManager().getView().setProperty(PROPERTY_RACE_TYPE, result.feature);
            getStateManager().getLabelView().setText(LABEL_RANK_TITLE, String.valueOf(result.stage));

            BalanceFormatter converter = getController().getStatsCollector();

            // Example: a feature whose name prints as SPRINT looks up
            // loc_leaderboards_race_type_sprint, and the text is shown upper-cased. A null feature
            // leaves the label empty.
            String raceType = result.feature != null ? localize(LABEL_RACE_TYPE_TEXT + result.feature.toString().toLowerCase()) : "";
            getStateManager().getLabelView().setText(LABEL_RACE_TYPE, raceType.toUpperCase());
            String eventType = result.difficulty != null ? localize(LABEL_EVENT_TEXT + result.difficulty.toString().toLowerCase()) : "";
            getStateManager().getLabelView().setText(LABEL_EVENT, eventType);

            // The booster is read only when its type is BOOSTERPACKAGE. The duration label shows
            // only for a value above 0, and the percentage label only when the label is non-null.
            if (result.boosterPackage != null && result.boosterPackage.type == BonusInfo.RewardType.BOOSTERPACKAGE) {
                long number = result.boosterPackage.value;
                getStateManager().getLabelView().setVisible(BOOSTER_VALUE, number > 0);
                getStateManager().getLabelView().setText(BOOSTER_VALUE, BoosterUseCases.formatDuration(getController().getContext(), number));
                getStateManager().getLabelView().setVisible(LABEL_PERCENTAGE, result.boosterPackage.label != null ? true : false);
                getStateManager().getLabelView().setText(LABEL_PERCENTAGE, result.boosterPackage.label + "%");

                // The booster type comes from the package's extra field and is passed to the view
                // as a property.
                Booster.BoosterType type = BoosterUseCases.toBoosterType(result.boosterPackage.extra);
                getStateManager().getView().setProperty(PROPERTY_BOOSTER_TYPE, type);
            }

            if (result.freeSpins != null && result.freeSpins.type == BonusInfo.RewardType.FREESPINS) {
                long number = result.freeSpins.value;
                getStateManager().getLabelView().setVisible(FREE_SPINS_VALUE, true);
                getStateManager().getLabelView().setText(FREE_SPINS_VALUE, converter.format(number));
            }

            if (result.vipPoints != null && result.vipPoints.type == BonusInfo.RewardType.VIPPOINTS) {
                long number = result.vipPoints.value;
                getStateManager().getLabelView().setVisible(VIP_VALUE, true);
                getStateManager().getLabelView().setText(VIP_VALUE, converter.format(number));
            }
            // track race reward event
            getController().getTracker().notifyListeners(TrackingEvent.Events.raceReward(result));

        } else {
            // Without a BonusInfo there is nothing to show, so the popup closes.
            closePopup(this);
        }

    }

    @Override
    public void onPostCreateView(int stateId, Object data) {
        super.onPostCreateView(stateId, data);

        getStateManager().getView().getAnimations().play(ANIM_POPUP, null);

        animator.play(cheerType, 1.0, 0.0);
    }

    /**
     * Static helpers take the state explicitly; they are called from the anonymous claim callbacks
     * and from onValue itself.
     */
    private static String translate(StateRacesScore state, String locKey) {
        return state.localize(locKey);
    }

    private static void closePopup(StateRacesScore state) {
        state.close();
    }
}
