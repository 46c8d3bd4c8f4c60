package unnamed;

import java.util.Hashtable;

public class DataWrapper
    extends LeaderboardStartedMessage
{
  public DataWrapper(Hashtable paramHashtable)
  {
    super(paramHashtable);
  }
}
