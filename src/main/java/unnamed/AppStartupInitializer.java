/*
 * Wires app startup in the constructor. It hands the app context to the ConfigStore singleton,
 * then registers the AppStateTracker and adds a StartupListener to it. When a sessions manager is
 * given, it also prepares the app start trace and runs its task on the background executor. Gauge
 * collection starts last, in every case.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

public class AppStartupInitializer {

    public AppStartupInitializer(AppHandle app, SessionsManager sessionsManager,
                                 Executor backgroundExecutor) {
        final Context context = app.getContext();

        ConfigStore.getInstance().setContext(context);

        AppStateTracker stateTracker = AppStateTracker.getInstance();
        stateTracker.register(context);

        stateTracker.addListener(new StartupListener());

        // With a null sessions manager no trace is created and the executor is never used, but
        // gauge collection below still starts.
        if (sessionsManager != null) {
            AppStartTrace trace = AppStartTrace.k();
            trace.A(context);

            backgroundExecutor.execute(new AppStartTrace.c(trace));
        }

        SessionManager.getInstance().initializeGaugeCollection();
    }
}
