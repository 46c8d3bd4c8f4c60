package unnamed;

/**
 * A list item with a running jackpot value: the list controller advances every item's value, then
 * has each show it.
 */
public interface ListEvent {
    void updateJackpotTicker();

    void refreshJackpot();
}
