/*
 * Response handler whose success callback only logs the response body under the tag from its base
 * class.
 */
package unnamed;

import cz.msebera.android.httpclient.Header;

public class LoggingResponseHandler extends AsyncResponseHandler {

  public LoggingResponseHandler(final String eventName, final String logMeta) {
    super(eventName, logMeta);
  }

  @Override
  public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
    PushLog.log(tag, "Success: " + responseString);
  }
}
