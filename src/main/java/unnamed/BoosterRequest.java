/*
 * Builds a v1 shop/boosters request carrying the token as a header.
 */
package unnamed;

public class BoosterRequest extends ApiRequest {
    public BoosterRequest(String token) {
        super("shop/boosters", "v1");
        addHeader("X-nrgs-token", token);
    }
}
