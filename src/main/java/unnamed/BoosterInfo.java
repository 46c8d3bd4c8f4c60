package unnamed;

/**
 * One of the player's boosters as the backend lists it.
 */
public class BoosterInfo {
    public int boosterTypeId;
    public int percentage;
    public int timeRemainingInSeconds;
    public String startDateUtc;
    public String expireDateUtc;
}
