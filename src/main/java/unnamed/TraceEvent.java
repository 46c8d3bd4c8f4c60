package unnamed;

/**
 * What a trace mark records: the session, and optionally a name, the (encoded) user id and a
 * detail; null parts are left out of the text.
 */
public class TraceEvent {
    public final long sessionId;
    public final String name;
    public final String userId;
    public final String detail;

    public TraceEvent(long sessionId, String name, String userId, String detail) {
        this.sessionId = sessionId;
        this.name = name;
        this.userId = userId;
        this.detail = detail;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("session=").append(sessionId);
        if (name != null) {
            text.append(" name=").append(name);
        }
        if (userId != null) {
            text.append(" user=").append(userId);
        }
        if (detail != null) {
            text.append(" detail=").append(detail);
        }
        return text.toString();
    }
}
