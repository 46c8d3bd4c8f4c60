/*
 * Holds a host, port and scheme as an immutable value and renders them as "host:port" or as a
 * scheme-prefixed URI. Equality and hashing use the lower-cased host, the port and the lower-cased
 * scheme, so host case never makes two values differ. A port of -1 means no port and is left out
 * of both renderings.
 */
package unnamed;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Locale;

public final class HttpRequest
        implements Cloneable, Serializable {
    public static final String DEFAULT_SCHEME_NAME = "http";
    private static final long serialVersionUID = -7529410654042457626L;
    public final InetAddress address;
    public final String host;
    public final int port;
    public final String lowercaseHost;
    public final String scheme;

    public HttpRequest(String paramString, int paramInt) {
        this(paramString, paramInt, null);
    }

    public HttpRequest(String paramString1, int paramInt, String paramString2) {
        // The unchanged host is kept for display, and the lower-cased copy is used for comparison.
        this.host = Args.requireNonBlank(paramString1, "Host name");
        // A fixed English locale keeps case folding independent of the device's default locale, so
        // hosts such as those containing "I" are lower-cased the same way everywhere.
        Locale locale = Locale.ENGLISH;
        this.lowercaseHost = paramString1.toLowerCase(locale);
        if (paramString2 != null) {
            this.scheme = paramString2.toLowerCase(locale);
        } else {
            // A null scheme defaults to "http", the same value as DEFAULT_SCHEME_NAME.
            this.scheme = "http";
        }
        this.port = paramInt;
        // These constructors never set an address, so it is always null here.
        this.address = null;
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {
        // A field-by-field copy is enough because every field is final and of an immutable or
        // shared type.
        return super.clone();
    }

    public String getScheme() {
        return this.scheme;
    }

    @Override
    public boolean equals(Object paramObject) {
        boolean bool1 = true;
        if (this == paramObject) {
            return true;
        }
        if ((paramObject instanceof HttpRequest)) {
            paramObject = (HttpRequest) paramObject;
            // Two values with hosts differing only in case, the same port and the same scheme are
            // equal.
            if ((!this.lowercaseHost.equals(((HttpRequest) paramObject).lowercaseHost)) || (this.port != ((HttpRequest) paramObject).port) || (!this.scheme.equals(((HttpRequest) paramObject).scheme))) {
                bool1 = false;
            }
            return bool1;
        }
        return false;
    }

    public String toHostString() {
        if (this.port != -1) {
            // The extra six characters cover the colon and a port of up to five digits, for
            // example ":65535".
            StringBuilder localStringBuilder = new StringBuilder(this.host.length() + 6);
            localStringBuilder.append(this.host);
            localStringBuilder.append(":");
            localStringBuilder.append(Integer.toString(this.port));
            return localStringBuilder.toString();
        }
        return this.host;
    }

    public String toURI() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(this.scheme);
        localStringBuilder.append("://");
        localStringBuilder.append(this.host);
        // Port 8080 adds ":8080" after the host, and -1 adds nothing.
        if (this.port != -1) {
            localStringBuilder.append(':');
            localStringBuilder.append(Integer.toString(this.port));
        }
        return localStringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Starts from 17 and mixes in exactly the fields equals compares, so equal values hash
        // alike.
        return Objects2.hashObject(Objects2.hashInt(Objects2.hashObject(17, this.lowercaseHost), this.port), this.scheme);
    }

    @Override
    public String toString() {
        return toURI();
    }
}
