/*
 * Collects beacon add and remove requests and background or foreground switches in a FIFO queue.
 * The queue drains on the handler's thread only when a context, the beacon preference and a bound
 * target are all present. init must run first; until it stores a context, processQueue posts
 * nothing. On Android O and later, startBeaconService hands the current activity to
 * BeaconLocationReceiver and counts as bound at once. Below O, it binds BeaconLocationService, and
 * onServiceConnected replays whatever queued up meanwhile, in order.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Pair;

import ie.nordavex.extremepush.beacons.BeaconLocationReceiver;
import ie.nordavex.extremepush.beacons.BeaconLocationService;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Queues beacon actions and forwards them to the beacon service, or to the beacon
 * receiver on Android O and later.
 */
public class BeaconServiceController {

    /**
     * Action codes stored as the first element of each queued pair and switched on in
     * processQueue.
     */
    private static final int ADD_BEACON = 0;
    private static final int REMOVE_BEACON = 1;
    private static final int BACKGROUND = 2;
    private static final int FOREGROUND = 3;
    private static final String TAG = "BeaconServiceController";

    public static BeaconServiceController instance;

    public BeaconLocationService locationService;
    /**
     * Below O this is true only between a successful onServiceConnected and a disconnect; on O and
     * later startBeaconService sets it directly.
     */
    public boolean bound = false;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // A binder of any other type makes this cast throw; the catch leaves bound false,
                // so queued actions wait.
                BeaconLocationService.a binder = (BeaconLocationService.a) iBinder;
                locationService = binder.a();
                bound = true;
                PushLog.log(TAG, "Service bound");
                processQueue();
            } catch (Exception e) {
                PushLog.log(TAG, e.getMessage());
                bound = false;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bound = false;
        }
    };

    public Handler handler;
    /**
     * Actions in arrival order, each pairing an action code with the RangeKey it applies to.
     */
    public LinkedList<Pair<Integer, RangeKey>> pendingActions = new LinkedList<>();
    /**
     * Returns null until init, which makes processQueue exit before it touches the still-null
     * handler.
     */
    public WeakReference<Context> contextRef = new WeakReference<>(null);
    /**
     * Gates processQueue: true from construction on O and later; below O nothing drains until
     * enableBackground is called.
     */
    public boolean backgroundEnabled;

    public BeaconServiceController() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.backgroundEnabled = true;
        } else {
            this.backgroundEnabled = false;
        }
    }

    public static BeaconServiceController getInstance() {
        if (instance == null) {
            instance = new BeaconServiceController();
        }
        return instance;
    }

    public void init(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one, and queued actions run there.
        handler = new Handler();
    }

    public void startBeaconService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // No binding on O and later: the receiver gets the current activity and the controller
            // counts as bound immediately.
            BeaconLocationReceiver.g().j(PushConnector.instance.activityRef.get());
            bound = true;
        } else {
            try {
                // Stops early, with only a log line, when the AltBeacon library is absent, instead
                // of starting a service that needs it.
                Class.forName("org.altbeacon.beacon.Beacon");
                Intent intent = new Intent(context, BeaconLocationService.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(intent);
                // Binding delivers the binder to serviceConnection, which sets bound and drains
                // the queue.
                context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException | ClassNotFoundException ex) {
                PushLog.log(TAG, "Problem starting service");
            }
        }
    }

    public void addBeacon(RangeKey rangeKey) {
        pendingActions.add(Pair.create(ADD_BEACON, rangeKey));
        processQueue();
    }

    public void removeBeacon(RangeKey rangeKey) {
        pendingActions.add(Pair.create(REMOVE_BEACON, rangeKey));
        processQueue();
    }

    public void removeBeacons() {
        pendingActions.add(Pair.create(REMOVE_BEACON, new RangeKey("", null, null)));
        processQueue();
    }

    public void enableBackground() {
        this.backgroundEnabled = true;
    }

    public void enterBackground() {
        // BACKGROUND and FOREGROUND never read their RangeKey, and on O and later neither calls
        // anything.
        pendingActions.add(Pair.create(BACKGROUND, new RangeKey("", null, null)));
        processQueue();
    }

    public void enterForeground() {
        pendingActions.add(Pair.create(FOREGROUND, new RangeKey("", null, null)));
        processQueue();
    }


    public final void processQueue() {
        if (!backgroundEnabled) {
            return;
        }

        final Context context = contextRef.get();
        // With no context or beacons disabled in preferences, nothing is posted and actions wait
        // for a later call.
        if (context != null && PushPreferences.getBeaconEnabled(context)) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    final BeaconServiceController controller = BeaconServiceController.getInstance();

                    // When unbound the queue stays intact; the processQueue in onServiceConnected
                    // replays it later.
                    if (bound) {
                        while (!controller.pendingActions.isEmpty()) {
                            Pair<Integer, RangeKey> action = controller.pendingActions.poll();
                            if (action != null) {
                                // Example: on API 26, addBeacon(k) queues (0, k); this loop polls
                                // it and passes k.getKey() to the receiver's c, while below O the
                                // whole RangeKey goes to the service.
                                switch (action.first) {
                                    case ADD_BEACON:
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            BeaconLocationReceiver.g().c(action.second.getKey());
                                        } else {
                                            locationService.a(action.second);
                                        }
                                        break;
                                    case REMOVE_BEACON:
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            BeaconLocationReceiver.g().l(action.second.getKey());
                                        } else {
                                            locationService.d(action.second);
                                        }
                                        break;
                                    case BACKGROUND:
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                            locationService.b();
                                        }
                                        break;
                                    case FOREGROUND:
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                            locationService.c();
                                        }
                                        break;
                                }
                            }
                        }
                    } else {
                        PushLog.log(TAG, "Beacon Service is not bound");
                    }
                }
            });
        }
    }
}
