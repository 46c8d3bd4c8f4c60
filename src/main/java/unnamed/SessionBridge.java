/*
 * Connects app-quality session changes to a user metadata store. It reports itself as the
 * CRASHLYTICS subscriber and enables data collection whenever its collector is enabled. On each
 * session change it stores the new session id. Metadata reads and writes go straight to the store
 * it builds from the given file store.
 */
package unnamed;

public class SessionBridge implements SessionSubscriber {

    public final DataCollector dataCollector;
    public final UserMetadataStore userMetadataStore;


    public SessionBridge(DataCollector dataCollector, FileStore fileStore) {
        this.dataCollector = dataCollector;
        // The bridge builds and holds its own store over the given file store.
        this.userMetadataStore = new UserMetadataStore(fileStore);
    }

    @Override
    public boolean isDataCollectionEnabled() {
        return dataCollector.isEnabled();
    }

    @Override
    public Type getSubscriber() {
        return Type.CRASHLYTICS;
    }

    @Override
    public void onSessionChanged(SessionChange sessionChange) {
        TaggedLogger.getInstance().debug("App Quality Sessions session changed: " + sessionChange);
        // Each change overwrites the previously stored session id.
        userMetadataStore.setSessionId(sessionChange.getSessionId());
    }

    public String getMetadataValue(String key) {
        return userMetadataStore.getValue(key);
    }

    public void setMetadataValue(String value) {
        userMetadataStore.setValue(value);
    }
}
