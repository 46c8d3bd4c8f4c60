/*
 * Prefixes each message with the bracketed channel name and forwards it to Logger, each level
 * gated by its own flag.
 */
package unnamed;

/**
 * A named log category of Logger; its flags say which levels are written.
 */
public class LogChannel {
    public final String name;
    public boolean enabled = true;
    public boolean debugEnabled;
    public boolean traceEnabled;

    public LogChannel(String name) {
        this.name = name;
    }

    public void log(String message) {
        if (enabled) {
            Logger.log("[" + name + "] " + message);
        }
    }

    public void debug(String message) {
        // Debug output depends on debugEnabled alone, so it is written even when enabled is false.
        if (debugEnabled) {
            Logger.debug("[" + name + "] " + message);
        }
    }

    public void error(String message) {
        if (enabled) {
            Logger.error("[" + name + "] " + message);
        }
    }
}
