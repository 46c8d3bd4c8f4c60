/*
 * Turns a server response whose "__content__" entry is a list into a list of ChallengeTaskData. A
 * static FACTORY lets response-handling code build it from the body, headers and status. Each
 * element is read by pointing the inherited getters at that element for a moment.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ContentListResponse extends BaseHashMapObject {
	public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
		@Override
		public ServerResponse create(Hashtable response, Hashtable headers, int status) {
			return new ContentListResponse(response, headers, status);
		}
	};

  public List<ChallengeTaskData> items;

  public ContentListResponse(Hashtable response, Hashtable headers, int status) {
    super(response, headers, status);
    Vector<Object> list = getVector("__content__", null);
    // Without a "__content__" list, items stays null rather than empty.
    if (list != null) {
      this.items = new Vector<ChallengeTaskData>();

      for(Object item : list) {
        ChallengeTaskData data = parseItem(item);
        // While the feature flag is off, items ends up empty. Non-Hashtable elements yield null
        // and are skipped.
        if (FeatureFlags.isEnabled() && data != null) {
          this.items.add(data);
        }
      }
    }
  }

  public final ChallengeTaskData parseItem(Object item) {
    if(item instanceof Hashtable) {
      // Swaps the element in as the backing data so the typed getters read its keys, then restores
      // the parent before returning. Missing keys give 0, null or 0L.
      Hashtable oldParent = this.getData();
      this.setData((Hashtable) item);

      ChallengeTaskData data = new ChallengeTaskData();
      data.gameId = this.getInt("gameId", 0);
      data.challengeId = this.getInt("challengeId", 0);
      data.taskType = this.getString("taskType", null);
      data.counter = this.getLong("counter", 0L);
      this.setData(oldParent);
      return data;
    }
    return null;
  }
}
