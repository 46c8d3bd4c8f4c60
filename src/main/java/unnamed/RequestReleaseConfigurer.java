package unnamed;

import java.io.IOException;

/**
 * Allows setting the connection request and the release trigger of a request.
 */
@Deprecated
public interface RequestReleaseConfigurer {

    /**
     * Both setters are declared to throw IOException, so callers must handle failure.
     */
    public abstract void setConnectionRequest(ConnectionPool connectionrequest)
        throws IOException;

    public abstract void setReleaseTrigger(Openable instream)
        throws IOException;
}
