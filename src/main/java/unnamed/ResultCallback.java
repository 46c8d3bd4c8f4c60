/*
 * Callback that receives an error number together with a ListInfo result.
 */
package unnamed;

public interface ResultCallback {
  void onResult(int errorNo, ListInfo resultData);
}
