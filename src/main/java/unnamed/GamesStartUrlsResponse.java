package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The start urls of the games: {games: [{id, url}]}, each as an ItemInfo (label: the game id,
 * value: its url). urls stays empty when "games" is absent.
 */
public class GamesStartUrlsResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new GamesStartUrlsResponse(body, headers, code);
        }
    };

    public final List<ItemInfo> urls = new ArrayList<>();

    public GamesStartUrlsResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        Vector games = getVectorOrDefault("games", null);
        if (games == null) {
            return;
        }
        for (Object entry : games) {
            if (entry instanceof Hashtable) {
                Hashtable game = (Hashtable) entry;
                ItemInfo info = new ItemInfo();
                info.label = String.valueOf(game.get("id"));
                info.value = (String) game.get("url");
                urls.add(info);
            }
        }
    }
}
