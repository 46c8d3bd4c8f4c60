/*
 * Handles the response to a device registration request. It stores the returned device id,
 * property key or new server URL in PushPreferences, and schedules retries on failure. A retry
 * posts retryTask to a main-thread Handler after a delay from
 * backoff.adjustTimestamp(initialDelay, retryCount). The task re-registers through PushApiClient
 * with this same instance, so retryCount carries over between attempts. Every callback and the
 * task return silently once the weakly held context has been collected.
 */
package unnamed;

import cz.msebera.android.httpclient.Header;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.ref.WeakReference;

/**
 * Handler class for handling the request to register the device on the server.
 * If there's a failure it will schedule a reattempt after a backoff delay.
 */
public final class RegisterOnServerHandler extends TextHttpResponseHandler {

    private static final String TAG = "RegisterOnServerHandler";
    private static final String SERVER_REGISTER_ERROR = "Could not register device on Server";

    /**
     * A weak reference, so pending retries do not keep the context alive.
     */
    public WeakReference<Context> contextRef;
    public Handler handler;
    public Runnable retryTask;

    /**
     * The base delay in milliseconds given to the backoff for each retry.
     */
    public Long initialDelay;
    /**
     * Incremented only on failures that are not permanent errors. The success paths leave it
     * unchanged.
     */
    public int retryCount;
    public int maxRetries;
    public TimestampAdjuster backoff;

    public RegisterOnServerHandler(Context context) {
        init(context, TimeoutConfig.SHORT_TIMEOUT_MILLIS, TimeoutConfig.MAX_RETRIES);
    }

    /**
     * Called from the constructor. The Handler is bound to the main looper, so retries run on the
     * main thread.
     */
    public final void init (Context context, Long timeoutMillis, int maxRetries) {
        contextRef = new WeakReference<>(context);
        retryCount = 0;
        handler = new Handler(Looper.getMainLooper());
        initialDelay = timeoutMillis;
        this.maxRetries = maxRetries;

        backoff = new DefaultRetryPolicy();


        // Create the timer task to pass into the handler
        retryTask = new Runnable() {
            @Override
            public void run() {
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                PushApiClient.registerHandler(context, RegisterOnServerHandler.this);
            }
        };
    }


    /**
     * The log shows the same delay in seconds that is then used for postDelayed.
     */
    public final void scheduleRetry() {
        PushLog.log(TAG, "Delayed registration on : " + backoff.adjustTimestamp(initialDelay, retryCount) / 1000 + " seconds.");

        handler.postDelayed(retryTask, backoff.adjustTimestamp(initialDelay, retryCount));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        PushLog.log(TAG, SERVER_REGISTER_ERROR + ":" + responseString
                + ";\n" + throwable.getMessage());

        // A failure with no body retries without checking or incrementing retryCount, so it never
        // counts toward maxRetries.
        if (responseString == null) {
            scheduleRetry();
            return;
        }

        //Only retry responses that do not report a permanent error
        if (!ResponseCodes.isPermanentError(responseString)) {
            //Try again if retry count hasn't been exceeded
            if (retryCount < maxRetries) {
                // The retry is scheduled before the increment, so the first one uses count 0. With
                // maxRetries 3, retries run at counts 0, 1 and 2, and the fourth such failure
                // clears the server device id.
                scheduleRetry();
                retryCount++;
            } else {
                //If retry is exceeded then just reset the server id and keep going
                PushPreferences.setServerDeviceId(context, "");
            }

        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // A success with no body is also retried without being counted.
        if (responseString == null) {
            scheduleRetry();
            return;
        }

        PushLog.log(TAG, "Caught response:" + responseString);

        String deviceId = ResponseCodes.getDeviceId(responseString);
        String propertyDeviceKey = ResponseCodes.getPropertyDeviceKey(responseString);
        // With no device id, the response's server URL is compared case-insensitively with the
        // stored one. If it differs, it is saved and a retry is scheduled against it, but the else
        // branch below still clears the stored device id.
        if(deviceId==null) {
            String serverUrl = ResponseCodes.getServerUrl(responseString);
            if(!PushPreferences.getServerUrl(context).equalsIgnoreCase(serverUrl)) {
                PushPreferences.setServerUrl(serverUrl, context);
                scheduleRetry();
            }
        }
        if(propertyDeviceKey!=null) {
            PushPreferences.setPropertyDeviceKey(context, propertyDeviceKey);
        }

        // Runs for every non-null response, whether or not a device id was returned.
        MessageHandler.processResponse(responseString, context);

        // Only a returned device id leads to storing it, syncing and enabling the
        // ConnectionManager.
        if (deviceId != null) {
            PushLog.log(TAG, "Registered on server with id: " + deviceId);
            //Store the server generated device id for later
            PushPreferences.setServerDeviceId(context, deviceId);

            SyncManager.sync(context);

            ConnectionManager.getInstance().setEnabled(true);
        } else {
            PushLog.log(TAG, SERVER_REGISTER_ERROR);
            PushPreferences.setServerDeviceId(context, "");
        }
    }


}
