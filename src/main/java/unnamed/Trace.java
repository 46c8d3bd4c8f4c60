package unnamed;

/**
 * A timing mark of the app's flows (e.g. the end of a game start), written to the log with the
 * time it was recorded and who recorded it.
 */
public class Trace {
    public enum Type {
        GameStartEnd
    }

    public final Object owner;
    public final Type type;

    public Trace(Object owner, Type type) {
        this.owner = owner;
        this.type = type;
    }

    public static Trace of(Object owner, Type type) {
        return new Trace(owner, type);
    }

    public void record(TraceEvent event) {
        Logger.info("[Trace] " + type + " at " + System.currentTimeMillis() + " by " + owner + ": " + event);
    }
}
