/*
 * Listener interface whose single method receives a MessageParams result once an operation
 * completes.
 */
package unnamed;

public interface Callback {
    void onComplete(final MessageParams themeResult);
}
