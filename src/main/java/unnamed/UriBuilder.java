/*
 * Builds a URI string from parts copied from a java.net.URI and changed through setters. Most
 * parts are kept twice, as raw encoded text and as decoded text. Each setter stores the decoded
 * value and clears the raw form plus any cached whole-part values that would otherwise override
 * it. buildString prefers a cached scheme-specific part, then a cached authority, then host
 * details. Within each part it takes the raw text over the decoded one, which it encodes as UTF-8
 * through UriCodec.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class UriBuilder
{
    // Collapses a run of leading slashes into a single one.
    public static String stripLeadingSlashes(String path)
    {
        if (path == null)
        {
            return null;
        }

        // Counts the leading slashes and keeps the last one: "///a" gives i of 3 and returns "/a",
        // while "/a", "a" and "" come back unchanged.
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/')
        {
            i++;
        }
        return (i > 1) ? path.substring(i - 1) : path;
    }

    public final String encodePath(String path)
    {
        return UriCodec.encodePath(path, Charsets.UTF8);
    }

    public final String encodeComponent(String component)
    {
        return UriCodec.encodeComponent(component, Charsets.UTF8);
    }

    public final String encodeQuery(List<NamedValue> queryParams)
    {
        return UriCodec.encodeQuery(queryParams, Charsets.UTF8);
    }

    public final String encodeUserInfo(String userInfo)
    {
        return UriCodec.encodeUserInfo(userInfo, Charsets.UTF8);
    }

    public final List<NamedValue> parseQuery(String rawQuery, Charset charset)
    {
        // Only calls decoder if the string has something to decode.
        if (rawQuery == null || rawQuery.length() <= 0)
        {
            // A null or empty query yields null, which buildString treats as having no parameter
            // list.
            return null;
        }
        return UriCodec.parseQuery(rawQuery, charset);
    }

    public UriBuilder(URI uri)
    {
        setFromUri(uri);
    }

    public String getHost()
    {
        return host;
    }
    public String getPath()
    {
        return path;
    }
    public String getUserInfo()
    {
        return userInfo;
    }

    public UriBuilder setFragment(String fragment)
    {
        // Setters return this for chaining; dropping the raw fragment makes the new text get
        // encoded on build.
        this.fragment = fragment;
        this.rawFragment = null;
        return this;
    }

    public UriBuilder setHost(String host)
    {
        this.host = host;
        // Host, port and user info changes clear the cached authority and scheme-specific part,
        // which would otherwise be written in their place.
        this.schemeSpecificPart = null;
        this.authority = null;
        return this;
    }

    public UriBuilder setPath(String path)
    {
        this.path = path;
        this.schemeSpecificPart = null;
        this.rawPath = null;
        return this;
    }

    public UriBuilder setPort(int port)
    {
        // Any negative port becomes -1, which buildString omits.
        this.port = (port >= 0) ? port : -1;
        this.schemeSpecificPart = null;
        this.authority = null;
        return this;
    }

    public UriBuilder setScheme(String scheme)
    {
        // The scheme is written separately ahead of the other parts, so no cache needs clearing.
        this.scheme = scheme;
        return this;
    }

    public UriBuilder setUserInfo(String userInfo)
    {
        this.userInfo = userInfo;
        this.schemeSpecificPart = null;
        this.authority = null;
        this.rawUserInfo = null;
        return this;
    }

    public UriBuilder addQueryParams(List<NamedValue> params)
    {
        // Appends to any existing list, so parsed parameters are kept; the raw and plain query are
        // cleared so that the list gets encoded.
        if (queryParams == null)
        {
            queryParams = new ArrayList<NamedValue>();
        }
        queryParams.addAll(params);
        this.rawQuery = null;
        this.schemeSpecificPart = null;
        this.query = null;
        return this;
    }

    public URI toUri() throws URISyntaxException
    {
        // Throws URISyntaxException when the built text is not a valid URI.
        return new URI(buildString());
    }

    @Override
    public String toString()
    {
        return buildString();
    }

    public final String buildString()
    {
        StringBuilder buffer = new StringBuilder();
        if (scheme != null)
        {
            buffer.append(scheme).append(':');
        }
        // A cached scheme-specific part replaces authority, path and query entirely, and only the
        // setters clear it.
        if (schemeSpecificPart != null)
        {
            buffer.append(schemeSpecificPart);
        }
        else
        {
            if (authority != null)
            {
                buffer.append("//").append(authority);
            }
            else if (host != null)
            {
                buffer.append("//");
                if (rawUserInfo != null)
                {
                    buffer.append(rawUserInfo).append("@");
                }
                else if (userInfo != null)
                {
                    buffer.append(encodeUserInfo(userInfo)).append("@");
                }
                // The host is wrapped in brackets when HostUtils reports an IPv6 literal.
                if (HostUtils.isIpv6Literal(host))
                {
                    buffer.append("[").append(host).append("]");
                }
                else
                {
                    buffer.append(host);
                }
                if (port >= 0)
                {
                    buffer.append(":").append(port);
                }
            }
            if (rawPath != null)
            {
                buffer.append(stripLeadingSlashes(rawPath));
            }
            else if (path != null)
            {
                buffer.append(encodePath(stripLeadingSlashes(path)));
            }
            // Query precedence: raw text first, then the parameter list, then the plain query
            // string.
            if (rawQuery != null)
            {
                buffer.append("?").append(rawQuery);
            }
            else if (queryParams != null)
            {
                buffer.append("?").append(encodeQuery(queryParams));
            }
            else if (this.query != null)
            {
                buffer.append("?").append(encodeComponent(query));
            }
        }
        if (rawFragment != null)
        {
            buffer.append("#").append(rawFragment);
        }
        else if (this.fragment != null)
        {
            buffer.append("#").append(encodeComponent(fragment));
        }
        return buffer.toString();
    }

    public final void setFromUri(URI uri)
    {
        this.scheme = uri.getScheme();
        this.schemeSpecificPart = uri.getRawSchemeSpecificPart();
        this.authority = uri.getRawAuthority();
        this.host = uri.getHost();
        this.port = uri.getPort();
        this.rawUserInfo = uri.getRawUserInfo();
        this.userInfo = uri.getUserInfo();
        this.rawPath = uri.getRawPath();
        this.path = uri.getPath();
        this.rawQuery = uri.getRawQuery();
        // The raw query is also parsed into parameters as UTF-8, but the raw text wins in
        // buildString until addQueryParams clears it.
        this.queryParams = parseQuery(uri.getRawQuery(), Charsets.UTF8);
        this.rawFragment = uri.getRawFragment();
        this.fragment = uri.getFragment();
    }

    /**
     * Raw fields hold already encoded text that is written as is; their plain counterparts are
     * encoded on build.
     */
    public String scheme;
    public String schemeSpecificPart;
    public String authority;
    public String host;
    public int port;
    public String rawUserInfo;
    public String userInfo;
    public String rawPath;
    public String path;
    public String rawQuery;
    public List<NamedValue> queryParams;
    public String query;
    public String rawFragment;
    public String fragment;
}
