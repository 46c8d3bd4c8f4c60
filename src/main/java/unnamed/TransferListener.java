/*
 * Callback for a transfer's text messages, progress figures and final details.
 */
package unnamed;

public interface TransferListener {
    void onMessage(String text);

    void onProgress(String type, long speed, long complete);

    void onDetails(String resultType, int targetUrl, String transferId, String path, String details);
}
