/*
 * A V1 FeaturedGames GET whose query carries the version, country and language.
 */
package unnamed;

public class FeaturedGamesRequest extends UrlGetRequest {
    public FeaturedGamesRequest(String version, String country, String language) {
        super("FeaturedGames", "V1", buildParams("v", version, "country", country, "language", language));
    }
}
