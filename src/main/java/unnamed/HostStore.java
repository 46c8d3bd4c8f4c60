package unnamed;

import cz.msebera.android.httpclient.conn.UnsupportedSchemeException;

import java.util.HashMap;

/**
 * Stores {@link AuthScheme authentication schemes} per {@link HttpRequest host}.
 * Hosts without a port are looked up with the default port of their scheme.
 */
public class HostStore implements KeyValueStore
{

  /**
   * Every key passes through normalizeHost, so put, get and remove must all normalize the same way
   * to hit the same entry.
   */
  public final HashMap<HttpRequest, AuthScheme> entries;
  public final SchemeResolver schemeRegistry;

  /**
   * Creates an empty instance.
   */
  public HostStore()
  {
    this(null);
  }

  /**
   * Creates an instance with the given {@code schemeRegistry}. If the {@code schemeRegistry} is {@code null} the
   * default resolver is used.
   *
   * @param schemeRegistry scheme registry, used to resolve default host ports
   */
  public HostStore(final SchemeResolver schemeRegistry)
  {
    super();
    this.entries = new HashMap<>();
    // A null resolver falls back to DefaultSchemeResolver.INSTANCE, so schemeRegistry is never
    // null.
    this.schemeRegistry = schemeRegistry != null ? schemeRegistry : DefaultSchemeResolver.INSTANCE;
  }

  @Override
  public void put(final HttpRequest host, final AuthScheme authScheme)
  {
    ArgChecks.notNull(host, "HTTP host");
    entries.put(normalizeHost(host), authScheme);
  }

  @Override
  public void remove(final HttpRequest host)
  {
    ArgChecks.notNull(host, "HTTP host");
    entries.remove(normalizeHost(host));
  }

  @Override
  public AuthScheme get(final HttpRequest host)
  {
    ArgChecks.notNull(host, "HTTP host");
    return entries.get(normalizeHost(host));
  }

  /**
   * A port of zero or less means unset and is replaced by the scheme's default port. If the scheme
   * is unsupported, the host is returned unchanged and used as the key as is.
   */
  public HttpRequest normalizeHost(final HttpRequest host)
  {
    if (host.getPort() <= 0)
    {
      final int port;
      try
      {
        port = schemeRegistry.getDefaultPort(host);
        return new HttpRequest(host.getHost(), port, host.getScheme());
      } catch (final UnsupportedSchemeException ignore)
      {
        return host;
      }
    } else
    {
      return host;
    }
  }

  @Override
  public String toString()
  {
    return entries.toString();
  }
}
