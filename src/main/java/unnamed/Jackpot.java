package unnamed;

/**
 * A game's jackpot in the jackpot list: how fast it grows and the most it can pay.
 */
public class Jackpot {
    public int gameId;
    public Double amountIncrementPerSec;
    public Double maxWinnableAmount;
}
