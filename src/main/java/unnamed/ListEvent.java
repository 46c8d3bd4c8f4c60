package unnamed;

/**
 * A list item with a jackpot ticker: ListController moves every ticker on (updateJackpotTicker),
 * then has every item show it (refreshJackpot), twenty times a second.
 */
public interface ListEvent {
    void updateJackpotTicker();

    void refreshJackpot();
}
