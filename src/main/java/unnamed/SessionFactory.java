/*
 * Single-method factory that makes an AuthScheme from the given HTTP parameters.
 */
package unnamed;

public interface SessionFactory {
    AuthScheme create(HttpParams httpParams);
}
