/*
 * Single-method callback that receives the Throwable of a failed operation.
 */
package unnamed;

public abstract interface ErrorListener3
{
  public abstract void onError(Throwable throwable);
}
