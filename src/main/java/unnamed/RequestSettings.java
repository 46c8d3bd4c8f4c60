/*
 * Contract for URL checks, URL resolution, request building and default parameters, with a
 * 20-second timeout.
 */
package unnamed;

import java.util.Map;

public interface RequestSettings {

    int TIMEOUT_MS = 20000;

    boolean isAllowed(final String uri);

    CompletionCallback buildRequest(final FilterOptions loc);

    String resolveUrl(final String appUrl);

    void applyDefaults(final Map<String, Object> pageName);
}
