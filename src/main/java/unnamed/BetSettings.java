package unnamed;

/**
 * The bets a level allows.
 */
public class BetSettings {
    public Integer minBetValue;
    public Integer maxBetValue;
    public Integer defaultBetValue;
}
