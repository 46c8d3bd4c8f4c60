/*
 * Deprecated listener with one Intent callback; error callbacks come from RequestErrorListener.
 */
package unnamed;

import android.content.Intent;

@Deprecated
public interface AdAvailableListener extends RequestErrorListener {
  @Deprecated
  void onAdAvailable(Intent intent);
}
