/*
 * Discovers initializer classes listed in the startup provider's manifest meta-data and creates
 * each one once, creating its dependencies first. One instance per process is built lazily under a
 * shared lock. It holds the application context, the set of discovered classes, and a map from
 * each class to the value its create call returned. initializeFromProvider reads the meta-data and
 * hands it to discoverComponents, which loads every key whose value matches the startup marker and
 * then initializes those classes. Later calls to get or initializeComponent return the cached
 * result or build it on demand, and an in-progress set rejects dependency cycles.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.startup.InitializationProvider;
import androidx.startup.R;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Initializer for components that need to be initialized very early on in an app's
 * process.
 *
 */
public final class AppInitializer {

    /**
     * Label for the trace section that wraps meta-data discovery.
     */
    private static final String SECTION_NAME = "Startup";
    // Using a volatile double-check locking implementation to ensure
    // lazy initialization for our AppInitializer.
    @SuppressLint("StaticFieldLeak")
    public static volatile AppInitializer instance;
    // Synchronization lock
    public static final Object LOCK = new Object();
    // Context
    public final Context context;
    // Discovered components.
    public final Set<Class<? extends Initializer<?>>> discoveredComponents;
    // Initialized components.
    public final Map<Class<?>, Object> initializedComponents;

    public AppInitializer(@NonNull Context context) {
        // Keeps the application context rather than the caller's, so the static instance does not
        // hold a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
        discoveredComponents = new HashSet<>();
        initializedComponents = new HashMap<>();
    }

    /**
     * @param context The application context associated with this {@link Initializer}.
     */
    @NonNull
    public static AppInitializer getInstance(@NonNull Context context) {
        // Double-checked locking: the unlocked read skips the lock once the volatile field is set,
        // and the second check inside the lock stops two racing threads from each building an
        // instance; only the first caller's context is used.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }

        return instance;
    }

    public void initializeFromProvider() {
        try {
            Trace.beginSection(SECTION_NAME);
            // Looks up this package's own entry for the startup provider; GET_META_DATA is needed
            // for the metaData bundle below to be filled in.
            ComponentName providerName = new ComponentName(context.getPackageName(),
                    InitializationProvider.class.getName());
            ProviderInfo providerInfo = context.getPackageManager().getProviderInfo(providerName,
                    PackageManager.GET_META_DATA);

            // Discover all @Initializer components.
            Bundle metadata = providerInfo.metaData;
            discoverComponents(metadata);
        } catch (PackageManager.NameNotFoundException exception) {
            throw new StartupException(exception);
        } finally {
            Trace.endSection();
        }
    }

    public void discoverComponents(Bundle metadata) {
        // Only meta-data entries whose value equals this resource string are treated as
        // initializer class names.
        String startup = context.getString(R.string.androidx_startup);
        // A null bundle means nothing is discovered or initialized.
        if (metadata != null) {
            try {
                Set<Class<?>> components = new HashSet<>();
                for (String key : metadata.keySet()) {
                    String value = metadata.getString(key, null);
                    if (startup.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        // Loadable classes that do not implement Initializer are skipped; a name
                        // that cannot be loaded throws instead.
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            Class<? extends Initializer<?>> component =
                                    (Class<? extends Initializer<?>>) clazz;
                            discoveredComponents.add(component);
                        }
                    }
                }
                // Runs under the same lock as the public initializeComponent, so it cannot
                // interleave with on-demand lookups; all discovered classes share one in-progress
                // set.
                synchronized (LOCK) {
                    for (Class<? extends Initializer<?>> component : discoveredComponents) {
                        initializeComponent(component, components);
                    }
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    /**
     * Initializes and returns an instance of the {@link Initializer} class.
     *
     * @param component The {@link Initializer} to initialize.
     * @param <T>       The type to be initialized.
     */
    @NonNull
    public <T> T initializeComponent(@NonNull Class<? extends Initializer<?>> component) {
        synchronized (LOCK) {
            // Fast path for cached values; a component whose create returned null falls through to
            // the two-argument call, which finds its key and returns that null.
            T result = (T) initializedComponents.get(component);
            if (result == null) {
                result = initializeComponent(component, new HashSet<Class<?>>());
            }
            return result;
        }
    }

    /**
     * Both callers in this class hold LOCK when calling this; it reads and writes the shared map
     * with no locking of its own.
     */
    public final <T> T initializeComponent(@NonNull Class<? extends Initializer<?>> component,
            @NonNull Set<Class<?>> initializing) {
        boolean isTracingEnabled = Trace.isTracing();
        try {
            if (isTracingEnabled) {
                Trace.beginSection(component.getSimpleName());
            }

            // The set holds the chain now being built, e.g. A depends on B and B on A: building A
            // adds A, recursion into B adds B, B's dependency A is found here and this throws,
            // reaching the caller wrapped by the enclosing calls' catch blocks.
            if (initializing.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.",
                        component.getName()
                );
                throw new IllegalStateException(message);
            }

            T result;
            if (!initializedComponents.containsKey(component)) {
                initializing.add(component);
                try {
                    // Needs a no-argument constructor; failures here, in dependencies or in create
                    // are wrapped in StartupException below.
                    Object instance = component.getDeclaredConstructor().newInstance();
                    Initializer<?> initializer = (Initializer<?>) instance;

                    List<Class<? extends Initializer<?>>> dependencies =
                            initializer.dependencies();


                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> clazz : dependencies) {
                            // Dependencies are built and cached before this component's create
                            // runs; their values are only stored in the map, not passed in.
                            if (!initializedComponents.containsKey(clazz)) {
                                initializeComponent(clazz, initializing);
                            }
                        }
                    }

                    result = (T) initializer.create(context);
                    // Removed before caching, so a later path reaching this class sees it in the
                    // map rather than failing the cycle check.
                    initializing.remove(component);
                    initializedComponents.put(component, result);

                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }

            } else {
                result = (T) initializedComponents.get(component);
            }

            return result;
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Retrieve {@link Initializer#create(Context)}.
     */
    @NonNull
    public <T> T get(@NonNull Class<? extends Initializer<T>> component) {
        return initializeComponent(component);
    }

    /**
     * Returns true if a particular @Initializer is discovered.
     */
    public boolean isDiscovered(@NonNull Class<? extends Initializer<?>> component) {
        // True only for classes recorded by discoverComponents; components built on demand through
        // get are never added to this set.
        return discoveredComponents.contains(component);
    }
}
