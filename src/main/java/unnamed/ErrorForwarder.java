/*
 * Hands a chain error's cause and message to the ClaimContinuation it wraps.
 */
package unnamed;

public class ErrorForwarder implements ErrorCallback
{
  public final ClaimContinuation claim;

  public ErrorForwarder(ClaimContinuation claim) {this.claim = claim;}

  @Override
  public void accept(final Object cause, String message)
  {
    claim.accept(cause, message);
  }
}
