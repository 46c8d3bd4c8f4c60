package unnamed;

import java.util.Hashtable;

/**
 * The nrgs socket's player update (messageType 0): the player's level, experience and bets as the
 * server now has them. A value the message leaves out is null.
 */
public class PlayerUpdateMessage extends PropertyTable implements SocketMessage {
    public Integer level;
    public Double experience;
    public Double maxXp;
    public Double nextLevelMaxXp;
    public Integer minBet;
    public Integer maxBet;
    public Integer defaultBet;

    public PlayerUpdateMessage(Hashtable data) {
        super(data);
        level = getInteger("level", null);
        experience = getOptionalDouble("experience", null);
        maxXp = getOptionalDouble("maxXp", null);
        nextLevelMaxXp = getOptionalDouble("nextLevelMaxXp", null);
        minBet = getInteger("minBet", null);
        maxBet = getInteger("maxBet", null);
        defaultBet = getInteger("defaultBet", null);
    }

    @Override
    public boolean isValid() {
        return result.isSuccess();
    }
}
