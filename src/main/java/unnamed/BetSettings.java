package unnamed;

/**
 * The bets a level allows.
 */
public class BetSettings {
    public Integer minBet;
    public Integer maxBet;
    public Integer defaultBet;
}
