package com.ixledor.gta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.ixledor.gta.app.states.StateDailyBonus;
import com.ixledor.gta.app.states.StateDailyBonusConfirmation;

import resources.R;

/**
 * The start command (README "Start"): the manifest's application and launcher activity, its
 * button pressed and storage granted as a user would, then the main looper run for start.seconds
 * (default 10) while each state the state machine enters is printed, with the stand-in backend
 * (stubs/standin) answering on loopback; a PNG of the screen goes to
 * target/start.png. Not a test: surefire runs it only when named (-Dtest=StartRun).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartRun {

    @Test
    public void start() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        System.out.println("[start] stand-in backend on localhost:" + standin.StandInBackend.DEFAULT_PORT);
        try {
            run();
        } finally {
            System.out.println("[start] backend calls: " + backend.calls);
            backend.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = launchApp(app);

        long seconds = Long.getLong("start.seconds", 10L);
        Object last = null;
        java.util.Set<Integer> tapped = new java.util.HashSet<>();
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            // The backend answers on other threads in real time, so the looper's clock keeps pace with it.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame(activity);
            Object state = currentState();
            if (state != null && state != last) {
                System.out.println("[start] " + ms + " ms: state entered: " + state.getClass().getSimpleName() + " (id " + state.getClass().getMethod("getStateId").invoke(state) + ")");
            }
            last = state;
            tapDailyBonus(activity, state, tapped);
        }
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() == null) {
                System.out.println("[start] started outside the app: " + next);
                continue;
            }
            activity = launch(next);
        }
        screenshot(activity, new File("target/start.png"));
    }

    /** The user at the daily bonus popup: the wheel's spin button, then the confirmation's collect button, each once, as soon as it shows. */
    static void tapDailyBonus(Activity activity, Object state, java.util.Set<Integer> tapped) {
        int id = state instanceof StateDailyBonus ? StateDailyBonus.BUTTON_START
                : state instanceof StateDailyBonusConfirmation ? StateDailyBonusConfirmation.BUTTON_COLLECT : 0;
        // A tap on a state that is busy (still animating in) is dropped by the app (ViewBase.onClick): a user taps again once it takes input.
        if (id != 0 && !tapped.contains(id) && ((unnamed.ViewState) state).isInputReady() && tap(activity, id)) {
            tapped.add(id);
        }
    }

    /** Taps the button with the widget id as its view's tag when it shows and is enabled, as a finger would; false if it does not. */
    static boolean tap(Activity activity, int id) {
        View button = button(activity, id);
        if (button == null || !button.isEnabled()) {
            return false;
        }
        System.out.println("[start] tapping " + button.getClass().getSimpleName() + " " + id);
        return button.performClick();
    }

    /** A finger's tap at the centre of the shown view with the widget id as its tag, dispatched through the window (ShopTest.touch); false if none shows. */
    static boolean touch(Activity activity, int id) {
        View view = button(activity, id);
        return view != null && ShopTest.touch(LobbyGameTest.onScreen(view));
    }

    /** The button with the widget id as its view's tag, once it shows. */
    static View button(Activity activity, int id) {
        View button = activity.findViewById(android.R.id.content).findViewWithTag(id);
        return button != null && button.isShown() ? button : null;
    }

    /** Robolectric binds no service by itself: the manifest's downloader service answers a bind as Android's would. */
    public static void bindServices(Application app) {
        Intent bind = new Intent(app, com.rennonex.downloader.base.DownloaderService.class);
        // The binding is in place before create() idles the looper, which may run a bind left by an earlier app run.
        org.robolectric.android.controller.ServiceController<com.rennonex.downloader.base.DownloaderService> service =
                Robolectric.buildService(com.rennonex.downloader.base.DownloaderService.class, bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.get().onBind(bind));
        service.create();
    }

    /**
     * The manifest's content providers, created as Android creates them when the process starts
     * (androidx.startup's InitializationProvider runs the manifest's initializers: WorkManager,
     * ProcessLifecycleOwner). Robolectric has made the Application already, so they come just after
     * its onCreate. The libraries' process-wide singletons from an earlier launch in this JVM are
     * dropped first, as a new process has none.
     */
    public static void createProviders(Application app) throws Exception {
        // The app's main process, which Android names after the package when the manifest names none (Robolectric
        // names none): WorkManager runs work only in it.
        app.getApplicationInfo().processName = app.getPackageName();
        org.robolectric.shadows.ShadowApplication.setProcessName(app.getPackageName());
        setStatic(androidx.startup.AppInitializer.class, "sInstance", null);
        setStatic(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance", null);
        setStatic(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        ((java.util.concurrent.atomic.AtomicBoolean) field(androidx.lifecycle.LifecycleDispatcher.class, "initialized").get(null)).set(false);
        Object process = androidx.lifecycle.ProcessLifecycleOwner.get();
        field(process.getClass(), "startedCounter").set(process, 0);
        field(process.getClass(), "resumedCounter").set(process, 0);
        field(process.getClass(), "pauseSent").set(process, true);
        field(process.getClass(), "stopSent").set(process, true);
        // The applications of earlier launches observed the old process's lifecycle; this process's is
        // observed by this application alone (AndroidApplication.onCreate added it to the old one).
        androidx.lifecycle.LifecycleRegistry registry = new androidx.lifecycle.LifecycleRegistry((androidx.lifecycle.LifecycleOwner) process);
        field(process.getClass(), "registry").set(process, registry);
        if (app instanceof androidx.lifecycle.LifecycleObserver) {
            registry.addObserver((androidx.lifecycle.LifecycleObserver) app);
        }
        for (android.content.pm.ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            System.out.println("[start] creating provider " + info.name);
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(android.content.ContentProvider.class)).create(info);
        }
    }

    private static java.lang.reflect.Field field(Class<?> cls, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }

    /** The manifest's launcher activity, its button pressed and storage granted, then each activity it starts. */
    public static Activity launchApp(Application app) throws Exception {
        return launchApp(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The same with the intent that opens the app (a link's or a notification's). */
    public static Activity launchApp(Application app, Intent intent) throws Exception {
        System.out.println("[start] application " + app.getClass().getName());
        // A new process: no engine from an earlier launch in this JVM (MainActivity creates one only when there is none).
        endEarlierApp(app);
        unnamed.Engine.instance = null;
        // Nor the push SDK's connector and its connection (it registers the device once a process).
        unnamed.PushConnector.instance = null;
        unnamed.PushConnector.isInAppRequested = false;
        unnamed.PushConnector.inboxOpened = false;
        unnamed.ConnectionManager.instance = null;
        // Nor the support SDK's (its search context).
        unnamed.SupportSdk.instance = new unnamed.SupportSdk();
        started.clear();

        createProviders(app);
        bindServices(app);
        Activity activity = launch(intent);

        // With the permissions granted (a later start) the launcher forwards at once: there is no button to press.
        View button = activity.findViewById(R.id.askPermissionsButton);
        if (button != null && !activity.isFinishing()) {
            System.out.println("[start] pressing the launcher's button");
            button.performClick();
            String[] asked = shadowOf(activity).getLastRequestedPermission() != null
                    ? shadowOf(activity).getLastRequestedPermission().requestedPermissions : null;
            if (asked != null) {
                System.out.println("[start] granting " + String.join(", ", asked));
                shadowOf(app).grantPermissions(asked);
                int[] granted = new int[asked.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
            }
        }
        // The launcher has forwarded and finished: Android stops and destroys it.
        if (activity.isFinishing()) {
            ActivityController<? extends Activity> launcher = controller(activity);
            launcher.pause().stop().destroy();
            started.remove(launcher);
        }
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() == null) {
                System.out.println("[start] started outside the app: " + next);
                continue;
            }
            activity = launch(next);
        }

        launchedApp = unnamed.Engine.getInstance() != null ? unnamed.Engine.getInstance().getApp() : null;
        launchedApplication = app;
        return activity;
    }

    /** The app and the application of the last launch in this JVM (an earlier test's, or this test's first start). */
    static unnamed.AppContext launchedApp;
    static Application launchedApplication;

    /**
     * The app of an earlier launch in this JVM ends with its process: its calls are cancelled and it
     * sends no more, and an earlier test's application no longer hears the process come to the
     * foreground. Else it runs on into this launch: its calls, retried after its stand-in stopped,
     * reach this launch's stand-in on the same port, which answers its tokens 401, and its session's
     * end (the user reset, the login again through the welcome screen) runs in the middle of this
     * launch, through the statics it shares with this launch's app (Prefs, DialogFactory follow the
     * newest application). What its ended calls hand to the main thread runs before this app exists (or,
     * before a test's set-up, EndEarlierTestsApp drops it; the app then has none).
     */
    static void endEarlierApp(Application app) throws InterruptedException {
        if (launchedApplication != null && launchedApplication != app) {
            androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().removeObserver((androidx.lifecycle.LifecycleObserver) launchedApplication);
        }
        if (launchedApp != null) {
            // Until its last answers are handled, what it stores (its user model's login, through the static Prefs,
            // which follows the newest application) goes to its own preferences: in this launch's, a stored login
            // the new stand-in does not know made the start end at the welcome screen.
            unnamed.Prefs.init(launchedApplication);
            okhttp3.Dispatcher calls = ((com.rennonex.app.core.network.AndroidUrlRequester) launchedApp.getHttpClient()).client.dispatcher();
            calls.cancelAll();
            calls.executorService().shutdownNow();
            calls.executorService().awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
            java.util.concurrent.ThreadPoolExecutor background = (java.util.concurrent.ThreadPoolExecutor) unnamed.AsyncExecutors.BACKGROUND;
            for (int ms = 0; ms < 5000 && background.getActiveCount() > 0; ms += 10) {
                Thread.sleep(10);
            }
            // Its downloads too: what a download's end hands on (a rebind of the downloader service) happens now.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof unnamed.DownloadWorker) {
                    ((unnamed.DownloadWorker) thread).cancel();
                    thread.join(5000);
                }
            }
            if (app != null) {
                shadowOf(Looper.getMainLooper()).idle();
                unnamed.Prefs.init(app);
            }
        }
        launchedApp = null;
        launchedApplication = null;
    }

    /** The activities started and not yet destroyed, oldest first. */
    static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> started = new java.util.ArrayList<>();

    /** The controller that drives the activity's lifecycle as Android does (a user leaves the app and comes back). */
    static ActivityController<? extends Activity> controller(Activity activity) {
        return started.stream().filter(c -> c.get() == activity).findFirst().get();
    }

    /** Starts the intent's activity; then, as Android does, an earlier one that has finished is stopped and destroyed. */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[start] starting " + cls.getSimpleName());
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        System.out.println("[start] " + cls.getSimpleName() + (activity.isFinishing() ? " finished" : " shows"));
        started.removeIf(earlier -> earlier.get().isDestroyed());
        for (org.robolectric.android.controller.ActivityController<? extends Activity> earlier : new java.util.ArrayList<>(started)) {
            if (earlier.get().isFinishing()) {
                earlier.pause().stop().destroy();
                started.remove(earlier);
            }
        }
        started.add(controller);
        return activity;
    }

    /** The state machine's current state, through the engine the program created (null before). */
    private static Object currentState() throws Exception {
        Class<?> engineClass;
        try {
            engineClass = Class.forName("unnamed.Engine");
        } catch (ClassNotFoundException e) {
            return null;
        }
        Object engine = engineClass.getMethod("getInstance").invoke(null);
        if (engine == null) {
            return null;
        }
        Object machine = engine.getClass().getMethod("getStateMachine").invoke(engine);
        if (machine == null) {
            return null;
        }
        Method current = machine.getClass().getMethod("getCurrentState");
        return current.invoke(machine);
    }

    /** A frame of the screen, as a display draws one (Robolectric's window has no surface): an animation view advances as it is drawn. */
    static Bitmap drawFrame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void screenshot(Activity activity, File file) throws Exception {
        Bitmap bitmap = drawFrame(activity);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen of " + activity.getClass().getSimpleName() + " written to " + file.getPath());
    }
}
