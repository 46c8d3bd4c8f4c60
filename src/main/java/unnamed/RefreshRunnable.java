/*
 * End action of the counter animation: completes its DelayedBonusClaim when run.
 */
package unnamed;

public class RefreshRunnable implements Runnable
{
  public final DelayedBonusClaim delayedClaim;

  public RefreshRunnable(final DelayedBonusClaim task)
  {
    this.delayedClaim = task;
  }

  @Override
  public void run()
  {
    DelayedBonusClaim.runDelayed(delayedClaim);
  }
}
