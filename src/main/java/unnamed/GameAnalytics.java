package unnamed;

public class GameAnalytics {
    public int count;
    public int total;
    public GameState state;

    public GameAnalytics(boolean cacheProperties) {
        this.count = 0;
        this.total = 0;

        this.state = new GameState(cacheProperties);
    }

    /**
     * Only count changes here. total keeps its constructor value of 0.
     */
    public void increment () {
        count++;
    }

    /**
     * A new period starts (after a purchase in the shop): the count so far goes into the total.
     */
    public void refresh() {
        total += count;
        count = 0;
    }

    public GameState getState() {
        return state;
    }
}
