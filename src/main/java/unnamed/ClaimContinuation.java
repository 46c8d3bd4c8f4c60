/*
 * Runs a claim chain as one completion step: success completes this step, errors reach it through
 * ErrorForwarder, and the finalizer calls the listener's onFinish.
 */
package unnamed;

public class ClaimContinuation extends CompletionCallback
{

  public final AsyncChain chain;
  public final RequestLifecycleListener callback;

  public ClaimContinuation(final AsyncChain starter, RequestLifecycleListener callback)
  {
    chain = starter;
    this.callback = callback;
  }

  @Override
  public void process(final Object action)
  {
    chain.setSuccessHandler(new SuccessCallback()
    {
      @Override
      public void onSuccess(final Object value)
      {
        ClaimContinuation.this.complete();
      }
    }).setErrorHandler(new ErrorForwarder(this)).setFinalizer(new Runnable()
    {
      @Override
      public void run()
      {
        // The listener may be null, as in claimNextBonus.
        if (callback != null)
        {
          callback.onFinish();
        }
      }
    }).start();
  }

}
