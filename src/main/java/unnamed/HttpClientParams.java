/*
 * Static readers for client settings stored in an HttpParameters set, each rejecting a null set.
 * The connection timeout falls back to DefaultConnectionTimeout, and the two boolean flags default
 * to true when their key is absent.
 */
package unnamed;

@Deprecated
public class HttpClientParams
{
  public static long getConnectionTimeout(HttpParameters params)
  {
    ArgChecks.notNull(params, "HTTP parameters");
    // A stored value that is not a Long throws ClassCastException here.
    Long timeout = (Long)params.get("http.conn-manager.timeout");
    if (timeout != null) {
      return timeout.longValue();
    }
    return DefaultConnectionTimeout.getTimeout(params);
  }
  
  public static boolean isHandleAuthentication(HttpParameters params)
  {
    ArgChecks.notNull(params, "HTTP parameters");
    return params.getBoolean("http.protocol.handle-authentication", true);
  }
  
  public static boolean isHandleRedirects(HttpParameters params)
  {
    ArgChecks.notNull(params, "HTTP parameters");
    return params.getBoolean("http.protocol.handle-redirects", true);
  }
}
