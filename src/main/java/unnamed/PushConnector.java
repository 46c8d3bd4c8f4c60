/*
 * Connects each activity of the host app to a push, in-app message and inbox service.
 * ActivityCallbacks, registered on the Application by Builder.applyDefaults, forwards every
 * non-excluded activity's lifecycle to the connector held in the static instance field. On resume
 * the connector registers itself and its InAppManager on the main-thread event bus, registers a
 * local broadcast receiver and runs processIntent, which deduplicates a message by id, queues a
 * hit, notifies listeners and then shows an in-app or opens a link; pause and stop undo those
 * registrations. Builder persists configuration through PushPreferences and creates or reuses the
 * connector, so registerApp or applyDefaults must run before any activity is created.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesUtil;

import resources.R;
import ie.nordavex.extremepush.api.model.InboxBadge;
import ie.nordavex.extremepush.api.model.InboxMessage;
import ie.nordavex.extremepush.api.model.Message;
import ie.nordavex.extremepush.api.model.events.InAppActionDeliveredEvent;
import ie.nordavex.extremepush.api.model.events.WebViewActionButtonClickEvent;
import ie.nordavex.extremepush.api.model.events.WebViewEventData;
import ie.nordavex.extremepush.api.model.events.WebViewRedeemEvent;
import ie.nordavex.extremepush.receivers.CoreBroadcastReceiver;
import ie.nordavex.extremepush.ui.InboxActivity;
import ie.nordavex.extremepush.ui.LocationDialogActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import com.squareup.otto.Subscribe;


/**
 * Manages callbacks of an {@link Activity} <br/>
 */

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class PushConnector implements ActivityTracker.ActivityLifecycleListener {
    /**
     * Log tag passed to PushLog by the connector's own methods; getTag() exposes it so the nested
     * callbacks class and the anonymous receiver and task log under the same tag.
     */
    private static final String TAG = "d85";

    /**
     * Sentinel passed by onResume when it processes the activity's own intent. processIntent swaps
     * it for an empty action, so extras become mandatory, and stores the message id as the last
     * notification push id instead of the last push id.
     */
    private static final String IS_INTENT_FROM_NOTIFICATION = "is_intent_from_notification";

    /**
     * Activity holder object to keep track of activity life cycle
     */
    public static ActivityCallbacks lifecycleCallbacks;

    /**
     * Set by handleMockResult when the result intent has an "id" extra. The next onResume shows
     * pendingInApp once through the session manager and then clears both fields.
     */
    public boolean hasPendingMock = false;

    public static boolean isSdkStarted = false;
    /**
     * Raised by onActivityFirstStarted when the inbox is enabled; the next onResume calls
     * sendInAppView once and clears the flag whether or not anything was queued.
     */
    public boolean shouldShowBadge = false;

    /**
     * While true, openInbox starts no further inbox activity, so repeated taps on the inbox button
     * do not stack inbox screens.
     */
    public static boolean inboxOpened = false;

    public static final String EXTRAS_EVENT_MESSAGE = "extras_message";
    public static final String ACTION_EVENT_MESSAGE = "ie.nordavex.extremepush.action_event_message";
    /**
     * Extra key that marks an intent as an in-app broadcast. processIntent skips the
     * message-response callback for such intents, and the badge receiver does not pass them to
     * processIntent.
     */
    public static final String INAPP_MESSAGE_BROADCAST = "inapp_message_broadcast";
    public static final int START_LOCATION_ACTIVITY_CODE = 1;

    /**
     * Extra key checked by onActivityResumed on the stored launch intent; when present, that
     * intent goes to handleMockResult.
     */
    public static final String NEW_INTENT_FROM_INBOX = "new_intent_from_inbox";

    /**
     * Simple class names whose lifecycle events are only logged. The list stays null until
     * addExcludedActivity first runs, so each lookup in ActivityCallbacks checks for null before
     * calling contains.
     */
    public static List excludedActivities;

    /**
     * Default rationale texts for permission prompts. The Builder constructor copies inAppTitle
     * and inAppText, so changing these statics afterwards does not reach a builder that already
     * exists; notificationTitle and notificationText are read directly by build.
     */
    public static String inAppTitle = "This app needs location access";
    public static String inAppText = "Please grant location access so this app can detect beacons and geo-fences.";
    public static  String bluetoothTitle = "This app needs bluetooth access";
    public static String bluetoothText = "Please grant bluetooth access so this app can detect beacons and geo-fences.";
    public static  String notificationTitle = "This app uses notification";
    public static String notificationText = "This helps you keep up to date with the latest information";

    /**
     * Application context held weakly; both the constructor and Builder.applySettings refresh it.
     */
    public static WeakReference<Context> appContext;


    /**
     * Set by onPause and cleared by onResume and onStop. On API 24 and later, onStop uses it to
     * know that a pause came first and does the foreground-state and receiver cleanup that onPause
     * leaves to it on those versions.
     */
    public static boolean isPaused = false;

    /**
     * Flag to indicate that a session is starting but not complete
     */
    public static boolean isSessionStartPending = false;

    /**
     * Action bar menu whose inbox item may carry a second badge view. updateBadgeNumbers reads it
     * inside a try block, so a null reference or a missing item only produces a log line.
     */
    public WeakReference<Menu> menuRef;

    /**
     * Instance to manage application context activity and listener <br/>
     */
    public static PushConnector instance;

    /**
     * Becomes true once build has taken its full setup path; later builds take the short path that
     * only rebinds listeners to the existing connector.
     */
    public static boolean isInAppRequested = false;

    /**
     * Builder registered by applyDefaults. getInstance returns it, and ActivityCallbacks calls its
     * build on each created activity, so it must be set before the first activity is created.
     */
    public static Builder builder;

    /**
     * Intents waiting to be processed. They are polled from the head, oldest first, both when
     * registerReceiver runs and each time the badge receiver gets a broadcast.
     */
    public static LinkedList<Intent> messageQueue = new LinkedList<Intent>();

    /**
     * Listener fields are filled by the setters further down; every notify method checks its
     * listener for null, so an unset listener simply drops that callback. setInAppListener stores
     * into webViewListener and setBadgeListener into inAppListener.
     */
    public PushListener pushListener;
    public ContextRegistry webViewListener;
    public BadgeCountListener badgeListener;
    public BadgeListener inAppListener;
    public MessageListener messageListener;
    public ActionListener actionListener;
    /**
     * Static, unlike the other listeners, so it survives when saveSettings replaces the instance
     * with a new connector.
     */
    public static WebViewListener messageListenerInstance;

    public MessageListener2 inboxMessagesListener;

    /***
     * Supplementary InAppManager object to handle all inApp logic
     */
    public final InAppManager sessionManager;

    /**
     * Receiver created by registerReceiver. onResume unregisters any previous one before creating
     * a new one, so at most one is registered by this connector, and pause or stop unregister it
     * and set the field to null.
     */
    public BroadcastReceiver badgeReceiver;
    /**
     * Most recent resumed activity other than the inbox screen, or the non-activity context the
     * constructor received. Nearly every method reads its context from here and returns early or
     * fails when the referent is gone.
     */
    public WeakReference<Context> activityRef;
    /**
     * When set, onResume processes this intent instead of the activity's own intent; processIntent
     * clears it at the start so it is handled once.
     */
    public Intent pendingIntent;
    /**
     * Raised by onActivityFirstResumed or by a result intent with a "badgeRefresh" extra; the next
     * onResume consumes it by calling handleBadgeUpdate.
     */
    public boolean badgeRefresh = false;

    /**
     * When true, handleBadgeUpdate queues an activity hit with the server instead of redrawing
     * badges from stored counts, and clears the flag.
     */
    public boolean inboxRequested = false;

    public InboxListener inboxListener;

    /**
     * Pending inApp message to be shown on the next resume
     */
    public Message pendingInApp = null;


    public static void post(Object object) {
        MainThreadBus.getDefault().post(object);
    }



    public static String getTag() {
        return TAG;
    }

    /**
     * Static bridge that the anonymous badge receiver uses to reach processIntent on its enclosing
     * connector.
     */
    public static void handleIntent(PushConnector pushConnector, Intent intent, String actionMessage) {
        pushConnector.processIntent(intent, actionMessage);
    }


    /**
     * Private Constructor
     * Initializes the instance and track new {@link Activity} being life cycled.
     */
    private PushConnector(Context context) {

        // Only the application context is kept, so the static field does not hold an activity
        // alive.
        if (context != null) {
            appContext = new WeakReference<>(context.getApplicationContext());
        }

        // InboxActivity is neither recorded as the current activity nor added as a tracker
        // listener, so callbacks keep targeting the host screen. Non-activity contexts, such as
        // the one Builder.restore passes, are recorded and registered.
        boolean isActivity = context instanceof Activity;
        if (isActivity) {
            if (!((Activity) context).getClass().getName().equals(InboxActivity.class.getName())) {
                this.activityRef = new WeakReference<>(context);
                ActivityTracker.getInstance().addListener(this);
            }
        } else {
            this.activityRef = new WeakReference<>(context);
            ActivityTracker.getInstance().addListener(this);
        }

        PushLog.init(context);

        // The session manager exists only when push or in-app was enabled in preferences at
        // construction time; the lifecycle methods gate their use of it on the same two
        // preferences.
        if (PushPreferences.getGcmEnabled(context) || PushPreferences.getInappEnabled(context)) {
            //attempt to initialise in app manager object (to check for inApps)
            sessionManager = new InAppManager();
        } else {
            sessionManager = null;
        }


        if (PushPreferences.getGeoEnabled(context)) {

            // GeoManager is initialised once per process; later connectors reuse it.
            if (!GeoManager.isInitialized()) {
                GeoManager.init(context.getApplicationContext());
            }

            // Show location dialog if required
            if (isActivity) {
                showLocationDialog();
            }
        }

    }

    /**
     * Lets the tracker drop the activity from its bookkeeping.
     */
    public void onDestroy(Activity activity) {
        PushLog.log(TAG, "onDestroy");
        ActivityTracker.getInstance().activityDestroyed(activity);
    }

    /**
     * Undoes onResume's registrations in reverse: bus subscriptions first, then badges, beacons
     * and the foreground flag.
     */
    public void onPause(Activity activity) {
        PushLog.log(TAG, "onPause");
        // Stops bus delivery to this connector's @Subscribe handlers while no tracked activity is
        // resumed.
        MainThreadBus.getDefault().unregister(this);
        if(((PushPreferences.getGcmEnabled(activity)) || (PushPreferences.getInappEnabled(activity)))){
            sessionManager.onPause(activity);
            MainThreadBus.getDefault().unregister(sessionManager);
        }

        // BadgeHelper receives the application context, not the activity, so it keeps no reference
        // to the paused screen.
        BadgeHelper.onPause(activity.getApplicationContext());

        if (PushPreferences.getBeaconEnabled(activity)) {
            BeaconManager.getInstance().pause();
        }

        // Before API 24 a pause counts as leaving the foreground and the receiver is dropped here.
        // From API 24 an activity in multi-window mode can stay visible, so it stays marked as
        // foreground, and the receiver is dropped in onStop.
        if (Build.VERSION.SDK_INT < 24) {

            PushPreferences.setActivityState(false, activity);

            if(((PushPreferences.getGcmEnabled(activity)) || (PushPreferences.getInappEnabled(activity)))) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(badgeReceiver);
                badgeReceiver = null;
            }
        } else {
            if (!activity.isInMultiWindowMode()) {
                PushPreferences.setActivityState(false, activity);
            }

        }
        // Read by onStop on API 24 and later to confirm a pause preceded the stop.
        isPaused = true;
    }

    public void onResume(Activity activity) {

        PushLog.log(TAG, "onResume");

        // Used only to decide whether the default channels must be created on this resume.
        boolean isChannelPresent = true;

            // Channels are needed from API 26. When the app does not supply its own, the channel
            // matching the notification-dots setting is looked up and the default set is created
            // if it is missing; for example, dots enabled and no "xp_default_channel" leads to
            // createDefaultChannels.
            if (Build.VERSION.SDK_INT >= 26 && !PushPreferences.getUsingOwnNotificationChannel(activity)) {
                if(PushPreferences.getNotificationDotsEnabled(activity))  {
                    isChannelPresent = NotificationChannels.exists(activity, "xp_default_channel");
                    if(!isChannelPresent) NotificationChannels.createDefaultChannels(activity);
                } else {
                    isChannelPresent = NotificationChannels.exists(activity, "xp_nd_channel");
                    if(!isChannelPresent) NotificationChannels.createDefaultChannels(activity);
                }
            }
        // Push or in-app being enabled is the same condition under which the constructor created
        // the session manager.
        if((PushPreferences.getGcmEnabled(activity)) || (PushPreferences.getInappEnabled(activity))){
            sessionManager.onResume(activity);




            // Paired with the unregister in onPause, so in-app events reach the manager only while
            // an activity is resumed.
            MainThreadBus.getDefault().register(sessionManager);

            // A pending message from a result intent (see handleMockResult) is shown on this
            // resume, once the activity is in front.
            if (hasPendingMock && pendingInApp != null) {

                try
                {
                    // The message is serialised to JSON to read its "inapp" field as a plain
                    // string before rewriting it.
                    JSONObject object = new JSONObject(pendingInApp.toJson());
                    String inapp = object.getString("inapp");
                    // Takes everything after the first "&url=" marker (5 characters long) as the
                    // encoded target URL. Decoding and then re-encoding it leaves exactly one
                    // level of encoding, so a URL that arrived encoded twice ends up encoded once,
                    // as does a URL that arrived encoded once. Without the marker the payload is
                    // kept as it came.
                    if (inapp.contains("&url=")) {
                        String endcodeUrl = inapp.substring(inapp.indexOf("&url=")+5);
                        endcodeUrl = URLEncoder.encode(URLDecoder.decode(endcodeUrl,"utf-8"),"utf-8");
                        // The prefix keeps everything up to and including the marker, so only the
                        // text after it changes.
                        String link = inapp.substring(0, inapp.indexOf("&url=")+5);
                        String inapp_deeplink = link + endcodeUrl;
                        pendingInApp.setInapp(inapp_deeplink);
                    }

                }catch (Exception e)
                {
                    PushLog.log(TAG, e.toString());
                }

                // When a broadcast already handled this message, it is not shown again; the flag
                // is reset so the next pending message is shown.
                if (!InAppManager.broadcastHandled) {
                    sessionManager.showMessage(pendingInApp);
                } else {
                    InAppManager.broadcastHandled = false;
                }

                // Cleared after one attempt, so the same pending message is never shown on a later
                // resume.
                hasPendingMock = false;
                pendingInApp = null;
            }
        }


        // The inbox screen is skipped so that links and callbacks keep targeting the host activity
        // under it.
        if (!activity.getClass().getName().equals(InboxActivity.class.getName())) {
            activityRef = new WeakReference<>(activity);
        }
        // Registers the delivery, redeem, button-click, inbox and badge subscribers for as long as
        // this activity is resumed.
        MainThreadBus.getDefault().register(this);


        if (shouldShowBadge) {
            sendInAppView(activity);
        }
        // Cleared even when no app-open was queued, so it applies to one resume only.
        shouldShowBadge = false;



        if (badgeRefresh) {
            handleBadgeUpdate(activity);
        }
        badgeRefresh = false;


        // Marks the app as in the foreground; notifyMessageResponse reads this to decide whether
        // "present" responses are delivered.
        PushPreferences.setActivityState(true, activity);



        PushPreferences.recordMainActivity(activity);


        if(((PushPreferences.getGcmEnabled(activity)) || (PushPreferences.getInappEnabled(activity)))) {
            // The old receiver is removed before registerReceiver makes a new one, so a second
            // resume without a pause does not leave two receivers.
            if (badgeReceiver != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(badgeReceiver);
            }
            registerReceiver(activity);
        }

        isPaused = false;

        BadgeHelper.onResume(activity.getApplicationContext());

        if(((PushPreferences.getGcmEnabled(activity)) || (PushPreferences.getInappEnabled(activity)))) {
            // Example: pendingIntent null means the activity's own intent is processed with the
            // sentinel, so it needs extras; a set pendingIntent is processed with an empty action,
            // which also only needs extras but records the id as the last push id.
            Intent intent = pendingIntent == null ? activity.getIntent() : pendingIntent;
            String action = pendingIntent == null ? IS_INTENT_FROM_NOTIFICATION : "";

            processIntent(intent, action);
        }



        // Set by onActivityFirstStarted or onActivityFirstResumed, depending on configuration. The
        // session_start event is queued on the first resume that follows.
        if (isSessionStartPending) {

            PushLog.log(TAG, "sessionStart flag true, so sending sessionStart event");
            // Queued after the foreground flag and receiver are set up.
            ConnectionManager.getInstance().queueEventHit("session_start", "", "");

            isSessionStartPending = false;
        }

        if (PushPreferences.getBeaconEnabled(activity)) {
            BeaconManager.getInstance().resume();

            // The beacon manager gets the resumed activity each time, so it holds the current
            // screen.
            BeaconManager.getInstance().setActivity(activity);
        }

        // Set after processIntent, so the first processing still fires the response callback while
        // later resumes of the same intent skip it, because processIntent checks this extra.
        activity.getIntent().putExtra("XPushAlreadyUsed", true);

        // A pending mode switch is started on the next resume and the flag is cleared so it starts
        // once.
        if (ModeSwitch.pending) {
            ModeSwitch.pending = false;
            ModeSwitch.getInstance().start();
        }

        // Notification setup is retried on each resume until both stored push keys are non-empty.
        if (TextUtils.isEmpty(PushPreferences.getPushPrivate(activity.getApplicationContext())) || TextUtils.isEmpty(PushPreferences.getPushPublic(activity.getApplicationContext()))) {
            initNotifications();
        }
    }

    /**
     * Called by ActivityTracker through the listener interface; here it only logs.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        PushLog.log(TAG, "onApplicationBackground");
    }

    /**
     * Called by ActivityTracker for the first start; it sets flags that the following onResume
     * consumes rather than acting itself.
     */
    @Override
    public void onActivityFirstStarted(Activity activity) {
        PushLog.log(TAG, "onApplicationStart");

        // Session start on app start and session start on each foreground are mutually exclusive.
        // When foreground sessions are enabled, this branch defers to onActivityFirstResumed.
        if (PushPreferences.getStartSessionEnabled(activity) && !PushPreferences.getStartForegroundSessionEnabled(activity)) {
            isSessionStartPending = true;
        }

        // The app-open hit for the inbox is deferred to onResume through this flag.
        if (PushPreferences.getInboxEnabled(activity)) {
            shouldShowBadge = true;
        }
    }

    /**
     * Logging only.
     */
    @Override
    public void onActivityLastStopped(Activity activity) {
        PushLog.log(TAG, "onApplicationStop");
    }

    /**
     * Called by ActivityTracker on the first resume; raises flags for the onResume that follows.
     */
    @Override
    public void onActivityFirstResumed(Activity activity) {

        PushLog.log(TAG, "onApplicationForeground");

        // With foreground sessions enabled, every pass through here queues a session_start on the
        // next resume.
        if (PushPreferences.getStartForegroundSessionEnabled(activity)) {
            isSessionStartPending = true;
        }

        // Both flags together make the next onResume call handleBadgeUpdate, which queues an
        // activity hit because inboxRequested is set.
        if (PushPreferences.getInboxEnabled(activity)) {
            badgeRefresh = true;
            inboxRequested = true;
        }

    }

    /**
     * Bus subscriber for in-app deliveries. The event data must be a Message; its id is queued as
     * action data with no value. Nothing is queued once the activity reference is gone.
     */
    @Subscribe
    public void handleInAppActionDelivered(InAppActionDeliveredEvent event) {
        Context context = activityRef.get();
        if (context == null) {
            return;
        }

        // Queue the delivery data
        String messageId = ((Message) event.getData()).id;
        ConnectionManager.getInstance().queueActionData(context, messageId, null);
    }

    /**
     * Bus subscriber for redeem events; the event's action id is queued through queueUserId with
     * the current context.
     */
    @Subscribe
    public void handleInAppRedeem(WebViewRedeemEvent event) {
        Context context = activityRef.get();
        if (context == null) {
            return;
        }

        String id = event.mActionId;
        ConnectionManager.getInstance().queueUserId(context, id);
    }


    /**
     * Handles a button press in a web view message, from the bus or called directly by
     * handleMockResult. It queues the click, then acts on the first of in-app (when in-app is
     * enabled), url or deeplink that is non-null.
     */
    @Subscribe
    public void handleWebViewActionButtonClick(WebViewActionButtonClickEvent event) {
        // The message is read before the context check, so a missing event payload fails before
        // any early return.
        Message pm = ((WebViewEventData) event.getData()).pm;

        Context context = activityRef.get();
        if (context == null) {
            return;
        }

        // Queue the click data
        ConnectionManager.getInstance().queueHitWithValue(context, pm.id, ((WebViewEventData) event.getData()).button,
                ((WebViewEventData) event.getData()).open, TextUtils.equals(pm.type, "inbox"));

        // Handle the push
        if (pm.inapp != null && PushPreferences.getInappEnabled(context)) {
            // The message is kept as pending until it is known whether it can be shown now.
            pendingInApp = pm;
            // Every "_id_" placeholder in the in-app payload is replaced with the stored server
            // device id, and the message is updated in place before it is shown.
            String deviceReplaced = pm.inapp.replaceAll("_id_", PushPreferences.getServerDeviceId(context));
            pm.inapp = deviceReplaced;
            // Inbox-originated clicks leave the message in pendingInApp for onResume to show on
            // return to the host screen; other clicks show it now and clear the pending slot,
            // provided a session manager exists.
            if (!((WebViewEventData) event.getData()).inboxMessage) {
                if (sessionManager != null) {
                    sessionManager.showMessage(pm);
                    pendingInApp = null;
                }
            }

        } else if (pm.url != null) {
            LinkHandler.openUrl(context, pm.url);

        } else if (pm.deeplink != null) {
            LinkHandler.openDeeplink(context, pm.deeplink);
        }
    }

    /**
     * Asks the server for a fresh badge state when the inbox closes. It returns unless the app is
     * marked as foreground, the inbox is enabled and the current reference is an Activity; then it
     * forces handleBadgeUpdate down its activity-hit path on the static instance.
     */
    public void notifyInboxOpened() {
        if (!PushPreferences.getActivityState(activityRef.get()) || !PushPreferences.getInboxEnabled(activityRef.get())) {
            return;
        }

        if (activityRef.get() == null || !(activityRef.get() instanceof Activity)) {
            return;
        }

        instance.inboxRequested = true;
        instance.handleBadgeUpdate((Activity) activityRef.get());

    }


    /**
     * Returns the builder used to configure the connector <br/>
     */
    public static Builder getInstance() {
        return builder;
    }

    public static String getInAppTitle() {
        return inAppTitle;
    }

    public static String getInAppText() {
        return inAppText;
    }

    /**
     * Returns the builder it stored, so callers can assign and chain in one step.
     */
    public static Builder setBuilder(Builder buil) {
        return builder = buil;
    }

    public static boolean isInAppRequested() {
        return isInAppRequested;
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setInAppRequested(boolean inAppRequested) {
        return PushConnector.isInAppRequested = inAppRequested;
    }

    /**
     * Static bridge used by ActivityCallbacks to redraw a layout badge view, which may be null.
     */
    public static void updateBadge(PushConnector pushConnector, TextView badgeView) {
        pushConnector.updateBadgeView( badgeView);
    }

    /**
     * Static bridge used by ActivityCallbacks to bind the layout inbox button, which may be null.
     */
    public static void setupInboxButton(PushConnector pushConnector, ImageButton inboxButton, WeakReference<Activity> activityWeakReference) {
        pushConnector.setupInboxButtonListener(inboxButton, activityWeakReference);
    }

    /**
     * Duplicate names are added again without harm. Names are matched against getSimpleName, so
     * every activity class with this simple name is excluded, whatever its package.
     */
    public static void addExcludedActivity(String activitySimpleName) {
        if (excludedActivities == null) {
            excludedActivities = new ArrayList<>();
        }
        excludedActivities.add(activitySimpleName);
    }

    /**
     * The intent is built from the recorded activity but started from the given one with request
     * code 0, so the result returns to that activity. inboxOpened is raised before starting, so a
     * second call has no effect while it stays true.
     */
    public void openInbox(Activity activity) {
        if (activity != null) {
            if (!inboxOpened) {
                Intent intent = new Intent(activityRef.get(), InboxActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                inboxOpened = true;
                activity.startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Processes a push intent. It checks the action and extras, extracts the Message, drops ids
     * already recorded, records the id and queues a hit, reports the response to listeners, then
     * shows the in-app or opens the url or deeplink. A NullPointerException anywhere inside ends
     * processing with a log line.
     */
    public final void processIntent(Intent intent, String actionMessage) {
        try {


            PushLog.log(TAG, "Processing Intent");

            pendingIntent = null; //Prevent processing this intent again

            Context context = activityRef.get();

            // Without a live context nothing is processed; pendingIntent has already been cleared
            // above.
            if (context == null) {
                return;
            }

            Bundle extras = intent.getExtras();
            String broadcastAction = intent.getAction();
            PushLog.log(TAG, "Receive broadcast");
            Boolean isIntentFromNotification = false;

            if (actionMessage.equals(IS_INTENT_FROM_NOTIFICATION)) {
                isIntentFromNotification = true; // Intent from notification
                actionMessage = "";
            }

            // Example: an empty action accepts any intent that has extras, while
            // "ie.nordavex.extremepush.action_message" accepts only an intent whose getAction()
            // equals that string.
            if (actionMessage.isEmpty()) {
                if (extras == null) {
                    PushLog.log(TAG, "Process Intent: actionString is empty");
                    return;
                }
            } else if (broadcastAction == null || !broadcastAction.equals(actionMessage)) {
                PushLog.log(TAG, "Process Intent: action is null or action != actionString");
                return;
            }

            // The message travels as a Parcelable extra under this key; an intent without it ends
            // here with a log line.
            Message message = (Message) extras
                    .getParcelable("ie.nordavex.extremepush.GCMIntenService.extras_push_message");

            if (message == null) {
                PushLog.log(TAG, "Process Intent: message is null");
                return;
            }


            // Deduplication: work goes on only when the id is non-null and matches neither the
            // last push id nor the last notification push id, so the same message reaching here
            // twice is handled once.
            if ((message.id != null) && (!message.id.equals(PushPreferences.getLastPushId(context))) && (!message.id.equals(PushPreferences.getLastNotificationPushId(context)))) {

                // The id is recorded, and the open hit queued, only for messages with a title or
                // text or without an in-app payload. Example: an in-app-only message with empty
                // title and text records nothing here but is still shown below.
                if (!TextUtils.isEmpty(message.title) || !TextUtils.isEmpty(message.text) || message.inapp == null) {
                    // Launch intents and broadcast intents keep separate last-id slots, so one
                    // message can be processed once through each path.
                    if (isIntentFromNotification) {
                        PushPreferences.setLastNotificationPushId(context, message.id);
                    } else {
                        PushPreferences.setLastPushId(activityRef.get(), message.id);
                    }

                    // The hit with value 1 is queued only when the intent carries no
                    // clicked-action extra.
                    if (!intent.hasExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked")) {
                        ConnectionManager.getInstance().queueHit(context, message.id, null, 1, null, null, TextUtils.equals(message.type, "inbox"));
                    }
                }

                // The clicked action id is taken from the same extra; without it the action is
                // "default".
                String action = "default";
                if (intent.hasExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked")) {
                    action = intent.getStringExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_clicked");
                }

                // Intents marked for immediate processing are reported as "present" instead of
                // "click".
                String responseType = "click";
                if (intent.hasExtra("ie.nordavex.extremepush.extras_immediate_processing")) {
                    responseType = "present";
                }

                // Skipped for intents already used by an earlier resume or marked as in-app
                // broadcasts. The Parcel round-trip hands listeners an independent copy, so
                // notifyMessageResponse setting its type does not change the message used below.
                if (!intent.hasExtra("XPushAlreadyUsed") && !intent.hasExtra(INAPP_MESSAGE_BROADCAST)) {
                    Parcel parcel = Parcel.obtain();
                    message.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    Message messageCopy = Message.CREATOR.createFromParcel(parcel);

                    notifyMessageResponse("push", messageCopy, responseType, action);
                }
            } else {
                // Only explains in the log why the message was dropped; the method returns either
                // way.
                if (message.id == null) {
                    PushLog.log(TAG, "Process Intent: id = null");
                } else if (TextUtils.equals(message.id, PushPreferences.getLastPushId(context))) {
                    PushLog.log(TAG, "Process Intent: id = getLastPushId");
                } else if (TextUtils.equals(message.id, PushPreferences.getLastNotificationPushId(context))){
                    PushLog.log(TAG, "Process Intent: id = getLastNotificationPushId");
                }

                return;
            }


            // An in-app payload wins when in-app is enabled; otherwise a link is opened.
            if (message.inapp != null && PushPreferences.getInappEnabled(context))

            {
                PushLog.log(TAG, "Posting inApp message");

                // Launch the inApp
                sessionManager.showMessage(message);

            } else {

                PushLog.log(TAG, "ReceiveMessage" + message);
                // A message without text opens nothing.
                if ((message.text == null) || (message.text.isEmpty()))
                    return;

                // The url is preferred over the deeplink when both are set.
                if ((message.url != null)) {
                    LinkHandler.openUrl(context, message.url);
                } else if ((message.deeplink != null)) {
                    LinkHandler.openDeeplink(context, message.deeplink);
                }
            }

        } catch (NullPointerException npe) {
            // Catches only NullPointerException; any other exception leaves the method.
            PushLog.log(TAG, "process intent aborted due to null value");
        }

    }

    /**
     * Sets the message type, hands the message to the deprecated message listener, then builds a
     * map of url, deeplink, inapp, action and type for the WebViewListener.
     */
    public void notifyMessageResponse(String type, Message message, String responseType, String action) {
        message.type = type;


        if (messageListener != null) {
            messageListener.onMessage(message);
        }



        if (messageListenerInstance != null) {
            String url = message.url;
            String deeplink = message.deeplink;
            String inapp = message.inapp;
            HashMap<String, String> data = new HashMap<>();

            // For pushes, an action id that matches one of the message's actions replaces url and
            // deeplink with that action's values and drops the in-app. Example: action "b"
            // matching actions[1] takes actions[1].url; "default" with no match keeps the
            // message's own values.
            if (message.type.equals("push")) {
                if (action != null) {
                    for(int i = 0;i<message.actions.size();i++){
                        if(message.actions.get(i).id.equals(action)){
                            url = message.actions.get(i).url;
                            deeplink = message.actions.get(i).deeplink;
                            inapp = null;
                            break;
                        }
                    }

                }
            }


            // Null values and the literal string "null" are both treated as absent and left out of
            // the map.
            if (url != null && !url.equals("null")) {
                data.put("url", url);
            }

            if (deeplink != null && !deeplink.equals("null")) {
                data.put("deeplink", deeplink);
            }

            if (inapp != null && !inapp.equals("null")) {
                data.put("inapp", inapp);
            }

            if (action != null) {
                data.put("action", action);
            }

            data.put("type", responseType);


            // Listeners receive the activity reference only when it holds an Activity; otherwise
            // they get null.
            WeakReference<Context> weakReference = null;
            if (activityRef.get() instanceof Activity) {
                weakReference = activityRef;
            }
            // Reads as (present and in foreground) or not present: "present" responses reach the
            // listener only while the app is marked as foreground, "click" responses in every
            // state.
            if (responseType.equals("present") && PushPreferences.getActivityState(activityRef.get()) || !responseType.equals("present")) {
                messageListenerInstance.messageResponseReceived(message, data, weakReference);
                PushLog.log(TAG, "messageResponseReceived callback: " + type + " - " + message.toString() + " - " + responseType + " - " + data.toString());
            }

        }

    }


    /**
     * Queues an app-open hit when the inbox is enabled and its stored data is stale or debug mode
     * is on; the context argument is not read, the recorded activity is used instead.
     */
    public final void sendInAppView(Context context) {
        if (PushPreferences.getInboxEnabled(activityRef.get()) && (PushPreferences.isInboxStale(activityRef.get()) || PushPreferences.getDebugEnabled((activityRef.get())))) {
            ConnectionManager.getInstance().queueAppOpen(activityRef.get());
        }
    }

    /**
     * Either asks the server for new inbox state once, when inboxRequested is set, or redraws
     * badges from stored counts through updateBadgeNumbers.
     */
    public final void handleBadgeUpdate(Activity activity) {

        if (inboxRequested) {
            inboxRequested = false;
            ConnectionManager.getInstance().queueActivityHit(activityRef.get(), new WeakReference<>(activity));
        } else {
            InboxBadge inboxBadge = new InboxBadge(new WeakReference<>(activity));
            updateBadgeNumbers(inboxBadge);
        }


    }

    /**
     * Creates and registers a local receiver for two actions. Each broadcast first drains
     * messageQueue, then processes the broadcast intent with the message action, so a
     * "register_on_server_please" broadcast fails processIntent's action check and only triggers
     * the drain.
     */
    public final void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();

        badgeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, Intent messageIntent) {
                PushLog.log(getTag(), "receiver registered and broadcast received");

                // process the message queue first if not empty
                while (messageQueue.size() > 0) {
                    PushLog.log(getTag(), "Processing message queue");
                    handleIntent(PushConnector.this, messageQueue.poll(), "ie.nordavex.extremepush.action_message");
                }

                // process the received intent
                if (!messageIntent.hasExtra(INAPP_MESSAGE_BROADCAST)) {
                    handleIntent(PushConnector.this, messageIntent, "ie.nordavex.extremepush.action_message");
                }
            }
        };

        // The queue is also drained right away, so intents queued while no receiver was registered
        // are handled on resume without waiting for a broadcast.
        while (messageQueue.size() > 0) {
            PushLog.log(TAG, "Processing message queue");
            processIntent(messageQueue.poll(), "ie.nordavex.extremepush.action_message");
        }


        intentFilter.addAction("ie.nordavex.extremepush.action_message");
        intentFilter.addAction("ie.nordavex.extremepush.register_on_server_please");
        // LocalBroadcastManager delivers only broadcasts sent inside this process.
        LocalBroadcastManager.getInstance(context).registerReceiver(badgeReceiver, intentFilter);
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }

    /**
     * Forwards fetched inbox messages together with the current activity reference.
     */
    public void onMessagesReceived(ArrayList<Message> messages) {
        if (this.inboxMessagesListener != null) {
            this.inboxMessagesListener.onMessagesReceived(messages, activityRef);
        }
    }

    /**
     * Stores into webViewListener, which notifyDeepLink calls with each deep link.
     */
    public void setInAppListener(ContextRegistry inAppListener) {

        this.webViewListener = inAppListener;
    }

    /**
     * Stores into inAppListener; updateBadgeNumbers calls it in preference to the badge count
     * listener.
     */
    @Deprecated
    public void setBadgeListener(BadgeListener badgeListener) {
        this.inAppListener = badgeListener;
    }

    public void setBadgeCountListener(BadgeCountListener badgeCountListener) {
        this.badgeListener = badgeCountListener;
    }

    public void setInboxListener(InboxListener inboxListener) {
        this.inboxListener = inboxListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Static, so it applies to every connector instance, including ones built later.
     */
    public void setWebViewListener(WebViewListener webViewListener) {

        PushConnector.messageListenerInstance = webViewListener;
    }

    public void setInboxMessagesListener(MessageListener2 inboxMessagesListener) {

        this.inboxMessagesListener = inboxMessagesListener;
    }

    @Deprecated
    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Returns the web view user agent string in three steps: the platform default on API 17 and
     * later, a reflective WebSettings constructor below that, and after any exception a throwaway
     * WebView. It returns "" when all of them fail.
     */
    public static String getUserAgent(Context context) {
        Context referenceContext = context;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return UserAgentHelper.getDefaultUserAgent(referenceContext);
            } else {
                // Below API 17 there is no public default user agent call, so the hidden
                // constructor is opened through reflection.
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                constructor.setAccessible(true);
                try {
                    WebSettings settings = constructor.newInstance(referenceContext, null);
                    return settings.getUserAgentString();
                } finally {
                    // Accessibility is reset even when construction throws.
                    constructor.setAccessible(false);
                }
            }
        } catch (Exception e) {
            try {
                WebView webView = new WebView(referenceContext);
                return webView.getSettings().getUserAgentString();
            } catch (Exception e2) {
                return "";
            }
        }
    }

    /**
     * Fetches the advertising id off the main thread, then on the main thread stores it and the
     * user agent and queues a profile update. Nothing runs while no connector instance exists.
     */
    public final void fetchAdvertisingId(final WeakReference<Activity> activity) {
        if(instance != null) {
            AsyncTask<Void, Void, String[]> task = new AsyncTask<Void, Void, String[]>() {
                @Override
                public String[] doInBackground(Void... voids) {
                    // One slot, defaulting to "", so onPostExecute can read index 0 even when the
                    // lookup fails or is disabled.
                    String[] returnValues = {""};

                    if (activity.get() == null) {
                        return returnValues;
                    }

                    Context context = activity.get().getApplicationContext();
                    try {
                        // The id is looked up only when attributions are enabled and Play services
                        // reports 0, the success result.
                        if (PushPreferences.getAttributionsEnabled(context) && (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0)) {
                            AdvertisingIdClient.Info ai = AdvertisingIdClient.getAdvertisingIdInfo(context);
                            returnValues[0] = ai.getId().trim();
                        }
                    } catch (Exception e) {
                        PushLog.log(getTag(), "Error retrieving Ad ID and User Agent: " + e.getMessage());
                    }

                    return returnValues;
                }

                @Override
                public void onPostExecute(String[] strings) {
                    String adId = strings[0];

                    try {
                        // The stored values go through the static instance's current activity,
                        // which may differ from the activity the task started with.
                        if (instance != null && instance.activityRef != null && instance.activityRef.get() != null) {

                            // An empty id is not stored, so an earlier stored id is kept.
                            if (adId.length() != 0) {
                                PushPreferences.setAdid(adId, instance.activityRef.get());
                            }

                            // onPostExecute runs on the main thread, where getUserAgent's WebView
                            // fallback can be created.
                            String userAgent = getUserAgent(instance.activityRef.get());
                            if (userAgent.length() != 0) {
                                PushPreferences.setUserAgent(userAgent, instance.activityRef.get());
                            }

                            // The update is queued even when neither value changed.
                            ConnectionManager.getInstance().queueUpdate(instance.activityRef.get());

                            if (PushPreferences.getAttributionsEnabled(instance.activityRef.get())) {
                                PushLog.log(getTag(), "Attributions checks complete");
                            } else {
                                PushLog.log(getTag(), "User Agent check complete");
                            }
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            };
            try {
                // A task that fails to start is only logged.
                task.execute();
            } catch (Exception e) {
                PushLog.log(TAG, "Error executing task: " + e.getMessage());
            }
        }
    }

    /**
     * An object holding all callbacks on {@link Activity} life cycle states.
     */
    public static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Register life cycle callbacks.
         *
         * @param app application context
         */
        public void register(Application app) {
            // The location dialog is excluded, so showing it does not build or drive a connector.
            addExcludedActivity(LocationDialogActivity.class.getSimpleName());
            app.registerActivityLifecycleCallbacks(this);
            FileBackedLog.tagsLoading = false;
        }

        /**
         * Each non-excluded creation rebuilds through the registered builder and stores the
         * returned connector; the builder must already be set by applyDefaults.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            String message = "onActivityCreated" +
                    "\nActivityName\t:\t" + activity.getLocalClassName() +
                    "\ntask\t:\t" + activity.getTaskId();
            if (PushConnector.excludedActivities != null && PushConnector.excludedActivities.contains(activity.getClass().getSimpleName())) {
                PushLog.log(PushConnector.getTag(), message + "\nThis activity is excluded from XPush");
            } else {
                PushLog.log(PushConnector.getTag(), message);
                PushConnector.instance = PushConnector.getInstance().build(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            String message = "onActivityStarted" +
                    "\nActivityName\t:\t" + activity.getLocalClassName() +
                    "\ntask\t:\t" + activity.getTaskId();
            if (PushConnector.excludedActivities != null && PushConnector.excludedActivities.contains(activity.getClass().getSimpleName())) {
                PushLog.log(PushConnector.getTag(), message + "\nThis activity is excluded from XPush");
            } else {


                PushLog.log(PushConnector.getTag(), message);

                // Both views are optional; findViewById returns null when the layout lacks them,
                // and the called methods ignore null.
                TextView badgeView = (TextView) activity.findViewById(R.id.xp_inbox_badge);
                updateBadge(instance, badgeView);

                ImageButton inboxButton = (ImageButton) activity.findViewById(R.id.xp_inbox_button);
                setupInboxButton(instance, inboxButton, new WeakReference<>(activity));

                // From API 24 a stored launch intent carrying a push message becomes the
                // activity's intent so onResume processes it; any other stored intent goes to
                // handleMockResult. It is cleared afterwards so it is handled once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && PushPreferences.getLaunchIntent() != null) {
                    if (PushPreferences.getLaunchIntent().hasExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message")) {
                        activity.setIntent(PushPreferences.getLaunchIntent());
                    } else {
                        instance.handleMockResult(PushPreferences.getLaunchIntent());
                    }
                    PushPreferences.setLaunchIntent(null);
                }

                // Registers the start with the tracker and starts the advertising id lookup.
                PushConnector.instance.onStart(activity);




            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            String message = "onActivityResumed" +
                    "\nActivityName\t:\t" + activity.getLocalClassName() +
                    "\ntask\t:\t" + activity.getTaskId();
            if (PushConnector.excludedActivities != null && PushConnector.excludedActivities.contains(activity.getClass().getSimpleName())) {
                PushLog.log(PushConnector.getTag(), message + "\nThis activity is excluded from XPush");
            } else {
                PushLog.log(PushConnector.getTag(), message);


                // On any API level: a push message extra sets the activity's intent and an inbox
                // extra goes to handleMockResult; one intent can match both. The stored intent is
                // cleared after this resume.
                if (PushPreferences.getLaunchIntent() != null) {
                    if (PushPreferences.getLaunchIntent().hasExtra("ie.nordavex.extremepush.GCMIntenService.extras_push_message")) {
                        activity.setIntent(PushPreferences.getLaunchIntent());
                    }

                    if (PushPreferences.getLaunchIntent().hasExtra(NEW_INTENT_FROM_INBOX)) {
                        instance.handleMockResult(PushPreferences.getLaunchIntent());
                    }
                    PushPreferences.setLaunchIntent(null);
                }

                // onResume runs after the launch intent is applied, so processIntent sees it.
                PushConnector.instance.onResume(activity);
            }
        }

        /**
         * No state is saved.
         */
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityPaused(Activity activity) {
            String message = "onActivityPaused" +
                    "\nActivityName\t:\t" + activity.getLocalClassName() +
                    "\ntask\t:\t" + activity.getTaskId();
            if (PushConnector.excludedActivities != null && PushConnector.excludedActivities.contains(activity.getClass().getSimpleName())) {
                PushLog.log(PushConnector.getTag(), message + "\nThis activity is excluded from XPush");
            } else {
                PushLog.log(PushConnector.getTag(), message);
                // The static instance receives the pause; the activity itself is passed along.
                PushConnector.instance.onPause(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            String message = "onActivityStopped" +
                    "\nActivityName\t:\t" + activity.getLocalClassName() +
                    "\ntask\t:\t" + activity.getTaskId();
            if (PushConnector.excludedActivities != null && PushConnector.excludedActivities.contains(activity.getClass().getSimpleName())) {
                PushLog.log(PushConnector.getTag(), message + "\nThis activity is excluded from XPush");
            } else {
                PushLog.log(PushConnector.getTag(), message);
                // Forwarded after logging; exclusion uses the same simple-name match as the other
                // callbacks.
                PushConnector.instance.onStop(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            String message = "onActivityDestroyed" +
                    "\nActivityName\t:\t" + activity.getLocalClassName() +
                    "\ntask\t:\t" + activity.getTaskId();
            if (PushConnector.excludedActivities != null && PushConnector.excludedActivities.contains(activity.getClass().getSimpleName())) {
                PushLog.log(PushConnector.getTag(), message + "\nThis activity is excluded from XPush");
            } else {
                PushLog.log(PushConnector.getTag(), message);
                // Forwarded so the tracker can drop the activity.
                PushConnector.instance.onDestroy(activity);
            }
        }
    }

    /**
     * Runs the advertising id lookup on each start, so the stored id and user agent are refreshed
     * whenever an activity starts.
     */
    public void onStart(Activity activity) {
        PushLog.log(TAG, "onStart");
        ActivityTracker.getInstance().activityStarted(activity);
        fetchAdvertisingId(new WeakReference<Activity>(activity));
    }

    public void onStop(Activity activity) {
        PushLog.log(TAG, "onStop");

        ActivityTracker.getInstance().activityStopped(activity);

        // On API 24 and later the foreground flag and receiver are cleared here, but only when
        // onPause ran since the last resume, matching what onPause skipped on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isPaused) {
            PushPreferences.setActivityState(false, activity);
            if(((PushPreferences.getGcmEnabled(activity)) || (PushPreferences.getInappEnabled(activity)))) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(badgeReceiver);
                badgeReceiver = null;
            }
        }

        // Reset so a later stop without a fresh pause does not repeat the cleanup.
        isPaused = false;

        if(((PushPreferences.getGcmEnabled(activity)) || (PushPreferences.getInappEnabled(activity)))) {
            // Gated on the same preferences under which the constructor created the session
            // manager.
            sessionManager.onStop(activity);

        }

    }

    /**
     * Bus subscriber that stores the inbox payload; a null message or an empty payload leaves the
     * stored inbox unchanged.
     */
    @Subscribe
    public void saveInbox(InboxMessage message) {
        if (message == null) {
            return;
        }

        if (!TextUtils.isEmpty(message.mInbox)) {
            PushPreferences.setInboxMessages(message.mInbox, activityRef.get());
        }
    }

    /**
     * Forwards both strings unchanged to the push listener, when one is set.
     */
    public void notifyPushListener(String first, String second) {
        if (this.pushListener != null) {
            this.pushListener.pushReceived(first, second);
        }
    }

    /**
     * Redraws the layout badge and the action bar badge from the stored count, then notifies one
     * listener: the BadgeListener if set, otherwise the BadgeCountListener. Nothing happens once
     * the activity is gone.
     */
    @Subscribe
    public void updateBadgeNumbers(InboxBadge badge) {
        Activity activity = badge.mActivityHolder.get();
        if (activity != null) {
            int badgeViewId = R.id.xp_inbox_badge;
            updateBadgeView((TextView) activity.findViewById(badgeViewId));

            try {
                // The action bar badge lives in the inbox item's action view, found under the same
                // view id as the layout badge.
                if (menuRef.get() != null) {
                    updateBadgeView((TextView) MenuItemCompat.getActionView(menuRef.get().findItem(R.id.xp_inbox_menu_items)).findViewById(badgeViewId));
                }
            } catch (Exception e) {
                PushLog.log(TAG, "No inbox badge to update in action bar");
            }

            // Only one of the two listeners is called per update, with the BadgeListener taking
            // precedence.
            if (this.inAppListener != null) {
                this.inAppListener.badgeUpdated(PushPreferences.getInboxBadge(activityRef.get()));
            } else if (this.badgeListener != null) {
                this.badgeListener.badgeUpdated(PushPreferences.getInboxBadge(activityRef.get()), activityRef);
                PushLog.log(TAG, "Inbox badge updated: " + PushPreferences.getInboxBadge(activityRef.get()));
            }
        }
    }

    /**
     * Hands the deep link and the current activity reference to the registry stored by
     * setInAppListener.
     */
    public void notifyDeepLink(String deepLinkUrl) {
        if (this.webViewListener != null) {
            this.webViewListener.register(deepLinkUrl, activityRef);
        }
    }

    /**
     * Hands the message to the action listener, when one is set.
     */
    public void notifyMessage(Message message) {
        if (this.actionListener != null) {
            this.actionListener.actionReceived(message);
        }
    }

    /**
     * Events are sent as name/value tags through the connection manager.
     */
    public void sendEvent(String eventName, String eventValue) {
        ConnectionManager.getInstance().updateTag(eventName, eventValue);
    }

    /**
     * Handles the result of the inbox or message screen. An "id" extra becomes a button-click
     * event whose message is held for the next resume; a "badgeRefresh" extra asks that resume to
     * refresh badges.
     */
    public void handleMockResult(Intent data) {
        PushLog.log(TAG, "mockActivityResult");


        // Cleared first, so a pending message from an earlier result is never shown for this one.
        hasPendingMock = false;
        pendingInApp = null;

        if (data != null) {
            if (data.hasExtra("id")) {
                hasPendingMock = true;
                // Missing string extras arrive as null and a missing "open" extra as -1;
                // hasPendingMock, now true, is passed into the event.
                handleWebViewActionButtonClick(new WebViewActionButtonClickEvent(data.getStringExtra("id"),
                        data.getStringExtra("url"),
                        data.getStringExtra("deeplink"),
                        data.getStringExtra("inapp"),
                        data.getStringExtra("button"),
                        data.getIntExtra("open", -1),
                        hasPendingMock,
                        data.getStringExtra("payload")));
            }

            if (data.hasExtra("badgeRefresh")) {
                badgeRefresh = true;
            }
        }
    }

    /**
     * The recorded activity must still be alive; notifications are initialised only when push is
     * enabled.
     */
    public void initNotifications() {
        if (PushPreferences.getGcmEnabled(activityRef.get().getApplicationContext())) {
            Notifications.initialize(activityRef.get().getApplicationContext());
        }
    }

    /**
     * Opens the prompt to turn location on only when permission is granted, no provider is enabled
     * and prompting is enabled.
     */
    public final void showLocationDialog() {
        final Context context = activityRef.get();

        if (context == null) {
            return;
        }

        if (LocationPermissionChecker.hasLocationPermission(context)) {
            //Only proceed with actions if Location Permission is allowed.
            final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only proceed if location settings is off
            if (!LocationPermissionChecker.isLocationProviderEnabled(manager)) {
                if (PushPreferences.getPromptTurnLocation(context)) {
                    // Fire up UI for asking user to enable his location settings
                    Intent intent = new Intent(context, LocationDialogActivity.class);
                    // Start Activity with NEW_TASK flag
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The NEW_TASK flag lets this start from a non-activity context such as the
                    // one restore supplies.
                    context.startActivity(intent);
                }
            }

        }
    }

    /**
     * Holds the API 17 call in its own class; getUserAgent reaches it only after checking the SDK
     * level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static class UserAgentHelper {
        public static String getDefaultUserAgent(Context referenceContext) {
            return WebSettings.getDefaultUserAgent(referenceContext);
        }
    }

    /**
     * Shows the stored count on a badge view. Example: count 3 with badges enabled shows "3" and
     * applies any configured colours; count 0 or badges disabled hides it. Colour values of -1
     * mean no override, and the badge background must be a GradientDrawable for the cast to
     * succeed.
     */
    public final void updateBadgeView(TextView badge) {

        if ((badge != null)) {
            if (PushPreferences.getInboxBadge(activityRef.get()) > 0) {
                badge.setText(String.valueOf(PushPreferences.getInboxBadge(activityRef.get())));
                badge.setVisibility(View.VISIBLE);
            }

            if (PushPreferences.getInboxBadge(activityRef.get()) == 0 || !PushPreferences.getInboxBadgeEnabled(activityRef.get())) {
                badge.setVisibility(View.GONE);
            } else {
                if (PushPreferences.getInboxBadgeBackground(activityRef.get()) != -1) {
                    // mutate gives this view its own drawable state, so the colour change does not
                    // reach other views sharing the same drawable.
                    GradientDrawable shape =  (GradientDrawable) badge.getBackground().mutate();
                    shape.setColor(PushPreferences.getInboxBadgeBackground(activityRef.get()));
                }

                if (PushPreferences.getInboxBadgeForeground(activityRef.get()) != -1) {
                    badge.setTextColor(PushPreferences.getInboxBadgeForeground(activityRef.get()));
                }
            }
        }
    }

    /**
     * Applies the configured inbox icon and click handler to the button. The icon name is looked
     * up as a drawable, then as a mipmap, and separately as a colour for a tint; getIdentifier
     * returns 0 when a name is not found, and that lookup is then skipped.
     */
    public final void setupInboxButtonListener(ImageButton inboxButton, final WeakReference<Activity> activity) {
        if ((inboxButton != null) && (activityRef.get() != null)) {
            Resources resources = activityRef.get().getResources();

            if (PushPreferences.getInboxIcon(activityRef.get()) != null) {
                int drawableId = resources.getIdentifier(PushPreferences.getInboxIcon(activityRef.get()), "drawable", activityRef.get().getPackageName());
                if (drawableId == 0) {
                    drawableId = resources.getIdentifier(PushPreferences.getInboxIcon(activityRef.get()), "mipmap", activityRef.get().getPackageName());
                }

                if (drawableId != 0) {
                    inboxButton.setImageResource(drawableId);
                }

                int colorId = resources.getIdentifier(PushPreferences.getInboxIcon(activityRef.get()), "color", activityRef.get().getPackageName());

                if (colorId != 0) {
                    inboxButton.setColorFilter(resources.getColor(colorId));
                }
            }

            // The listener keeps only a weak reference, so the button does not keep the activity
            // alive; a click after the activity is gone does nothing.
            inboxButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   if (activity.get() != null) {
                                                       openInbox(activity.get());
                                                   }
                                               }
                                           }
            );
        }
    }

    /**
     * Configuration holder whose public fields callers set directly or through the setters.
     * registerApp and applyDefaults register the lifecycle callbacks, build runs for each created
     * activity, applySettings and saveSettings persist the fields, and restore rebuilds a
     * connector from stored preferences.
     */
    public static class Builder {

        public String notificationActivity;
        public String inboxUnavailableMessage;
        public String inboxIcon;
        public final String appId;
        public final String appSecret;
        /**
         * Set of public keys; the constructor adds a built-in one, and duplicates are ignored.
         */
        public Set<String> publicKeys = new HashSet<String>();
        public String senderId;
        public String notificationChannelName;

        /**
         * Used only when usingOwnNotificationChannel is true; then each channel is registered and
         * the two names are stored as the app's default and priority channels.
         */
        public ArrayList<NotificationChannel> notificationChannels;
        public String ownDefaultChannel = "";
        public String ownPriorityChannel = "";

        public boolean notificationDotsEnabled = true;

        public WebViewListener webViewListener;
        public ContextRegistry inAppListener;
        public BadgeCountListener badgeCountListener;
        public BadgeListener badgeListener;
        public MessageListener2 inboxMessagesListener;
        public InboxListener inboxListener;
        public PushListener pushListener;
        public ActionListener actionListener;
        public MessageListener messageListener;

        public String serverUrl;
        /**
         * Defaults to true only when the constructor receives a non-empty app secret.
         */
        public boolean gcmEnabled;
        public boolean defaultXmpp = false;
        public boolean inappEnabled;
        public boolean extraFlag = false;
        public boolean requestPermissions;
        public boolean debugEnabled = false;
        public boolean inboxEnabled = false;
        public boolean logsEnabled = false;
        public boolean encryptedMessagesEnabled = false;
        public boolean logIntentsEnabled;
        public boolean geoEnabled;
        public boolean promptTurnLocation;
        public boolean beaconEnabled;
        public int locationCheckTimeout;
        public long locationUpdateTimeout;
        public int locationDistance;

        public String inAppTitle;
        public String inAppText;

        public float beaconScanTime;
        public float beaconScanInterval;
        public float beaconForegroundTimeout;
        public float beaconBackgroundTimeout;
        public float beaconForegroundScan;
        public float beaconBackgroundScan;
        public float beaconExitDelay;
        public int tagStoreLimit;
        public int impStoreLimit;
        public int sessionStoreLimit;
        /**
         * VISIBILITY is stored as the batching flag by saveSettings; INSTANT is stored as false.
         */
        public ActivityEventSink.Mode tagVisibility;
        public ActivityEventSink.Mode impVisibility;
        public boolean attributionsEnabled;
        public boolean startSessionEnabled;
        public boolean startForegroundSessionEnabled;
        public boolean immediatePushProcessing;
        public boolean showForegroundNotifications;
        public boolean lowPowerBeacons;
        public boolean lowPowerGeo;

        public boolean inboxBadgeEnabled = true;
        public boolean deliveryReceiptsEnabled = false;
        public String deliveryReceiptsCustom = "";
        /**
         * A value of -1 means the badge keeps its own colours.
         */
        public int inboxBadgeBackground = -1;
        public int inboxBadgeForeground = -1;
        public String wearNotificationBackground;
        public boolean inboxFullscreen = false;
        public boolean silent = false;
        public  Boolean usingOwnNotificationChannel = false;

        /**
         * An empty app secret disables push while leaving in-app enabled; for example ("key", "")
         * gives gcmEnabled false and inappEnabled true. A null secret throws on isEmpty.
         */
        public Builder(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
            this.inappEnabled = true;
            this.gcmEnabled = !appSecret.isEmpty();
            this.serverUrl = "https://api.push-service.example";
            // Location and beacon defaults; saveSettings writes them to preferences unchanged
            // unless a caller overrides the fields first.
            this.locationCheckTimeout = 30;
            this.locationUpdateTimeout = 30L;
            this.locationDistance = 500;
            this.beaconScanTime = 2.1F;
            this.beaconForegroundTimeout = 4.0F;
            this.beaconBackgroundTimeout = 4.0F;
            this.beaconForegroundScan = 2.1F;
            this.beaconBackgroundScan = 2.1F;
            this.beaconExitDelay = 13.0F;
            this.beaconScanInterval = 4.0F;
            this.tagStoreLimit = 1000;
            this.impStoreLimit = 1000;
            this.sessionStoreLimit = 1000;
            // The built-in key is stored upper-cased, so keys added later must use the same case
            // to be treated as duplicates by the set.
            this.publicKeys.add("30820122300d06092a864886f70d01010105000382010f003082010a0282010100ec36d639609b3734c60ac117e70da88918d26476a22a2d7612aee6eb86854dea3cc920bdf1ef6b40a2242bb63e5ec59730149615fb6b7a52a1ac856b00783d3af06f34af58c8366705f7b2dec099ac8a3224fea216b22378af0557ff14831a68a1c7da857fc34d857e4e21b70c8f67a8b91f5ffab2cfd691962776a64089a35fbea738dc8f833931a1687326eef705706050afd78384a4a2f57dd831c7e9f0202ac0d54cf828d57ff2fb28be5e466b07a8bab9b867094c3317fe7c850ef3356974a650267433d3f0314de4cb9330711e42a7b1e1f56733a6b8c5464852c51a78954432220b1e51dfa759428fb27400b13f2c1a183541e563be96025487b23a530203010001"
                    .toUpperCase());
            this.tagVisibility = ActivityEventSink.Mode.INSTANT;
            this.impVisibility = ActivityEventSink.Mode.INSTANT;
            this.attributionsEnabled = false;
            this.requestPermissions = true;
            // The prompt texts are copied at construction, so later changes to the statics do not
            // reach this builder.
            this.inAppTitle = PushConnector.getInAppTitle();
            this.inAppText = PushConnector.getInAppText();
            this.immediatePushProcessing = false;
            this.showForegroundNotifications = true;
            this.lowPowerGeo = false;
            this.promptTurnLocation = false;
            this.lowPowerBeacons = false;
            this.inboxBadgeEnabled = true;
            this.deliveryReceiptsEnabled = false;
            this.deliveryReceiptsCustom = "";
            this.inboxBadgeBackground = -1;
            this.inboxBadgeForeground = -1;
            this.notificationChannelName = "";
            this.inboxFullscreen = false;
            this.usingOwnNotificationChannel = false;
            this.silent = false;
        }

        /**
         * Rebuilds the connector from a plain context, for example when no activity is available.
         * It returns at once when a connector exists, the context is null or isContextValid
         * rejects it; the thrown exceptions only route to that return.
         */
        public static void restore(Context context) {
            if(instance != null) {
                return;
            }

            try {
                if (context == null) {
                    PushLog.log(PushConnector.getTag(), "Context to restore PushConnector is null");
                    throw new Exception("Context Error");
                }

                if (!PushPreferences.isContextValid(context)) {
                    throw new Exception("Context Error");
                }
            }
            catch (Exception ex) {
                return;
            }

            instance = new PushConnector(context);

            // Builder settings are reapplied and saved only when a builder is registered and no
            // server device id is stored yet; saveSettings then replaces the instance created just
            // above.
            if (PushConnector.getInstance() != null && TextUtils.isEmpty(PushPreferences.getServerDeviceId(context))) {
                PushConnector.getInstance().applySettings(context);
                PushConnector.getInstance().saveSettings(context);
            }

            // Batching modes come from stored flags, not from the builder, so restore works
            // without a registered builder.
            ActivityEventSink.Mode tagVisibility = PushPreferences.getPropertyTagBatching(context) ? ActivityEventSink.Mode.VISIBILITY : ActivityEventSink.Mode.INSTANT;
            ActivityEventSink.Mode impVisibility = PushPreferences.getPropertyImpBatching(context) ? ActivityEventSink.Mode.VISIBILITY : ActivityEventSink.Mode.INSTANT;
            ConnectionManager.getInstance().init(context, tagVisibility, impVisibility, PushPreferences.getPublicKeys(context), PushPreferences.getTagStoreLimit(context), PushPreferences.getImpStoreLimit(context));
            BadgeHelper.setSessionStoreLimit(PushPreferences.getSessionStoreLimit(context));

            // Without the core receiver registered, beacon and location services are left stopped.
            if (!CoreBroadcastReceiver.isRegistered(context)) {
                return;
            }

            if (PushPreferences.getBeaconEnabled(context) && CoreBroadcastReceiver.isBeaconRegistered(context)) {
                BeaconManager.getInstance().start(context.getApplicationContext());
            }

            if (PushPreferences.getGeoEnabled(context)) {
                ServiceLauncher.startLocationService(context.getApplicationContext());
            }
        }

        /**
         * Applies settings, requests permissions, reads the sender id resource, then either
         * rebinds listeners to the existing connector or runs full setup once and creates a new
         * one. The result is the static instance.
         */
        public PushConnector build(Activity activity) {
            // Display and inbox settings are written on each build, before the connector is
            // created or reused.
            applySettings(activity);


            // Location permission is asked for only when permission requests are enabled and geo
            // or beacons are on.
            if (activity != null && requestPermissions && (geoEnabled || beaconEnabled)) {
                PermissionManager.getInstance().requestPermissions(activity, PermissionManager.LOCATION_PERMISSIONS, PermissionManager.ACTION_LOCATION_CODE, inAppTitle, inAppText);
            }

            // On API 33 and later the notification permission is requested when silent is set.
            if (activity != null && silent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionManager.getInstance().requestPermissions(activity, PermissionManager.NOTIFICATION_PERMISSIONS, PermissionManager.ACTION_NOTIFICATION_CODE, PushConnector.notificationTitle, PushConnector.notificationText);

            }
            
            try {
                // A sender id found in the "gcm_defaultSenderId" string resource overrides the
                // stored one; a null activity or a lookup failure is caught and logged.
                int resourceId = activity.getResources().getIdentifier("gcm_defaultSenderId", "string", activity.getPackageName());
                if (resourceId != 0) {
                    String jsonSenderId = activity.getResources().getString(activity.getResources().getIdentifier("gcm_defaultSenderId", "string", activity.getPackageName()));
                    if (!jsonSenderId.equals(PushPreferences.getSenderId(activity))) {
                        PushPreferences.setSenderId(jsonSenderId, activity);
                    }
                }
            }
            catch (Exception ex) {
                PushLog.log("TAG", "Set sender from JSON failed with error " + ex.getMessage());
            }




            // Short path: a connector exists and full setup already ran, so only the tracker entry
            // and listeners are refreshed.
            if (PushConnector.instance != null && PushConnector.isInAppRequested()) {
                ActivityTracker.getInstance().activityCreated(activity);

                if (this.gcmEnabled || this.inappEnabled || this.inboxEnabled) {

                    if (this.messageListener != null) {
                        PushConnector.instance.setMessageListener(this.messageListener);
                    }

                    if (this.webViewListener != null) {
                        PushConnector.instance.setWebViewListener(this.webViewListener);
                    }

                }

                // At most one badge listener is bound: the BadgeListener if set, else the
                // BadgeCountListener, and only with the inbox enabled.
                if (this.inboxEnabled && this.badgeListener != null) {
                    PushConnector.instance.setBadgeListener(this.badgeListener);
                } else if (this.inboxEnabled && this.badgeCountListener != null) {
                    PushConnector.instance.setBadgeCountListener(this.badgeCountListener);
                }

                if (this.inAppListener != null) {
                    PushConnector.instance.setInAppListener(this.inAppListener);
                }

                if (this.inboxMessagesListener != null) {
                    PushConnector.instance.setInboxMessagesListener(this.inboxMessagesListener);
                }

                if (this.pushListener != null) {
                    PushConnector.instance.setPushListener(this.pushListener);
                }

                if (this.inboxListener != null) {
                    PushConnector.instance.setInboxListener(this.inboxListener);
                }

                if (this.actionListener != null) {
                    PushConnector.instance.setActionListener(this.actionListener);
                }

                return PushConnector.instance;
            } else {

                // Full path: saveSettings persists the remaining settings and replaces the static
                // instance, then networking, the store limit, beacons and geo start and the
                // requested flag is raised so later builds take the short path.
                saveSettings(activity);

                ConnectionManager.getInstance().init(activity, tagVisibility, impVisibility, publicKeys, tagStoreLimit, impStoreLimit);
                BadgeHelper.setSessionStoreLimit(sessionStoreLimit);

                if (beaconEnabled) {
                    BeaconManager.getInstance().start(activity.getApplicationContext());
                }

                if (geoEnabled) {
                    ServiceLauncher.startLocationService(activity.getApplicationContext());
                }

                PushConnector.setInAppRequested(true);
                ActivityTracker.getInstance().activityCreated(activity);
            }

            // Listeners are bound here onto the connector that saveSettings just created; the
            // message and web view listeners were already set inside saveSettings.
            if (this.inboxEnabled && this.badgeListener != null) {
                PushConnector.instance.setBadgeListener(this.badgeListener);
            } else if (this.inboxEnabled && this.badgeCountListener != null) {
                PushConnector.instance.setBadgeCountListener(this.badgeCountListener);
            }

            if (this.inAppListener != null) {
                PushConnector.instance.setInAppListener(this.inAppListener);
            }



            if (this.inboxMessagesListener != null) {
                PushConnector.instance.setInboxMessagesListener(this.inboxMessagesListener);
            }

            if (this.pushListener != null) {
                PushConnector.instance.setPushListener(this.pushListener);
            }

            if (this.inboxListener != null) {
                PushConnector.instance.setInboxListener(this.inboxListener);
            }

            if (this.actionListener != null) {
                PushConnector.instance.setActionListener(this.actionListener);
            }


            return PushConnector.instance;
        }


        /**
         * Writes the geo and beacon preferences from the application context, then runs
         * applyDefaults.
         */
        public void registerApp(Application app) {
            PushPreferences.setGeoEnabled(app.getApplicationContext(), this.geoEnabled);
            PushPreferences.setBeaconEnabledPreference(app.getApplicationContext(), this.beaconEnabled);
            PushPreferences.setBeaconEnabled(app.getApplicationContext(), silent);
            applyDefaults(app);
        }


        /**
         * Persists inbox, badge, geo and key settings and refreshes the static application
         * context; it does not create a connector. Own channels are registered only when both the
         * flag and the channel list are set.
         */
        public void applySettings(Context context) {

            if (usingOwnNotificationChannel && notificationChannels != null) {


                PushPreferences.setUsingOwnNotificationChannel(true, context);
                PushPreferences.setOwnDefaultChannel(ownDefaultChannel, context);
                PushPreferences.setOwnPriorityChannel(ownPriorityChannel, context);

                for (NotificationChannel notificationChannel : notificationChannels) {

                    NotificationChannels.addChannel(context, notificationChannel);
                }
            }

            if (context != null) {
                appContext = new WeakReference<>(context.getApplicationContext());
            }
            PushPreferences.setInboxEnabled(this.inboxEnabled, context);
            PushPreferences.setInboxIcon(this.inboxIcon, context);
            PushPreferences.setInboxBadgeEnabled(this.inboxBadgeEnabled, context);
            PushPreferences.setDeliveryReceiptsEnabled(this.deliveryReceiptsEnabled, context);
            PushPreferences.setDeliveryReceiptsCustom(this.deliveryReceiptsCustom, context);
            PushPreferences.setInboxBadgeBackground(this.inboxBadgeBackground, context);
            PushPreferences.setInboxBadgeForeground(this.inboxBadgeForeground, context);
            PushPreferences.setDebugEnabled(this.debugEnabled, context);
            PushPreferences.setNotificationActivity(this.notificationActivity, context);
            PushPreferences.setSenderId(this.senderId, context);
            PushPreferences.setWearNotificationBackground(this.wearNotificationBackground, context);
            PushPreferences.setGeoEnabled(context, this.geoEnabled);
            PushPreferences.setBeaconEnabledPreference(context, this.beaconEnabled);
            PushPreferences.setRequestPermissions(this.requestPermissions, context);
            PushPreferences.setPublicKeys(this.publicKeys, context);

            if (!TextUtils.isEmpty(this.inboxUnavailableMessage)) {
                PushPreferences.setInboxUnavailableMessage(this.inboxUnavailableMessage, context);
            }

            PushPreferences.setDefaultGeoXmpp(this.defaultXmpp, context);
            PushPreferences.setDefaultBeaconXmpp(this.defaultXmpp, context);
            PushPreferences.setNotificationDotsEnabled(this.notificationDotsEnabled, context);
        }

        /**
         * Persists push, location, beacon, batching, server and session settings, then replaces
         * the static instance with a new connector. None of the previous connector's fields are
         * copied to it.
         */
        public void saveSettings(Context context) {
            PushPreferences.setGcmEnabled(this.gcmEnabled, context);
            PushPreferences.setInappEnabled(this.inappEnabled, context);
            PushPreferences.setLowPowerGeo(context, this.lowPowerGeo);
            PushPreferences.setPromptTurnLocation(context, this.promptTurnLocation);
            PushPreferences.setLowPowerBeacons(context, this.lowPowerBeacons);
            PushPreferences.setFallbackSenderId(this.appSecret, context);
            PushPreferences.setLocationCheckTimeout(locationCheckTimeout, context);
            PushPreferences.setLocationUpdateTimeout(locationUpdateTimeout, context);
            PushPreferences.setLocationDistance(locationDistance, context);
            PushPreferences.setBeaconScanTime(beaconScanTime, context);
            PushPreferences.setBeaconScanInterval(beaconScanInterval, context);
            PushPreferences.setBeaconForegroundTimeout(beaconForegroundTimeout, context);
            PushPreferences.setBeaconForegroundScan(beaconForegroundScan, context);
            PushPreferences.setBeaconBackgroundTimeout(beaconBackgroundTimeout, context);
            PushPreferences.setBeaconBackgroundScan(beaconBackgroundScan, context);
            PushPreferences.setBeaconExitDelay(beaconExitDelay, context);
            PushPreferences.setAttributionsEnabled(attributionsEnabled, context);
            // Batching is stored as a boolean: true for VISIBILITY, false for INSTANT.
            PushPreferences.setPropertyTagBatching(tagVisibility == ActivityEventSink.Mode.VISIBILITY, context);
            PushPreferences.setPropertyImpBatching(impVisibility == ActivityEventSink.Mode.VISIBILITY, context);
            PushPreferences.setTagStoreLimit(tagStoreLimit, context);
            PushPreferences.setImpStoreLimit(impStoreLimit, context);
            PushPreferences.setSessionStoreLimit(sessionStoreLimit, context);
            PushPreferences.setServerUrl(this.serverUrl, context);
            PushPreferences.setServerAppKey(this.appId, context);
            PushPreferences.setLogsEnabled(this.logsEnabled, context);
            PushPreferences.setEncryptedMessagesEnabled(this.encryptedMessagesEnabled, context);
            PushPreferences.setLogIntentsEnabled(this.logIntentsEnabled, context);
            PushPreferences.setStartSessionEnabled(this.startSessionEnabled, context);
            PushPreferences.setStartForegroundSessionEnabled(this.startForegroundSessionEnabled, context);
            PushPreferences.recordMainActivity(context);
            PushPreferences.setImmediatePushProcessing(this.immediatePushProcessing, context);
            PushPreferences.setShowForegroundNotifications(this.showForegroundNotifications, context);
            PushPreferences.setNotificationChannelName(this.notificationChannelName, context);
            PushPreferences.setInboxFullscreen(this.inboxFullscreen, context);

            // The connector is created after all preferences are written, because its constructor
            // reads them to decide whether to create the session manager and start geo.
            PushConnector connector = PushConnector.instance = new PushConnector(context);
            if (this.gcmEnabled || this.inappEnabled || this.inboxEnabled) {
                if (this.messageListener != null) {
                    connector.setMessageListener(this.messageListener);
                }

                if (this.webViewListener != null) {
                    PushConnector.instance.setWebViewListener(this.webViewListener);
                }
            }
        }

        /**
         * Registers the builder and the lifecycle callbacks. Each call registers a new callbacks
         * object with the Application, so repeated calls would forward every lifecycle event once
         * per call.
         */
        public void applyDefaults(Application application) {

            // Without both the own-channel flag and a channel list, only the channel name is
            // stored.
            if (usingOwnNotificationChannel && notificationChannels != null) {



                PushPreferences.setUsingOwnNotificationChannel(true, application.getApplicationContext());

                for (NotificationChannel notificationChannel : notificationChannels) {
                    NotificationChannels.addChannel(application.getApplicationContext(), notificationChannel);
                }
            } else {
                PushPreferences.setNotificationChannelName(notificationChannelName, application.getApplicationContext());
            }

            // Set before registering callbacks, because onActivityCreated builds through this
            // builder.
            PushConnector.setBuilder(this);

            lifecycleCallbacks = new ActivityCallbacks();
            lifecycleCallbacks.register(application);
        }

        public Builder setSenderId(String senderId) {
            this.senderId = senderId;
            return this;
        }

        /**
         * The flag is read by build for the notification permission request and stored by
         * registerApp.
         */
        public Builder setSilent(boolean remoteEnabled) {
            this.silent = remoteEnabled;
            return this;
        }

        public Builder setCallback(WebViewListener callback) {
            this.webViewListener = callback;
            return this;
        }

        /**
         * Only the class name is kept; applySettings stores it as the notification activity.
         */
        public Builder setInboxClass(Class activity) {
            this.notificationActivity = activity.getName();
            return this;
        }
    }
}
