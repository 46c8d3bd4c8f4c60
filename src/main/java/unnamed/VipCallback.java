/*
 * Receiver for a message string, keyed value updates and a ready signal.
 */
package unnamed;

public interface VipCallback {

  void onMessage(String message);

  void onUpdate(KeyedValue keyValue);

  void onReady();

}
