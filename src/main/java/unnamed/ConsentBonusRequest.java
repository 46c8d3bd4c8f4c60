/*
 * Builds the V1 ConsentBonus GET, with the version as v and bonusId as id.
 */
package unnamed;

public class ConsentBonusRequest extends UrlGetRequest {
    public ConsentBonusRequest(String version, int bonusId) {
        super("ConsentBonus", "V1", buildParams("v", version, "id", bonusId));
    }
}
