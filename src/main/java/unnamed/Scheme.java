/*
 * Describes a connection scheme by a lower-cased name, a default port and a socket factory, and
 * flags it secure when the factory is one of the layered types. Both constructors check their
 * arguments and wrap other factory types in adapters, so getSocketFactory returns a
 * SocketLayerFactory for either constructor. Equality and hashing use the name, port and secure
 * flag but not the factory, so two schemes with different factories but the same three values are
 * equal.
 */
package unnamed;

import java.util.Locale;

@Deprecated
public final class Scheme {
	private final String schemeName;
	private final int port;
	private final boolean secure;
	private final SocketLayerFactory socketFactory;
	private String cachedString;

	/**
	 * Port must be in 1..65535. LayeredSocketFactory3 is tested first, so a factory of that type
	 * is kept unwrapped even if it is also a LayeredSocketFactory.
	 */
	public Scheme(final String name, final int port, final SocketLayerFactory factory) {
		ArgChecks.notNull(name, "Scheme name");
		ArgChecks.check(port > 0 && port <= 65535, "Port is invalid");
		ArgChecks.notNull(factory, "Socket factory");
		// Locale.ENGLISH keeps lower-casing the same under any default locale, so "HTTPS" becomes
		// "https".
		schemeName = name.toLowerCase(Locale.ENGLISH);
		this.port = port;
		if (factory instanceof LayeredSocketFactory3) {
			secure = true;
			socketFactory = factory;
		} else if (factory instanceof LayeredSocketFactory) {
			secure = true;
			socketFactory = new LayeredSocketFactoryAdapter(
					(LayeredSocketFactory) factory);
		} else {
			secure = false;
			socketFactory = factory;
		}
	}

	@Deprecated
	public Scheme(final String name, final LegacySocketFactory factory, final int port) {
		ArgChecks.notNull(name, "Scheme name");
		ArgChecks.notNull(factory, "Socket factory");
		ArgChecks.check(port > 0 && port <= 65535, "Port is invalid");
		schemeName = name.toLowerCase(Locale.ENGLISH);
		if (factory instanceof LayeredSocketFactory2) {
			socketFactory = new LayeredSocketFactoryAdapter.Legacy(
					(LayeredSocketFactory2) factory);
			secure = true;
		} else {
			socketFactory = new LegacySocketFactoryAdapter(factory);
			secure = false;
		}
		this.port = port;
	}

	public final int getPort() {
		return port;
	}

	public final String getSchemeName() {
		return schemeName;
	}

	public final SocketLayerFactory getSocketFactory() {
		return socketFactory;
	}

	public final boolean isSecure() {
		return secure;
	}

	/**
	 * A port of zero or less means unset: resolvePort(-1) gives the scheme's port, while
	 * resolvePort(8080) gives 8080.
	 */
	public final int resolvePort(final int port) {
		return port <= 0 ? this.port : port;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof Scheme) {
			final Scheme that = (Scheme) obj;
			return schemeName.equals(that.schemeName) && this.port == that.port
					&& this.secure == that.secure;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Mixes the same three fields that equals compares, so equal schemes hash alike.
		int hash = 17;
		hash = Objects2.hashInt(hash, port);
		hash = Objects2.hashObject(hash, schemeName);
		hash = Objects2.hashBoolean(hash, secure);
		return hash;
	}

	@Override
	public final String toString() {
		// Name and port never change after construction, so the first string built stays valid,
		// such as "http:80".
		if (cachedString == null) {
			cachedString = schemeName + ":" + Integer.toString(port);
		}
		return cachedString;
	}
}
