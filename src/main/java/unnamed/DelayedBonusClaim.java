/*
 * A chain step that shows the counter animation and completes only after its twentieth value, when
 * RefreshRunnable calls runDelayed.
 */
package unnamed;

public class DelayedBonusClaim extends CompletionCallback
{
  public final Scheduler scheduler;
  public final TextInputView textView;
  public final int textResId;
  public final long amount;
  public final BalanceFormatter formatter;

  public DelayedBonusClaim(final Scheduler exec, final TextInputView countText, final int formatter, final long timeToCount, final BalanceFormatter format)
  {
    this.scheduler = exec;
    this.textView = countText;
    this.textResId = formatter;
    this.amount = timeToCount;
    this.formatter = format;
  }

  public static void runDelayed(DelayedBonusClaim delayedClaim)
  {
    delayedClaim.complete();
  }

  @Override
  public void process(final Object o)
  {
    // The step is not completed here; completion comes from the animation's end action.
    BonusUtils.animateCounter(scheduler, textView, textResId, amount, formatter, new RefreshRunnable(this));
  }
}
