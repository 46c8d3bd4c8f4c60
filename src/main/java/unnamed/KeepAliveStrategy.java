/*
 * Walks the elements of a response's Keep-Alive headers and returns the first valid "timeout"
 * value converted from seconds to milliseconds, or -1 when there is none. DEFAULT is a shared
 * instance for callers that need no configuration.
 */
package unnamed;

/**
 * Derives the connection keep-alive time from the "timeout" parameter of the
 * {@code Keep-Alive} header of a response.
 */
public class KeepAliveStrategy implements DurationProvider {

    public static final KeepAliveStrategy DEFAULT = new KeepAliveStrategy();

    public KeepAliveStrategy() {
        super();
    }

    @Override
    public long measure(final ProtocolHeader response, final Context2 context) {
        h45.h(response, "HTTP response");
        final ElementIterator it = new ElementCursor(
                response.headerIterator("Keep-Alive"));
        while (it.hasNext()) {
            final ur4 param = it.nextElement();
            final String name = param.getName();
            final String value = param.getValue();
            // The name match ignores case, and elements without a value are skipped.
            if (value != null && name.equalsIgnoreCase("timeout")) {
                try {
                    // For example, "timeout=5" yields 5000. A non-numeric value such as "abc" is
                    // caught and skipped, and the loop continues with the next element.
                    return Long.parseLong(value) * 1000;
                } catch(final NumberFormatException ignore) {
                }
            }
        }
        // -1 signals that no usable timeout was found.
        return -1;
    }

}
