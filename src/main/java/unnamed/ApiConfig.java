package unnamed;

/**
 * What the game client sends about the app with each request.
 */
public interface ApiConfig {
    String getProductId();

    String getAppId();

    String getVersion();

    String getUserAgent();
}
