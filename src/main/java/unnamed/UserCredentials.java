/*
 * A contract exposing a security Principal and a name string.
 */
package unnamed;

import java.security.Principal;

public interface UserCredentials {
    Principal getPrincipal();

    String getName();
}
