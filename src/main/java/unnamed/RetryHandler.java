/*
 * Wraps another text response handler and passes each success and failure on to it unchanged,
 * logging the call's name after a failure. The constructors store the context, the delegate and
 * the call, plus whichever beacon, location or location name the caller has. onSuccess and
 * onFailure read only the delegate and the call.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Passes a beacon or location hit's answer on to its handler.
 */
public class RetryHandler extends TextHttpResponseHandler {
    public final Context context;
    public final TextHttpResponseHandler delegate;
    public final String call;
    public Beacon beacon;
    public Location location;
    public String name;

    public RetryHandler(Context context, TextHttpResponseHandler delegate, Beacon beacon, String call) {
        this(context, delegate, call);
        this.beacon = beacon;
    }

    public RetryHandler(Context context, TextHttpResponseHandler delegate, Location location, String name, String call) {
        this(context, delegate, call);
        this.location = location;
        this.name = name;
    }

    /**
     * Unlike the other location constructor, this one takes its arguments in a different order and
     * leaves name null.
     */
    public RetryHandler(Context context, TextHttpResponseHandler delegate, String call, Location location) {
        this(context, delegate, call);
        this.location = location;
    }

    /**
     * Every other constructor chains here first and then sets its own extra field.
     */
    public RetryHandler(Context context, TextHttpResponseHandler delegate, String call) {
        this.context = context;
        this.delegate = delegate;
        this.call = call;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        delegate.onSuccess(statusCode, headers, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        delegate.onFailure(statusCode, headers, responseString, throwable);
        PushLog.log("RetryHandler", call + " failed");
    }
}
