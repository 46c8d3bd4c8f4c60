package unnamed;

import java.util.Hashtable;

/**
 * The nrgs socket's level-up message (messageType 1): the new level, the bonus amount and what it
 * rewards.
 */
public class LevelUpMessage extends PropertyTable implements SocketMessage {
    public Integer level;
    public long amount;
    public Double reward;

    public LevelUpMessage(Hashtable data) {
        super(data);
        level = getInteger("level", null);
        amount = getLongOrDefault("amount", 0);
        reward = getOptionalDouble("reward", null);
    }

    @Override
    public boolean isValid() {
        return result.isSuccess();
    }
}
