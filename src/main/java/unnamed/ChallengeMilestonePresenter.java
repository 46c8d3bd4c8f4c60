/*
 * Presents one challenge milestone. onCreateView blanks the labels, sets the title and buttons,
 * gives the progress slider a 0 to 100 range and registers the presenter as click listener, then
 * runs updateLabels and refreshPlayButton in that order. isTwistType is fixed in the constructor
 * and picks key variants and gates the play action. refreshPlayButton writes canCloseGame and
 * onValue reads it, so a click uses the value from the latest refresh.
 */
package unnamed;

import com.ixledor.gta.app.states.StateChallengesInformation;
import com.ixledor.gta.app.states.StateChallengesInformation.ChallengeMilestone;
import com.ixledor.gta.app.states.game.StateGameBase;
import com.ixledor.gta.app.usecases.BoosterUseCases;

import java.util.Hashtable;

public class ChallengeMilestonePresenter extends BasePresenter<AppStateRouter, AppContext> implements ViewClickListener {

    /**
     * Markup appended after a twist amount; updateLabels and buildTitle write the same markup as
     * literals, so editing it here leaves those untouched.
     */
    private static final String IMAGE_TWIST_SLOPE = " <image=twist_slope/>";

    /**
     * Each nextId call yields the tag of one widget in the milestone view; onValue compares click
     * ids against these.
     */
    public static final int LABEL_DESCRIPTION = IdGenerator.nextId();
    public static final int LABEL_TWISTS = IdGenerator.nextId();
    public static final int LABEL_VIP_POINTS = IdGenerator.nextId();
    public static final int LABEL_FREE_SPINS = IdGenerator.nextId();
    public static final int LABEL_BOOSTER_DURATION = IdGenerator.nextId();
    public static final int LABEL_COMPLETED = IdGenerator.nextId();
    public static final int LABEL_MILESTONE_PROGRESS = IdGenerator.nextId();
    public static final int VALUE_SELECTOR_MILESTONE_PROGRESS = IdGenerator.nextId();
    public static final int LABEL_MILESTONE_INDEX = IdGenerator.nextId();
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int BUTTON_PLAY = IdGenerator.nextId();
    public static final int BUTTON_GAME = IdGenerator.nextId();
    public static final int BUTTON_TITLE = IdGenerator.nextId();
    public static final int GAME_ICON = IdGenerator.nextId();
    public static final int FRAME_BLOCKED_GAME_SWITCH = IdGenerator.nextId();
    public static final String PROPERTY_GREY_OUT = "milestone_grey_out";

    public final StateChallengesInformation.ChallengeMilestone milestone;
    /**
     * Set only in the constructor, so a later change of the active challenge is not reflected.
     */
    public boolean isTwistType;
    
    /**
     * False until refreshPlayButton runs, then true when no slot game is in the stack, the game
     * allows closing, or it is the milestone's own game.
     */
    public boolean canCloseGame;

    public ChallengeMilestonePresenter(ViewState state, LayoutContext view, AppStateRouter owner, StateChallengesInformation.ChallengeMilestone milestone) {
        super(state, view, owner);
        this.milestone = milestone;
        Challenge activeMilestone = getModel().getData().getChallenges().getActiveChallenge();
        // No active challenge makes this false; comparing from the enum constant side keeps a null
        // type from throwing.
        isTwistType = activeMilestone != null && Challenge.ChallengeType.TypeB.equals(activeMilestone.type);
    }

    public final void updateTwistsLabel() {
        StatsRecord reward = milestone.reward;
        String text = "";
        if (reward != null) {
            final BalanceFormatter formatter = getCaller().getBalanceFormatter();
            // Shows the reward's startTime through the balance formatter plus the twist image;
            // with no reward the text stays empty and the label is hidden.
            text = formatter.format(reward.startTime, false) + IMAGE_TWIST_SLOPE;
        }
        getTextUpdater().onTextUpdated(LABEL_TWISTS, text);
        getTextUpdater().setVisible(LABEL_TWISTS, !text.isEmpty());
    }

    public final void updateVipPointsLabel() {
        String text = "";
        StatsRecord reward = milestone.reward;
        // Zero or negative VIP points leave the text empty, which hides the label.
        if (reward != null && reward.width > 0) {
            text = "<image=vip/> " + reward.width;
        }
        getTextUpdater().onTextUpdated(LABEL_VIP_POINTS, text);
        getTextUpdater().setVisible(LABEL_VIP_POINTS, !text.isEmpty());
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);

        LayoutContext m = getView();
        m.setLabelText(LABEL_DESCRIPTION, "");
        m.setLabel(LABEL_MILESTONE_INDEX, String.valueOf(milestone.challengeId));
        m.setLabelText(LABEL_MILESTONE_PROGRESS, "0%");
        m.setLabelText(LABEL_TWISTS, "");
        m.setLabelText(LABEL_VIP_POINTS, "");
        m.setLabelText(LABEL_FREE_SPINS, "");
        m.setLabelText(LABEL_BOOSTER_DURATION, "");

        m.setLabelText(LABEL_TITLE, buildTitle());
        m.setButton(BUTTON_PLAY, getLocalizedString("loc_gta_promo_play_now").toUpperCase(), null);
        m.setButton(BUTTON_GAME, "", null);
        m.setButton(BUTTON_TITLE, "", null);
        
        m.setLabelText(LABEL_COMPLETED, "<b>" + getLocalizedString("loc_challenges_milestone_done") + "</b>\n" + getLocalizedString("loc_challenges_prize_awarded"));
        m.setIconRes(VALUE_SELECTOR_MILESTONE_PROGRESS);

        getButtons().addClickListener(this);

        ValueSink slider = m.getInfoPanel();
        // Whole-number steps from 0 to 100 hold the percent from updateLabels, which never exceeds
        // 99.
        slider.setValueRange(VALUE_SELECTOR_MILESTONE_PROGRESS, 0, 100, 1);
        slider.setValue(VALUE_SELECTOR_MILESTONE_PROGRESS, 0);

        // Labels are filled before refreshPlayButton, which sets canCloseGame and the enabled
        // state of all three buttons.
        updateLabels();
        refreshPlayButton();
    }

    @Override
    public void onValue(int objectId) {
        // All three buttons start the same switch-game task, but only for twist-type challenges
        // whose milestone names a game; other clicks do nothing.
        if ((objectId == BUTTON_PLAY || objectId == BUTTON_GAME || objectId == BUTTON_TITLE) && isTwistType && milestone.game != null) {
            getCaller().getStateManager().runTask(SwitchGameFeatureTask.create(canCloseGame, milestone.game.getGameId()));
        }
    }    
    
    public void updateLabels() {
        ViewController vc = getLabelView();
        TextUpdateListener tul = getTextUpdater();
        final BalanceFormatter formatter = getCaller().getBalanceFormatter();
        // Completed twist-type milestones hide the description, though its text is still set
        // below.
        boolean hideDescription = milestone.status == ChallengeMilestone.MILESTONE_STATUS_COMPLETED && isTwistType;
        vc.setVisible(LABEL_DESCRIPTION, !hideDescription);

        String text = "";

        if (milestone.status == ChallengeMilestone.MILESTONE_STATUS_COMPLETED) {
            text = getCaller().getStringTable().getString("loc_challenges_completed").toUpperCase();
        } else {
            if (milestone.elapsed > 0) {
                text = getLocalizedString("loc_challenges_min_bet") + ": " + formatter.format(milestone.elapsed, false) + " <image=twist_slope/>";
            }

            if (milestone.status == ChallengeMilestone.MILESTONE_STATUS_ACTIVE) {
                String key = null;
                // A null ruleSet becomes Unknown because switching on a null enum throws
                // NullPointerException; Unknown matches no case, so key stays null and no
                // remaining-count part is added.
                switch (milestone.ruleSet != null ? milestone.ruleSet : Challenge.ChallengeObjective.Unknown) {
                    case StakeXTwists:
                    case WinXTwists:
                        key = "loc_challenges_twists_left";
                        break;
                    case SpinXTimes:
                        key = "loc_challenges_spins_left";
                        break;
                    case WinXTimes:
                        key = "loc_challenges_winning_spins_left";
                        break;                        
                }
                
                if (key != null) {
                    // The separator goes in only after a minimum bet part, giving the min bet
                    // text, then "   |   ", then the left-count text with timeLeft.
                    if (!text.isEmpty()) {
                        text += "   |   ";
                    }

                    text += getLocalizedString(key) + " " + formatter.format(milestone.timeLeft, false);
                }
            }
        }

        tul.onTextUpdated(LABEL_DESCRIPTION, text);

        // progress in percent, capped at 99
        int progress = (int) Math.floor(Math.min(99, (milestone.totalTime - milestone.timeLeft) / (double)milestone.totalTime * 100));
        tul.onTextUpdated(LABEL_MILESTONE_PROGRESS, String.valueOf(progress) + "%");
        getValueSink().setValue(VALUE_SELECTOR_MILESTONE_PROGRESS, progress);

        // Each reward label is rebuilt and shown or hidden on its own, so any mix of twists, VIP
        // points, free spins and booster can appear.
        updateTwistsLabel();
        updateVipPointsLabel();
        updateFreeSpinsLabel();
        updateBoosterLabel();
    }

    public void setButtonsEnabled(boolean enabled) {
        getButtons().setEnabled(BUTTON_GAME, enabled);
        getButtons().setEnabled(BUTTON_TITLE, enabled);
        getButtons().setEnabled(BUTTON_PLAY, enabled);
    }

    /**
     * Maps the objective to a title key, taking the _v3 variant for twist-type challenges; Unknown
     * or a null ruleSet returns null, which makes buildTitle return an empty title.
     */
    public final String getSpinTypeKey() {
        String spinX = null;
        Challenge.ChallengeObjective ruleSet = milestone.ruleSet != null ? milestone.ruleSet : Challenge.ChallengeObjective.Unknown;

        switch (ruleSet) {
            case SpinXTimes:
                spinX = isTwistType ? "loc_challenges_spin_x_times_v3" : "loc_challenges_spin_x_times";
                break;

            case WinXTimes:
                spinX = isTwistType ? "loc_challenges_win_x_times_v3" : "loc_challenges_win_x_times";
                break;

            case WinXTwists:
                spinX = isTwistType ? "loc_challenges_win_x_twists_v3" : "loc_challenges_win_x_twists_A";
                break;

            case StakeXTwists:
                spinX = isTwistType ? "loc_challenges_stake_x_twists_v3" : "loc_challenges_stake_x_twists_A";
                break;
        }

        return spinX;
    }

    /**
     * Builds the title from the objective's key with $total_count replaced by the formatted
     * totalTime, plus the game key in linkColor markup on a second line when the milestone has a
     * game.
     */
    public final String buildTitle() {
        GameConfig game = milestone.game;
        String target = "<linkColor>" + (game != null ? game.getGameKey() : "") + "</linkColor>";
        String totalTime = getCaller().getBalanceFormatter().format(milestone.totalTime, false);

        // isTwist depends on the objective, unlike isTwistType, which depends on the challenge
        // type; isTwist decides the twist image, isTwistType the key variant. Example:
        // StakeXTwists appends the image to the count, SpinXTimes does not.
        boolean isTwist = Challenge.ChallengeObjective.StakeXTwists == milestone.ruleSet || Challenge.ChallengeObjective.WinXTwists == milestone.ruleSet;

        String spinXKey = getSpinTypeKey();
        if (spinXKey == null) {
            return "";
        }

        final String twistAppender = isTwist ? " <image=twist_slope/>" : "";
        totalTime += twistAppender;

        final String finalTotalTime = totalTime;

        Localizer challengeTable = getCaller().getStringTable();
        // The double-brace initializer builds an anonymous Hashtable subclass holding the single
        // placeholder, and it can only capture the effectively final finalTotalTime.
        String spinX = challengeTable.getFormattedString(spinXKey, new Hashtable<String, String>() {{
            put("$total_count", finalTotalTime);
        }});

        return spinX + (game != null ? "\n" + target : "");
    }

    public final void updateBoosterLabel() {
        StatsRecord reward = milestone.reward;
        String boosterDescription = null;
        // A positive endTime serves as the booster duration and label as the booster id; if
        // getBoosterImage gives null for that id the text stays empty and the label is hidden.
        if (reward != null && reward.endTime > 0) {
            String boosterId = reward.label;
            boosterDescription = BoosterUseCases.getBoosterImage(boosterId);
        }
        String text = "";
        if (boosterDescription != null) {
            text = String.format("<image=%s/> %s", boosterDescription,
                    BoosterUseCases.formatDuration(getCaller().getStringTable(), reward.endTime));
        }
        getTextUpdater().onTextUpdated(LABEL_BOOSTER_DURATION, text);
        getTextUpdater().setVisible(LABEL_BOOSTER_DURATION, !text.isEmpty());
    }

    public final void updateFreeSpinsLabel() {
        String text = "";
        StatsRecord reward = milestone.reward;
        // The free spin count comes from height; zero or negative hides the label.
        if (reward != null && reward.height > 0) {
            text = "<image=free_spins/> " + reward.height;
        }
        getTextUpdater().onTextUpdated(LABEL_FREE_SPINS, text);
        getTextUpdater().setVisible(LABEL_FREE_SPINS, !text.isEmpty());
    }

    public final void refreshPlayButton() {
        AppStateRouter caller = getCaller();
        // Looks for a GAME state in the stack; without one, canCloseGame becomes true and all
        // buttons are enabled.
        StateGameBase stateGameBase = (StateGameBase) caller.getStateManager().findStateInStack(AppStateRouter.StateType.GAME);
        AbstractSlotGame game = stateGameBase != null ? stateGameBase.getSlotGame() : null;
        boolean gameFinished = game != null;
        // gameFinished is true whenever a slot game is found; in that case the game's mayCloseGame
        // decides.
        canCloseGame = !gameFinished || game.mayCloseGame();
        if (gameFinished) {
            GameConfig gameActive = getModel().getData().getGames().getCurrentGame();
            int id = gameActive != null ? gameActive.getGameId() : -1;
            GameConfig gameMilestone = milestone != null ? milestone.game : null;
            int milestoneId = gameMilestone != null ? gameMilestone.getGameId() : -1;
            // Both ids default to -1, so a missing current or milestone game never matches.
            // Example: current game 12 and milestone game 12 switch the play text to continue and
            // force canCloseGame true even if the game refuses to close.
            if (id > 0 && id == milestoneId) {
                getButtons().setText(BUTTON_PLAY, getLocalizedString("loc_freespins_finished_button_continue"));
                canCloseGame = true;
            }
        }
        setButtonsEnabled(canCloseGame);
    }

    public AppStateRouter getCaller() {
        return getModel();
    }

    public TextUpdateListener getTextUpdater() {
        return getAdvancedTextView();
    }

    public ValueSink getValueSink() {
        return getSliderPanel();
    }

    public String getLocalizedString(String key) {
        return getContext().getLocalizer().localize(key);
    }
}
