package unnamed;

/**
 * What the app's calls to its backends carry about the app: its config, the device and this
 * build. create gives a step that makes them once the steps before it have finished.
 */
public class CallOptions {
    public final AppConfig config;
    public final DeviceInfo deviceInfo;
    public final AppInfo appInfo;

    public CallOptions(AppConfig config, DeviceInfo deviceInfo, AppInfo appInfo) {
        this.config = config;
        this.deviceInfo = deviceInfo;
        this.appInfo = appInfo;
    }

    public static ProgressTask<CallOptions> create(final AppConfig config, final DeviceInfo deviceInfo, final AppInfo appInfo) {
        return new ProgressTask<CallOptions>() {
            @Override
            public void process(Object input) {
                resolve(new CallOptions(config, deviceInfo, appInfo));
            }
        };
    }
}
