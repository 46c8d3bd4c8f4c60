package unnamed;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * A push server response handler that logs a failure under its tag with the given prefix.
 */
public class AsyncResponseHandler extends TextHttpResponseHandler {
    public final String tag;
    public final String logMeta;

    public AsyncResponseHandler(String tag, String logMeta) {
        this.tag = tag;
        this.logMeta = logMeta;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        PushLog.log(tag, logMeta + statusCode + " " + responseString);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
    }
}
