/*
 * Resolves a host name to its addresses, throwing UnknownHostException when lookup fails.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface DnsResolver {
    InetAddress[] lookup(String str) throws UnknownHostException;
}
