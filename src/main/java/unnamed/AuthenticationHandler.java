/*
 * Deprecated HTTP authentication contract: decide from a response whether a challenge was issued,
 * parse its challenges into headers by name, then produce the matching scheme.
 */
package unnamed;

import cz.msebera.android.httpclient.auth.AuthenticationException;
import cz.msebera.android.httpclient.auth.MalformedChallengeException;

import java.util.Map;

@Deprecated
public interface AuthenticationHandler {

    boolean isAuthenticationRequested(HttpResponse httpResponse, HttpParams httpParams);

    Map<String, Header> getChallenges(HttpResponse httpResponse, HttpParams httpParams) throws MalformedChallengeException;

    AuthScheme authenticate(Map<String, Header> map, HttpResponse httpResponse, HttpParams httpParams) throws AuthenticationException;

}
