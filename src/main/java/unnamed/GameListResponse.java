package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The game backend's games (NrgsEndpoint.GAMES; MockResponses.getGames gives their form): one item
 * per game, each with its game id, name and number, and its package. GameListUtils.parseGameListResponse turns the
 * items into the game core's catalogue.
 */
public class GameListResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable hashtable2, int i) {
            return new GameListResponse(hashtable, hashtable2, i);
        }
    };

    /** One game of the list. */
    public static class GameListItem {
        public int id;
        public String name;
        public int number;
        /** Its package: the downloader's key, version, and the zip's name and URL. */
        public String key;
        public String version;
        public String packageName;
        public String packageUrl;
    }

    public final List<Object> items = new ArrayList<>();

    public GameListResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        if (result.isSuccess()) {
            Vector data = getVectorOrDefault("games", new Vector());
            for (Object entry : data) {
                // Entries that are not tables are skipped.
                if (entry instanceof Hashtable) {
                    HttpHeaders values = new HttpHeaders((Hashtable) entry);
                    GameListItem item = new GameListItem();
                    item.id = values.getIntegerValue("id", 0);
                    item.name = values.getStringValue("name", null);
                    item.number = values.getIntegerValue("number", 0);
                    item.key = values.getStringValue("key", "");
                    item.version = values.getStringValue("version", null);
                    item.packageName = values.getStringValue("packageName", null);
                    item.packageUrl = values.getStringValue("packageUrl", null);
                    items.add(item);
                }
            }
        }
    }
}
