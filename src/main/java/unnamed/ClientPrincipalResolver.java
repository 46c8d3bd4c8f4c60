/*
 * Resolves the principal behind the current client exchange. It tries an authenticated target,
 * then an authenticated proxy, then the local principal of an open TLS connection, and returns
 * null when none of them yields one.
 */
package unnamed;

import java.security.Principal;

import javax.net.ssl.SSLSession;

public class ClientPrincipalResolver implements ValueConverter2 {
    public static final ClientPrincipalResolver INSTANCE = new ClientPrincipalResolver();

    public ClientPrincipalResolver() {
        super();
    }

    /**
     * A principal comes back only when the scheme has finished, is connection-based and
     * credentials are present; every other case gives null.
     */
    public static Principal getAuthPrincipal(final AuthState authstate) {
        final AuthScheme authscheme = authstate.getAuthScheme();
        if (authscheme != null && authscheme.isComplete() && authscheme.isConnectionBased()) {
            final UserCredentials credentials = authstate.getCredentials();
            if (credentials != null) {
                return credentials.getPrincipal();
            }
        }
        return null;
    }

    @Override
    public Object convert(final HttpParams context) {
        Principal principal = null;

        final ClientContext clientContext = ClientContext.adapt(context);
        AuthState authstate = clientContext.getTargetAuthState();
        if (authstate != null) {
            principal = getAuthPrincipal(authstate);
            // The proxy state is consulted only when a target state exists but gave no principal.
            if (principal == null) {
                authstate = clientContext.getProxyAuthState();
                principal = getAuthPrincipal(authstate);
            }
        }
        // Fallback when neither auth state produced a principal: the TLS session's local
        // principal, read only from an open connection that exposes SSL session info.
        if (principal == null) {
            final HttpConnection conn = clientContext.getConnection();
            if (conn.isOpen() && conn instanceof SecureConnectionInfo) {
                final SSLSession sslsession = ((SecureConnectionInfo) conn).getSslSession();
                if (sslsession != null) {
                    principal = sslsession.getLocalPrincipal();
                }
            }
        }
        return principal;
    }

}
