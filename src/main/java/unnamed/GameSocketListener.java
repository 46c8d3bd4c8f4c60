/*
 * Applies server socket messages to the player model. A player update overwrites each stored
 * numeric field whose incoming value differs from the current one. A level-up message is acted on
 * only while the state machine is in the GAME state: it applies the level and dispatches a
 * claimable level-up bonus as an event. Both paths change the level through applyLevel, which
 * upgrades the model and notifies tracking listeners only when the level actually differs. Invalid
 * messages are only logged.
 */
package unnamed;

import com.rennonex.app.mvc.states.StateMachine;

public class GameSocketListener implements EventListener<SocketMessage> {
    public final UserPropertyTracker dispatcher;
    public final UserModel gameState;
    public final StateMachine stateMachine;

    public GameSocketListener(UserPropertyTracker dispatcher, UserModel gameState, StateMachine stateMachine) {
        this.dispatcher = dispatcher;
        this.gameState = gameState;
        this.stateMachine = stateMachine;
    }

    @Override
    public void onEvent(SocketMessage message) {
        // Valid messages of any other type match neither branch and are ignored.
        if (message.isValid()) {
            if (message instanceof PlayerUpdateMessage) {
                PlayerUpdateMessage playerUpdateMessage = (PlayerUpdateMessage) message;

                if (valueChanged(playerUpdateMessage.level, gameState.getLevel())) {
                    applyLevel(playerUpdateMessage.level);
                }

                // Experience and max XP are written together through one setter, so a change in
                // either one rewrites both with the incoming values.
                final boolean experienceChanged = valueChanged(playerUpdateMessage.experience, gameState.getExperience());
                final boolean maxXpChanged = valueChanged(playerUpdateMessage.maxXp, gameState.getCurrentLevelMaxXp());

                if (experienceChanged || maxXpChanged) {
                    gameState.setExperienceAndMaxXp(playerUpdateMessage.experience, playerUpdateMessage.maxXp);
                }

                if (valueChanged(playerUpdateMessage.nextLevelMaxXp, gameState.getNextLevelMaxXp())) {
                    gameState.setNextLevelMaxXp(playerUpdateMessage.nextLevelMaxXp);
                }

                if (valueChanged(playerUpdateMessage.defaultBet, gameState.getDefaultBetValue())) {
                    gameState.setDefaultBetValue(playerUpdateMessage.defaultBet);
                }

                if (valueChanged(playerUpdateMessage.minBet, gameState.getMinBetValue())) {
                    gameState.setMinBetValue(playerUpdateMessage.minBet);
                }

                if (valueChanged(playerUpdateMessage.maxBet, gameState.getMaxBetValue())) {
                    gameState.setMaxBetValue(playerUpdateMessage.maxBet);
                }
            } else if (message instanceof LevelUpMessage) {
                handleLevelUp((LevelUpMessage) message);
            }
        } else {
            Logger.warn("Unknown webSocket message received");
        }
    }

    public final void handleLevelUp(LevelUpMessage message) {
        // Level-ups that arrive outside the GAME state, or that carry no level, are dropped
        // entirely, with no level change and no bonus.
        int state = stateMachine.getCurrentState().getStateId();
        if (state == AppStateRouter.StateType.GAME) {
            if (message.level != null) {
                applyLevel(message.level);

                ClaimableBonus bonus = new ClaimableBonus();
                bonus.amount = message.amount;
                bonus.reward = message.reward;
                bonus.type = ClaimableBonus.Type.LevelUp;

                // The event carries the bonus together with the new level as its source value.
                stateMachine.dispatchEvent(SourcedResult.create(bonus, message.level));
            }
        }
    }

    public final void applyLevel(int newLevel) {
        // Because of this guard, a level already set by an earlier player update is not upgraded
        // again and sends no second tracking event.
        if (valueChanged(newLevel, gameState.getLevel())) {
            gameState.upgradeLevel(newLevel);
            dispatcher.notifyListeners(TrackingEvent.Events.levelUp(newLevel));
        }
    }

    /**
     * Compares by double value, so Integer 5 and Long 5 count as equal. A null on either side
     * always counts as a change.
     */
    public final boolean valueChanged(Number a, Number b) {
        return a == null || b == null || a.doubleValue() != b.doubleValue();
    }


}
