/*
 * Derives a long duration from an HTTP response and its parameters.
 */
package unnamed;

public interface DurationProvider {
    long measure(HttpResponse response, HttpParams params);
}
