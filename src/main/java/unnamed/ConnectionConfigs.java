/*
 * Builds connection settings from HTTP parameters, copying the maximum header count and maximum
 * line length, each read with a default of -1.
 */
package unnamed;

@Deprecated
public final class ConnectionConfigs {

    public static ConnectionSettings createConnectionConfig(HttpParameters properties) {
        return ConnectionSettings.builder()
            .setMaxHeaderCount(properties.getInt("http.connection.max-header-count", -1))
            .setMaxLineLength(properties.getInt("http.connection.max-line-length", -1))
            .build();
    }
}
