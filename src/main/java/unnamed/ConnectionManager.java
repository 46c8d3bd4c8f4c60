/*
 * Queues outgoing push-service requests and runs them one after another on a dedicated background
 * HandlerThread. Each queue method wraps its arguments in an ApiTask subclass, offers it to
 * requestQueue and posts queueRunner, which drains the queue while enabled is true. Each task
 * hands its data to PushApiClient with a response handler, or, for some beacon and geo events, to
 * FcmPushSender. Registration updates go through a separate updateQueue and are moved into
 * requestQueue one at a time, guarded by the processing flag. init must run first: it stores the
 * application context and builds the tag and impression senders that several methods and task
 * callbacks use, and it turns the runner off when no server device id is stored yet.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import ie.nordavex.extremepush.api.model.ImpressionItem;
import ie.nordavex.extremepush.api.model.TagItem;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class ConnectionManager {

    private static final String TAG = "ConnectionManager";

    /**
     * Single shared instance, created lazily by getInstance; queueRunner and registerDeviceToken
     * reach the queues through it rather than through this.
     */
    public static ConnectionManager instance;
    /**
     * Application context stored by init and null before it runs, so tasks built from it
     * (queueImpressions, queueTags, queueEventHit) then hold a null reference and their execute
     * returns without sending.
     */
    public Context context;
    /**
     * Gate for queueRunner: while false, tasks stay in requestQueue and are run by the next post
     * after it turns true.
     */
    public boolean enabled = true;
    /**
     * True from the moment processNextUpdate moves a registration task into requestQueue;
     * queueUpdate starts a new one only while this is false, and RegistrationTask clears it when
     * it has nothing to send.
     */
    public boolean processing = false;
    /**
     * Pending RegistrationTask objects waiting their turn; only one at a time is moved into
     * requestQueue.
     */
    public ArrayDeque<ApiTask> updateQueue = new ArrayDeque<>();
    /**
     * Tasks ready to run, offered from any caller and taken only by queueRunner on handlerThread.
     */
    public BlockingQueue<ApiTask> requestQueue = new LinkedBlockingQueue<>();

    /**
     * Built in init; TagsTask hands tags back to it with setItems when a send fails or times out,
     * and updateTag forwards to it, so both need init to have run.
     */
    public ActivityEventSink<TagItem> tagManager;
    /**
     * Built in init; ImpressionsTask returns its impressions here with setItems when the request
     * fails.
     */
    public ActivityEventSink<ImpressionItem> impressionManager;

    /**
     * Posted by processPendingRequests after every enqueue, so several copies may sit on the
     * looper; the first drains the queue and later ones find it empty and return at once.
     */
    public final Runnable queueRunner = new Runnable() {
        @Override
        public void run() {
            // isEmpty is checked first so take never blocks the looper thread waiting for new
            // work, and enabled is checked again before each task.
            while (!getInstance().requestQueue.isEmpty() && enabled) {
                try {
                    ApiTask task = getInstance().requestQueue.take();
                    // Tasks run strictly one after another on handlerThread, in the order they
                    // were offered.
                    task.execute();
                } catch (InterruptedException e) {
                    PushLog.log(TAG, "Error retrieving task in mQueue");
                }
            }
        }
    };

    /**
     * Started in the constructor; its looper runs every queued task.
     */
    public final HandlerThread handlerThread;

    public ConnectionManager() {
        handlerThread = new HandlerThread("apiHandlerThread");
        handlerThread.start();
    }

    /**
     * Creates the instance on first use; later calls return the same object as long as the field
     * is not replaced.
     */
    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * True once a non-empty server device id has been stored; sendHttpRequest sends nothing
     * without it.
     */
    public final boolean hasStoredData(Context context) {
        return !PushPreferences.getServerDeviceId(context).isEmpty();
    }

    /**
     * Moves the head of updateQueue into requestQueue and posts the runner; with an empty
     * updateQueue it does nothing and leaves processing as it was.
     */
    public void processNextUpdate() {
        try {
            if (updateQueue.size() > 0) {
                if (requestQueue != null) {
                    // Set before the task is offered, so a later queueUpdate sees an update in
                    // progress and only appends.
                    processing = true;
                    requestQueue.offer(updateQueue.poll());
                }
                processPendingRequests();
            }
        } catch (NullPointerException e) {
            PushLog.log(TAG, "process update queue null");
            processing = false;
        }
    }

    public void processPendingRequests() {
        // HandlerThread.getLooper waits until the thread's looper is ready and returns null only
        // if the thread is not alive; in that case the tasks stay queued and nothing runs.
        if (handlerThread.getLooper() == null) {
            PushLog.log(TAG, "processPendingRequests - Looper null");
        } else {
            // A new Handler per call still targets the same looper, so posts keep their order.
            Handler handler = new Handler(handlerThread.getLooper());
            handler.post(queueRunner);
        }
    }

    /**
     * Checks Play Services, then asks Firebase Messaging for the token asynchronously; the
     * callback runs later, after this method has returned.
     */
    public final void registerDeviceToken(final Context context) {
        PlayServices.checkPlayServices(context);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed token fetch is dropped silently; nothing here schedules a retry.
                if (!task.isSuccessful()) {
                    return;
                }

                final String deviceToken = task.getResult();

                // An empty token changes nothing: no listener call, no stored id, no update
                // queued.
                if (!TextUtils.isEmpty(deviceToken)) {
                    PushConnector pushConnector = PushConnector.instance;
                    if (pushConnector != null) {
                        pushConnector.notifyPushListener("deviceToken", deviceToken);
                    }
                    // The token is stored first, then a RegistrationTask is queued through
                    // queueUpdate with the callback's captured context.
                    PushPreferences.setRegistrationId(deviceToken, context);
                    ConnectionManager.getInstance().queueUpdate(context);
                }
            }
        });
    }

    /**
     * Uses the context stored by init rather than a parameter, so init must have run for the task
     * to send anything.
     */
    public void queueImpressions(List<ImpressionItem> impressions) {
        requestQueue.offer(new ImpressionsTask(context, impressions));
        processPendingRequests();
    }

    /**
     * Send the http request. Will not send if no server device id is stored.
     *
     * @param context The context
     * @param headers The request data
     * @param handler The response handler
     */
    public void sendHttpRequest(Context context, Map<Long, String> headers, AsyncHttpResponseHandler handler) {
        // Without a server device id the badge is also cleared before returning.
        if (!hasStoredData(context)) {
            BadgeHelper.clear();
            return;
        }
        PushApiClient.sendRequest(context, handler, headers);
    }

    /**
     * Queue the tags to be sent.
     *
     * @param tags      The tags
     */
    public void queueTags(List<TagItem> tags) {
        // As with impressions, the task holds the context set by init.
        requestQueue.offer(new TagsTask(context, tags));
        processPendingRequests();
    }

    /**
     * Posting the runner right away lets a switch to true drain whatever piled up while disabled;
     * after a switch to false the posted runner exits without running any task.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        processPendingRequests();
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /**
     * A null context is ignored; the task keeps the application context so the queued entry does
     * not hold an activity.
     */
    public void queueUpdate(Context context) {
        if (context == null) {
            return;
        }
        updateQueue.offer(new RegistrationTask(context.getApplicationContext()));
        // A new chain starts only when this is the sole waiting update and none is running.
        // Example: the first call finds size 1 and processing false, so its task moves on and
        // processing becomes true; a second call before that finishes also finds size 1, but
        // processing is true, so its task waits in updateQueue until processNextUpdate is called
        // again.
        if (updateQueue.size() == 1 && !processing) {
            processNextUpdate();
        }
    }

    /**
     * Wraps the action id and JSON payload; the task sends them through sendActionData.
     */
    public void queueActionData(Context context, String actionId, JSONObject data) {
        requestQueue.offer(new ActionDeliveredDataTask(context, actionId, data));
        processPendingRequests();
    }

    /**
     * dateTime reaches the task as actionValue and is passed unchanged to sendActionDelivered.
     */
    public void queueAction(Context context, String actionId, String dateTime) {
        requestQueue.offer(new ActionDeliveredTask(context, actionId, dateTime));
        processPendingRequests();
    }

    public void queueUserId(Context context, String userId) {
        requestQueue.offer(new UserIdTask(context, userId));
        processPendingRequests();
    }

    /**
     * A null location is accepted here, but LocationCheckTask then returns without sending.
     */
    public void queueLocationCheck(Context context, Location location) {
        requestQueue.offer(new LocationCheckTask(context, location));
        processPendingRequests();
    }

    /**
     * The beacon and exit time are kept in the task; the time is used only on the HTTP path.
     */
    public void queueBeaconExit(Context context, Beacon location, long hitTime) {
        requestQueue.offer(new BeaconExitTask(context, location, hitTime));
        processPendingRequests();
    }

    /**
     * A null location is replaced at run time by the last known location from LocationProvider.
     */
    public void queueLocationExit(Context context, String geoId, Location location) {
        requestQueue.offer(new LocationExitTask(context, geoId, location));
        processPendingRequests();
    }

    /**
     * Returns the installed versionCode, or Integer.MIN_VALUE when the package manager cannot find
     * this package; getRegistrationId then compares and stores that value like any other version.
     */
    public final int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            PushLog.error(TAG, "Could not get package name", e);
            return Integer.MIN_VALUE;
        }
    }

    public Context getContext() {
        return context;
    }

    public void queueAppOpen(Context context) {
        requestQueue.offer(new AppOpenTask(context));
        processPendingRequests();
    }

    public void queueActivityHit(Context context, WeakReference<Activity> callback) {
        requestQueue.offer(new ActivityHitTask(context, callback));
        processPendingRequests();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the stored registration id, or an empty string when none is stored or the app
     * version differs from the stored one.
     */
    public final String getRegistrationId(Context context) {
        String registrationId = PushPreferences.getRegistrationId(context);
        if (registrationId.isEmpty()) {
            PushLog.log(TAG, "Registration not found.");
            return "";
        }
        // If the app version changed, store the new version and treat the
        // registration as missing.
        int appVersion = PushPreferences.getPropertyAppVersion(context);
        int currentVersion = getAppVersion(context);
        // Because the new version is saved, only the first call after a version change returns
        // empty. Example: stored 5, current 6, so 6 is saved and empty is returned; the next call
        // compares 6 with 6 and returns the stored id.
        if (appVersion != currentVersion) {
            PushPreferences.setPropertyAppVersion(context, currentVersion);
            PushLog.log(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Queue a hit for a module.
     *
     * @param context The app context
     * @param module  The module
     */
    public void sendHit(Context context, String module, Integer id, boolean used) {
        // The module becomes the task's name, the value string is null and id goes in as the
        // integer value. Example: sendHit(ctx, "inbox", 7, true) queues an ActionTask with name
        // "inbox", value null, start 7, end null, no data and force true.
        this.queueHitWithValue(context, module, null, id, used);
    }

    /**
     * Arguments map in order onto ActionTask fields: module to name, id to value, value to start,
     * locationId to end, customData to data and used to force.
     */
    public void queueHit(Context context, String module, String id, Integer value, Integer locationId, JSONObject customData, boolean used) {
        requestQueue.offer(new ActionTask(context, module, id, value, locationId, customData, used));
        processPendingRequests();
    }

    /**
     * Same as queueHit with no location id and no custom data.
     */
    public void queueHitWithValue(Context context, String module, String id, Integer value, boolean used) {
        queueHit(context, module, id, value, null, null, used);
    }

    public void queueBeaconHit(Context context, Beacon location, long hitTime) {
        requestQueue.offer(new BeaconHitTask(context, location, hitTime));
        processPendingRequests();
    }

    /**
     * Uses the context stored by init, like queueTags; eventId ends up as the task's eventValue.
     */
    public void queueEventHit(String eventName, String id, String eventId) {
        requestQueue.offer(new EventHitTask(this.context, eventName, id, eventId));
        processPendingRequests();
    }

    public void queueLocationHit(Context context, String geoId, Location location) {
        requestQueue.offer(new LocationHitTask(context, geoId, location));
        processPendingRequests();
    }

    /**
     * Forwards to the tag sender built in init; before init tagManager is still null.
     */
    public void updateTag(String key, String tag) {
        this.tagManager.sendEvent(key, tag);
    }

    public void init(Context context, ActivityEventSink.Mode tagVisibility, ActivityEventSink.Mode impressionVisibility,
                     Set excludedPlugins, int tagThreshold, int impressionThreshold) {
        // Any exception after this check is logged and swallowed, so the manager can be left with
        // only some of these fields set.
        if (context == null) {
            return;
        }

        try {
            // The application context is kept so the long-lived singleton holds no activity.
            this.context = context.getApplicationContext();
            tagManager = EventSenderFactory.createTagSender(this, tagVisibility, tagThreshold);
            impressionManager = EventSenderFactory.createImpressionSender(this, impressionVisibility, impressionThreshold);

            // An empty result here (nothing stored, or the app version changed) combined with FCM
            // enabled in preferences triggers a new device token request below.
            String registrationId = getRegistrationId(this.context);
            PushApiClient.setExcluded(excludedPlugins);
            PushLog.log(TAG, "GCM id:" + registrationId);

            if (registrationId.isEmpty() && PushPreferences.getGcmEnabled(this.context)) {
                registerDeviceToken(this.context);
            }

            // With no server device id yet, the runner is switched off so queued tasks wait, and
            // the device is registered on the server through registerHandler.
            final String deviceId = PushPreferences.getServerDeviceId(context);
            if (deviceId.isEmpty()) {
                setEnabled(false);

                // On a thread without a Looper, one is prepared for the calling thread before the
                // registration handler is created.
                if (Looper.myLooper() == null) {
                    Looper.myLooper();
                    Looper.prepare();
                }

                // The registration response goes to RegisterOnServerHandler, wrapped in
                // DeviceUnregisteredHandler like most API responses in this class.
                DeviceUnregisteredHandler responseWrapper = new DeviceUnregisteredHandler(this.context, new RegisterOnServerHandler(this.context));
                PushApiClient.registerHandler(this.context, responseWrapper);
            }
        } catch (Exception e) {
            PushLog.log(TAG, "Init failed with error " + e.getMessage());
        }
    }

    /**
     * Base of every queued request. As an inner class each task keeps its ConnectionManager and
     * reads its fields; the context is held weakly so a queued task does not keep it alive. The
     * default execute does nothing, and each subclass first reads the context and returns without
     * sending if it has been collected.
     */
    public abstract class ApiTask {
        public final WeakReference<Context> contextRef;

        public ApiTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public void execute() {
            // Override and implement
        }
    }

    public class AppOpenTask extends ApiTask {
        public AppOpenTask(Context context) {
            super(context);
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }

            // The app-open response goes to AppOpenHandler inside the DeviceUnregisteredHandler
            // wrapper.
            DeviceUnregisteredHandler responseWrapper = new DeviceUnregisteredHandler(context, new AppOpenHandler(context));
            PushApiClient.sendAppOpen(context, responseWrapper);
        }
    }

    public class ImpressionsTask extends ApiTask {
        public List<ImpressionItem> impressions;

        public ImpressionsTask(Context context, List<ImpressionItem> impressions) {
            super(context);
            this.impressions = impressions;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }

            // On failure the impressions go back to impressionManager so they can be sent again;
            // both outcomes clear the impressionsLoading flag.
            TextHttpResponseHandler handler = new AsyncResponseHandler(TAG, "On impressionsHit failure: ") {
                public boolean success = true;

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    // Hands back the same list object this task sent.
                    impressionManager.setItems(impressions);
                    success = false;
                    FileBackedLog.impressionsLoading = false;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    FileBackedLog.impressionsLoading = false;
                }
            };

            DeviceUnregisteredHandler responseWrapper = new DeviceUnregisteredHandler(context, handler);
            PushApiClient.sendImpressions(context, responseWrapper, impressions);
        }
    }

    /**
     * Sends tags with a 30-second watchdog; done records whether any response has arrived.
     */
    public class TagsTask extends ApiTask {
        public Boolean done = Boolean.FALSE;
        public List<TagItem> tags;

        public TagsTask(Context context, List<TagItem> tags) {
            super(context);
            this.tags = tags;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }

            // Requeue the tags if no response has arrived within 30 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 30000 ms (30 * 1000L) after execute on the looper of the thread that
                    // built the Handler, here handlerThread; if neither callback has set done by
                    // then, the tags go back to tagManager and tagsLoading is cleared.
                    if (!TagsTask.this.done) {
                        tagManager.setItems(tags);
                        FileBackedLog.tagsLoading = false;
                    }
                }
            }, 30 * 1000L);

            TextHttpResponseHandler handler = new AsyncResponseHandler(TAG, "On tagsHit failure: ") {
                public boolean success = true;

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    tagManager.setItems(tags);
                    success = false;
                    FileBackedLog.tagsLoading = false;
                    // Marks the task done so a watchdog that fires later does not hand the same
                    // tags back again.
                    TagsTask.this.setDone(true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    FileBackedLog.tagsLoading = false;
                    // Same flag on success, so the watchdog leaves the sent tags alone.
                    TagsTask.this.setDone(true);
                }
            };

            DeviceUnregisteredHandler responseWrapper = new DeviceUnregisteredHandler(context, handler);
            PushApiClient.sendTags(context, responseWrapper, tags);
        }

        public void setDone(boolean done) {
            this.done = done;
        }
    }

    /**
     * One step of the update chain started by queueUpdate: it sends the stored open tags, or moves
     * straight on to the next update when there is nothing to send.
     */
    public class RegistrationTask extends ApiTask {
        public RegistrationTask(Context context) {
            super(context);
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            // A collected context or an empty TagStore both lead to the else branch, which clears
            // processing and starts the next queued update so the chain keeps moving.
            if (context != null && !TagStore.load(context).isEmpty()) {
                Map<String, String> data = TagStore.load(context);
                TextHttpResponseHandler handler = new ImpressionMapHandler(context, data);
                DeviceUnregisteredHandler responseWrapper = new DeviceUnregisteredHandler(context, handler);

                // The store is read a second time above, so this check covers a store that is
                // empty on that read; it too clears processing and advances.
                if (data.isEmpty()) {
                    setProcessing(false);
                    processNextUpdate();
                    return;
                }
                // On this path processing stays true; this method does not advance the chain after
                // the send, and the sent map also goes to ImpressionMapHandler.
                PushApiClient.sendOpenTags(context, responseWrapper, data);
            } else {
                setProcessing(false);
                processNextUpdate();
            }
        }
    }

    /**
     * Reports entry into a beacon region, either through FcmPushSender or over HTTP, chosen by a
     * stored preference.
     */
    public class BeaconHitTask extends ApiTask {
        public final Beacon callback;
        public final long hitTime;

        public BeaconHitTask(Context context, Beacon beacon, long hitTime) {
            super(context);
            this.callback = beacon;
            this.hitTime = hitTime;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }

            try {
                // With the beacon XMPP preference set, the message is built by PushRequestFactory
                // and hitTime is not used; otherwise the HTTP request carries hitTime and failures
                // go through RetryHandler under the "iBeaconHit" key.
                if (PushPreferences.getDefaultBeaconXmpp(context)) {
                    new FcmPushSender().sendFcmMessage(contextRef.get(), PushRequestFactory.beaconHit(context, callback));
                } else {
                    TextHttpResponseHandler handler = new FailureLogHandler(context, TAG, "On beaconHit failure: ");
                    handler = new RetryHandler(context, handler, this.callback, "iBeaconHit");
                    PushApiClient.sendBeaconHit(context, handler, this.callback, this.hitTime);
                }
            } catch (Exception e) {
                PushLog.logWarning(TAG, "Issue sending  beacon hit : " + e.toString());
            }
        }
    }

    /**
     * Mirror of BeaconHitTask for leaving a region; exitTime is used only by the HTTP request, and
     * the retry key is "iBeaconExit".
     */
    public class BeaconExitTask extends ApiTask {
        public final Beacon callback;
        public final long exitTime;

        public BeaconExitTask(Context context, Beacon beacon, long exitTime) {
            super(context);
            this.callback = beacon;
            this.exitTime = exitTime;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }

            try {
                if (PushPreferences.getDefaultBeaconXmpp(context)) {
                    new FcmPushSender().sendFcmMessage(contextRef.get(), PushRequestFactory.beaconExit(context, callback));
                } else {
                    TextHttpResponseHandler handler = new FailureLogHandler(context, TAG, "On beaconExit failure: ");
                    handler = new RetryHandler(context, handler, this.callback, "iBeaconExit");
                    PushApiClient.sendBeaconExit(context, handler, this.callback, this.exitTime);
                }
            } catch (Exception e) {
                PushLog.logWarning(TAG, "Issue sending  beacon exit : " + e.toString());
            }
        }
    }

    public class LocationHitTask extends ApiTask {
        public final String name;
        /**
         * Not final because execute may fill it in.
         */
        public Location location;

        public LocationHitTask(Context context, String name, Location location) {
            super(context);
            this.name = name;
            this.location = location;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }

            // With no location given, the last known one from LocationProvider is used and stored
            // in the field, so the retry handler below gets the same value as the request.
            if (location == null) {
                location = LocationProvider.getInstance().getLastLocation();
            }
            try {
                // The geo XMPP preference picks the FcmPushSender path; otherwise HTTP with
                // RetryHandler under "locationHit".
                if (PushPreferences.getDefaultGeoXmpp(context)) {
                    new FcmPushSender().sendFcmMessage(contextRef.get(), PushRequestFactory.locationHit(context, name, location));
                } else {
                    TextHttpResponseHandler handler = new FailureLogHandler(context, TAG, "HitLocation failed: ");
                    handler = new RetryHandler(context, handler, this.location, this.name, "locationHit");
                    PushApiClient.sendLocationHit(context, handler, this.name, this.location);
                }
            } catch (Exception e) {
                PushLog.logWarning(TAG, "Issue sending  location hit : " + e.toString());
            }
        }
    }

    /**
     * Same flow as LocationHitTask, reporting an exit with the "locationExit" retry key.
     */
    public class LocationExitTask extends ApiTask {
        public final String name;
        public Location location;

        public LocationExitTask(Context context, String name, Location location) {
            super(context);
            this.name = name;
            this.location = location;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }

            // Same fallback to the last known location as for hits.
            if (location == null) {
                location = LocationProvider.getInstance().getLastLocation();
            }
            try {
                if (PushPreferences.getDefaultGeoXmpp(context)) {
                    new FcmPushSender().sendFcmMessage(contextRef.get(), PushRequestFactory.locationExit(context, name, location));
                } else {
                    TextHttpResponseHandler handler = new FailureLogHandler(context, TAG, "HitLocation failed: ");
                    handler = new RetryHandler(context, handler, this.location, this.name, "locationExit");
                    PushApiClient.sendLocationExit(context, handler, this.name, this.location);
                }
            } catch (Exception e) {
                PushLog.logWarning(TAG, "Issue sending  location exit : " + e.toString());
            }
        }
    }

    /**
     * Sends the user id; the response goes to ActionResponseHandler inside the
     * DeviceUnregisteredHandler wrapper.
     */
    public class UserIdTask extends ApiTask {
        public final String userId;

        public UserIdTask(Context context, String userId) {
            super(context);
            this.userId = userId;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }

            DeviceUnregisteredHandler responseWrapper = new DeviceUnregisteredHandler(context, new ActionResponseHandler(context));
            PushApiClient.sendUserId(context, responseWrapper, userId);
        }
    }

    /**
     * Reports a delivered action with a string value; responses go to AsyncResponseHandler with
     * the "ActionDelivered failed." message.
     */
    public class ActionDeliveredTask extends ApiTask {
        public final String actionId;
        public final String actionValue;

        public ActionDeliveredTask(Context context, String actionId, String actionValue) {
            super(context);
            this.actionId = actionId;
            this.actionValue = actionValue;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }
            TextHttpResponseHandler handler = new AsyncResponseHandler(TAG, "ActionDelivered failed.");
            DeviceUnregisteredHandler responseWrapper = new DeviceUnregisteredHandler(context, handler);
            PushApiClient.sendActionDelivered(context, responseWrapper, actionId, actionValue);
        }
    }

    /**
     * Like ActionDeliveredTask but sends a JSON payload through sendActionData.
     */
    public class ActionDeliveredDataTask extends ApiTask {
        public final String actionId;
        public final JSONObject actionData;

        public ActionDeliveredDataTask(Context context, String actionId, JSONObject actionData) {
            super(context);
            this.actionId = actionId;
            this.actionData = actionData;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }
            TextHttpResponseHandler handler = new AsyncResponseHandler(TAG, "ActionDelivered failed.");
            DeviceUnregisteredHandler responseWrapper = new DeviceUnregisteredHandler(context, handler);
            PushApiClient.sendActionData(context, responseWrapper, actionId, actionData);
        }
    }

    /**
     * Holds the values from queueHit unchanged; start and end may be null, since sendHit and
     * queueHitWithValue pass null for end.
     */
    public class ActionTask extends ApiTask {
        public final String name;
        public final String value;
        public final Integer start;
        public final Integer end;
        public final JSONObject data;
        public final boolean force;

        public ActionTask(Context context, String name, String value, Integer start, Integer end, JSONObject data, boolean force) {
            super(context);
            this.name = name;
            this.value = value;
            this.start = start;
            this.end = end;
            this.data = data;
            this.force = force;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }
            TextHttpResponseHandler handler = new AsyncResponseHandler(TAG, "HitAction failed.");
            DeviceUnregisteredHandler responseWrapper = new DeviceUnregisteredHandler(context, handler);
            PushApiClient.sendAction(context, responseWrapper, name, value, start, end, data, force);
        }
    }

    /**
     * eventValue is filled from the third argument of queueEventHit, its eventId.
     */
    public class EventHitTask extends ApiTask {
        public final String eventName;
        public final String eventId;
        public final String eventValue;

        public EventHitTask(Context context, String eventName, String id, String eventValue) {
            super(context);
            this.eventName = eventName;
            this.eventId = id;
            this.eventValue = eventValue;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }
            TextHttpResponseHandler handler = new FailureLogHandler(context, TAG, "Event hit failed.");
            DeviceUnregisteredHandler responseWrapper = new DeviceUnregisteredHandler(context, handler);
            PushApiClient.sendEventHit(context, responseWrapper, this.eventName, this.eventId, this.eventValue);
        }
    }

    public class LocationCheckTask extends ApiTask {
        public final Location location;

        public LocationCheckTask(Context context, Location location) {
            super(context);
            this.location = location;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            // Unlike the hit and exit tasks, a missing location is not replaced with the last
            // known one; the check is skipped instead.
            if (context == null || this.location == null) {
                return;
            }

            TextHttpResponseHandler handler = new LocationCheckHandler(context);
            // No DeviceUnregisteredHandler here: LocationCheckHandler is wrapped only in
            // RetryHandler under "locationCheck".
            handler = new RetryHandler(context, handler, "locationCheck", this.location);
            PushApiClient.sendLocationCheck(context, handler, this.location);
        }
    }

    /**
     * Reports an activity hit; the activity reaches InboxBadgeResponseHandler by weak reference so
     * the task does not keep it alive.
     */
    public class ActivityHitTask extends ApiTask {
        public WeakReference<Activity> activityRef;

        public ActivityHitTask(Context context, WeakReference<Activity> activityRef) {
            super(context);
            this.activityRef = activityRef;
        }

        @Override
        public void execute() {
            Context context = this.contextRef.get();

            if (context == null) {
                return;
            }
            DeviceUnregisteredHandler wrapper = new DeviceUnregisteredHandler(context, new InboxBadgeResponseHandler(context, this.activityRef));
            PushApiClient.sendActivityHit(context, wrapper);
        }
    }
}
