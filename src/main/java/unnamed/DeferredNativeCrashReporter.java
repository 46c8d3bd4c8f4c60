/*
 * Stands in for a native crash component that a ProviderListener may deliver later. Once the
 * provider delivers, the component is kept in an AtomicReference. Until then find returns a no-op
 * StoragePaths whose getters all return null, and isReady and contains return false. store does
 * not use the reference but queues its work with whenAvailable, so a session opened before the
 * component exists is still stored once it arrives.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredNativeCrashReporter implements NativeComponent {
    public static final StoragePaths NO_OP_COMPONENT = new NoOpNativeComponent();
    /**
     * Null until the provider delivers; each method reads it once into a local, so it works on one
     * consistent value even if it is set meanwhile.
     */
    public final AtomicReference<NativeComponent> nativeComponent = new AtomicReference<>(null);
    public final ProviderListener<NativeComponent> deferredNativeComponent;

    public DeferredNativeCrashReporter(ProviderListener<NativeComponent> providerListener) {
        this.deferredNativeComponent = providerListener;
        // Registered in the constructor so the reference is filled as soon as the component
        // exists.
        providerListener.whenAvailable(supplier -> onNativeComponentAvailable(supplier));
    }

    private void onNativeComponentAvailable(Supplier supplier) {
        CrashlyticsLogger.getInstance().debug("Crashlytics native component now available.");
        this.nativeComponent.set((NativeComponent) supplier.get());
    }

    @Override
    public StoragePaths find(String sessionId) {
        NativeComponent component = this.nativeComponent.get();
        return component == null ? NO_OP_COMPONENT : component.find(sessionId);
    }

    @Override
    public boolean isReady() {
        NativeComponent component = this.nativeComponent.get();
        return component != null && component.isReady();
    }

    @Override
    public void store(String sessionId, String generator, long startedAt, SessionMetadata sessionMetadata) {
        CrashlyticsLogger.getInstance().info("Deferring native open session: " + sessionId);
        // The lambda captures sessionId, generator, startedAt and the metadata, and passes them to
        // the component when the provider delivers it.
        this.deferredNativeComponent.whenAvailable(
                supplier -> ((NativeComponent) supplier.get()).store(sessionId, generator, startedAt, sessionMetadata));
    }

    @Override
    public boolean contains(String sessionId) {
        NativeComponent component = this.nativeComponent.get();
        return component != null && component.contains(sessionId);
    }

    /**
     * find returns this before the component exists, so callers must handle null from every
     * getter, getConfig included.
     */
    public static final class NoOpNativeComponent implements StoragePaths {
        public NoOpNativeComponent() {
        }

        @Override
        public File getBackupDir() {
            return null;
        }

        @Override
        public File getCacheDir() {
            return null;
        }

        @Override
        public SessionReport.Entry getConfig() {
            return null;
        }

        @Override
        public File getDataDir() {
            return null;
        }

        @Override
        public File getDownloadDir() {
            return null;
        }

        @Override
        public File getLogDir() {
            return null;
        }

        @Override
        public File getTempDir() {
            return null;
        }
    }
}
