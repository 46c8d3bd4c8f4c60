package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class DataWrapper
    extends BaseContent
{
  /** The races that ended: the message's list of leaderboard ids (see MessageFactory). */
  public final List<Integer> raceIds = new ArrayList<>();

  public DataWrapper(Hashtable paramHashtable)
  {
    super(paramHashtable);
    Vector ids = headers != null ? headers.getVectorOrDefault("__content__", null) : null;
    if (ids != null) {
      for (Object id : ids) {
        if (id instanceof Number) {
          raceIds.add(((Number) id).intValue());
        }
      }
    }
  }
}
