/*
 * Runnable whose run method is empty, so running it has no effect.
 */
package unnamed;

public class NoOpRunnable implements Runnable {
  @Override
  public void run() {
  }
}
