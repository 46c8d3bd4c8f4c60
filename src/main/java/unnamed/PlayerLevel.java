/*
 * Turns a server response's data table into a snapshot of the player's level: the level, XP
 * figures, bet settings for the current and next level, and reward amounts. The constructor runs
 * the base ResponseObject parsing, then reads the fields through inherited getters only if that
 * result succeeded. Nested bet-settings tables are read by briefly swapping the inherited value
 * table, so the order of reads matters.
 */
package unnamed;

import java.util.Hashtable;

public class PlayerLevel extends ResponseObject {
    // ================================================================================================================
    // Public constants
    // ================================================================================================================
    static public final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable data, Hashtable meta, int version) {
            return new PlayerLevel(data, meta, version);
        }
    };

    // ================================================================================================================
    // Public fields
    // ================================================================================================================
    /**
     * Player’s current level
     */
    public Integer currentLevel;
    /**
     * Player’s current XP out of maximum XP required for current level
     */
    public Double currentLevelXP;
    /**
     * Maximum XP required for current level to level up to the next level
     */
    public Double currentLevelMaxXP;
    /**
     * Maximum XP required for next level to level up
     */
    public Double nextLevelMaxXP;
    /**
     * Current level bet settings
     */
    public BetSettings currentLevelBetSettings;
    /**
     * Next level bet settings, same structure
     */
    public BetSettings nextLevelBetSettings;
    /**
     * Bonus on level up
     */
    public Long levelUpBonus;
    /**
     * Progression reward
     */
    public Long rewardFactor;
    /**
     * Next-level counterpart of rewardFactor, read the same way with 0L passed as the fallback.
     */
    public Long nextLevelRewardFactor;

    // ================================================================================================================
    // Constructors
    // ================================================================================================================

    public PlayerLevel(Hashtable data, Hashtable meta, int version) {
        super(data, meta, version);

        // When the base parse failed, every field stays null and error code 2 is recorded instead.
        if (result.isSuccess()){
            currentLevel = getInteger("currentLevel", null);
            currentLevelXP = getOptionalDouble("currentLevelXP", null);
            currentLevelMaxXP = getOptionalDouble("currentLevelMaxXP", null);
            nextLevelMaxXP = getOptionalDouble("nextLevelMaxXP", null);

            // Bet settings are parsed only when the key is present, so an absent table leaves the
            // field null and never reaches the error code 2 branch in parseBetSettings.
            if (!isMissing("currentLevelBetSettings")) {
                currentLevelBetSettings = parseBetSettings(readObject("currentLevelBetSettings", null));
            }
            if (!isMissing("nextLevelBetSettings")) {
                nextLevelBetSettings = parseBetSettings(readObject("nextLevelBetSettings", null));
            }

            levelUpBonus = getOptionalLong("levelUpBonus", null);
            // Unlike levelUpBonus, the two reward factors pass 0L rather than null as the
            // fallback.
            rewardFactor = getLongOrDefault("rewardFactor", 0L);
            nextLevelRewardFactor = getLongOrDefault("nextLevelRewardFactor", 0L);
        }
        else {
            result.setErrorCode(2);
        }
    }

    // ================================================================================================================
    // Operations
    // ================================================================================================================
    public final BetSettings parseBetSettings(Object obj) {
        BetSettings result = null;

        // The local result shadows the field, so this.result holds the parse status. A value that
        // is not a Hashtable, or an earlier failure, returns null and sets error code 2.
        if (this.result.isSuccess() && (obj instanceof Hashtable))
        {
            // Parse the nested object in its own context, then switch back
            Hashtable now = getValues();
            setValues((Hashtable) obj);

            result = new BetSettings();

            result.minBetValue = getInteger("minBet", null);
            result.maxBetValue = getInteger("maxBet", null);
            result.defaultBetValue = getInteger("defaultBet", null);

            // The saved table must be restored because the constructor goes on to read
            // levelUpBonus and the reward factors from the outer data after this call.
            setValues(now);
        }
        else {
            this.result.setErrorCode(2);
        }

        return result;
    }
}
