package unnamed;

import java.util.Hashtable;

public class DataWrapper
    extends MapResponse
{
  public DataWrapper(Hashtable paramHashtable)
  {
    super(paramHashtable);
  }
}
