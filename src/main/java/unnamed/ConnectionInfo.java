/*
 * Contract for one connection. It exposes headers, source, id, session info, protocol version,
 * state and URL parts, has settable options, listener, user agent and token, and reports errors
 * with a fatal flag.
 */
package unnamed;

import java.util.Map;

public interface ConnectionInfo {
    Map<String, String> getHeaders();

    RequestSource getSource();

    String getId();

    void onError(Throwable error, boolean fatal);

    GameInfo getSessionInfo();

    void setOptions(ConnectionOptions opts);

    void setListener(ConnectionListener listener);

    ProtocolVersion getProtocolVersion();

    ConnectionState getState();

    String getUrl();

    String getHost();

    String getPath();

    void setUserAgent(String userAgent);

    String getUserAgent();

    void setToken(String token);

    String getToken();
}
