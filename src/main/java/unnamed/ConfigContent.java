/*
 * Response type that adds no fields of its own. Its constructor only forwards the two tables and
 * the int to ResponseObject, and FACTORY builds it for the response layer.
 */
package unnamed;

import java.util.Hashtable;

public class ConfigContent
    extends ResponseObject
{
  public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
    @Override
    public ServerResponse create(Hashtable paramAnonymousHashtable1, Hashtable paramAnonymousHashtable2, int paramAnonymousInt)
    {
      return new ConfigContent(paramAnonymousHashtable1, paramAnonymousHashtable2, paramAnonymousInt);
    }
  };
  
  public ConfigContent(Hashtable paramHashtable1, Hashtable paramHashtable2, int paramInt)
  {
    super(paramHashtable1, paramHashtable2, paramInt);
  }
}
