/*
 * Callback for a coin shop flow's errors, results and step changes.
 */
package unnamed;

public interface CoinShopCallback {
    public void onErrorReceived(StatusMessage statusmessage);

    public void onResultReceived(TextPair slotmachinemessage);

    public void onStepChanged(int i);
}
