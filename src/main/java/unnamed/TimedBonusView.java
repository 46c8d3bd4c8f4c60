package unnamed;

/**
 * The content of the timed bonus screen that TimedBonusWidget finds and drives: the balance
 * animation toward the user bar, the ready and collect states, and the refresh after a reset.
 */
public abstract class TimedBonusView extends ViewBuilderAttacher {

    /** Shows the balance animation toward the user bar balance button at the given bounds. */
    public abstract void showBalance(Bounds userBarBalanceBounds, TimedBonusWidget widget);

    /** Shows the bonus as ready to collect, boosted or not. */
    public abstract void showReady(boolean isBoosted, TimedBonusWidget widget);

    /** Plays the collect, boosted or not. */
    public abstract void collect(boolean isBoosted);

    /** Refreshes the view from the widget's state, boosted or not. */
    public abstract void updateView(TimedBonusWidget widget, boolean isBoosted);
}
