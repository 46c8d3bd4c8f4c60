/*
 * Resolves a host name to all of its addresses by delegating to InetAddress.getAllByName, shared
 * through one static instance.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SystemHostResolver implements HostResolver {

	public static final SystemHostResolver INSTANCE = new SystemHostResolver();

	@Override
	public InetAddress[] resolve(String host) throws UnknownHostException {
		return InetAddress.getAllByName(host);
	}
}
