/*
 * Callback interface reporting progress values and a final completion signal.
 */
package unnamed;

public interface MailCallback {
    public void onProgress(int progress);
    public void onComplete();
}
