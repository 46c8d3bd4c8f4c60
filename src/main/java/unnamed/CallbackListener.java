/*
 * Receives integer progress updates and then a final CallbackResult.
 */
package unnamed;

public interface CallbackListener {
   void onProgress(int progress);

   void onFinished(CallbackResult result);
}
