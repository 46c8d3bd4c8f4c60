package unnamed;

import java.net.InetAddress;

/**
 * Describes the route of a connection: its target, proxy and hops,
 * and whether it is connected, secure or layered.
 */

public interface ConnectionRoute
{
	/**
	 * Obtains the target host.
	 *
	 * @return	the target host of this route
	 */
	HttpRequest getTargetHost()
	;


	/**
	 * Obtains the first proxy host.
	 *
	 * @return	the first proxy of this route
	 */
HttpRequest getProxy()
	;


	/**
	 * The local address used by this route.
	 */
	public InetAddress getLocalAddress();

	/**
	 * Whether the route is currently connected, separate from its secure and layered properties.
	 */
	boolean isConnected();

	/**
	 * Tunnelling types for connection routes.
	 */
	public enum Tunnelling
	{
		/** The connection is not tunnelled. */
		PLAIN,

		/** The connection is tunnelled through at least one proxy. */
		TUNNELLED;
	}


	/**
	 * Layering types for connection routes.
	 */
	public enum Layering
	{
		/** The connection is NOT layered over another protocol. */
		PLAIN,

		/** A protocol is layered over an established connection. */
		LAYERED;

	}

	/**
	 * Indicates whether the route is secure.
	 *
	 * @return	<code>true</code> if this route is secure,
	 * <code>false</code> otherwise
	 */
	boolean isSecure()
	;


	/**
	 * Indicates whether the route is layered.
	 *
	 * @return	<code>true</code> if this route is layered,
	 * <code>false</code> otherwise
	 */
	boolean isLayered()
	;


	/**
	 * Returns the number of hops in this route.
	 *
	 * @return	the number of hops in this route
	 */
	int getHopCount()
	;


	/**
	 * Obtains the target of a hop in this route.
	 *
	 * @param hop	index of the hop to obtain information about,
	 * <code>0</code> for the first
	 *
	 * @return	the target of the given hop
	 */
	HttpRequest getHopTarget(int hop)
	;
}
