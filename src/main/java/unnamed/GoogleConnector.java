/*
 * Holds a single process-wide GoogleApiClient with the Location Services API. create must run once
 * before get, or either throws IllegalStateException. The constructor registers with
 * ActivityTracker, so the first started activity triggers a connect. Success and failure are
 * posted as events on MainThreadBus. On Android O and later, success also starts ServiceStarter,
 * and a suspension reconnects at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import ie.nordavex.extremepush.api.model.events.GoogleApiClientConnectedEvent;
import ie.nordavex.extremepush.api.model.events.GoogleApiClientFailedEvent;

public class GoogleConnector implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ActivityTracker.ActivityLifecycleListener {

    private final GoogleApiClient apiClient;
	/**
	 * Log tag passed to every PushLog call in this class.
	 */
	private static final String TAG = "m85";

    /**
     * Set by create and returned by get.
     */
    private static GoogleConnector sharedInstance;

	public GoogleConnector(Context context) {

        // This object receives both connection callbacks and failure callbacks.
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        ActivityTracker.getInstance().addListener(this);
    }

    public static GoogleConnector create(Context context) {
        // A second create throws rather than replacing the existing instance.
        if (sharedInstance != null)
            throw new IllegalStateException("GoogleConnector already created.");

        sharedInstance = new GoogleConnector(context);

        return sharedInstance;
    }

    public static GoogleConnector get() {
        if (sharedInstance == null)
            throw new IllegalStateException("GoogleConnector wasn't created.");

        return sharedInstance;
    }

    public static boolean isCreated() {
        return sharedInstance != null;
    }

    @Override
    public void onActivityFirstStarted(Activity activity) {
        // Connects only when the client is neither connected nor connecting, so a repeat
        // first-start does not restart a connection in progress.
        if (apiClient != null && !apiClient.isConnected() && !apiClient.isConnecting())
            apiClient.connect();
    }

    @Override
    public void onActivityFirstResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityLastStopped(Activity activity) {

    }

    /**
     * Connects without the state check done in onActivityFirstStarted.
     */
    public void connect() {
        apiClient.connect();
    }

    public GoogleApiClient getClient() {
        return apiClient;
    }

    public boolean isConnected() {
        return apiClient.isConnected();
    }

    @Override
    public void onConnected(Bundle bundle) {
        MainThreadBus.getDefault().post(new GoogleApiClientConnectedEvent());

        // ServiceStarter is started only on API level 26 or higher.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceStarter.getInstance().start();
        }

        PushLog.log(TAG, "Connection to GoogleApi succeeded");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        PushLog.log(TAG, "Connection to GoogleApi failed");

        GoogleApiClientFailedEvent failedEvent = new GoogleApiClientFailedEvent(connectionResult);
        MainThreadBus.getDefault().post(failedEvent);
    }

    @Override
    public void onConnectionSuspended(int i) {
        PushLog.log(TAG, "Connection to GoogleApi suspended");
        // Reconnects immediately, whatever the suspension cause code.
        apiClient.connect();
    }
}
