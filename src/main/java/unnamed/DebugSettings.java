package unnamed;

/**
 * App-wide debug switches. loggingEnabled turns on the state machine's transition log, verbose the
 * scheduler's.
 */
public class DebugSettings {
    public static final DebugSettings instance = new DebugSettings();

    public boolean loggingEnabled;
    public boolean verbose;

    public static DebugSettings getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.loggingEnabled = enabled;
    }
}
