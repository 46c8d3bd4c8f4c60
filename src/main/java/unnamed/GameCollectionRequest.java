/*
 * Builds a V2 GameCollection GET request with parameters v, country and region, where region is
 * fixed to "empty".
 */
package unnamed;

public class GameCollectionRequest
  extends UrlGetRequest
{
  public GameCollectionRequest(String version, String country)
  {
    super("GameCollection", "V2", BaseRequest.buildParams(new Object[]{"v", version, "region", "empty", "country", country}));
  }
}
