/*
 * Declares one deprecated callback that turns an HttpResponse3 into an int.
 */
package unnamed;

@Deprecated
public interface Converter {
    int convert(HttpResponse3 response);
}
