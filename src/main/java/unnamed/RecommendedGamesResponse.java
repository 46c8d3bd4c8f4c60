/*
 * Parses a games/recommended reply: FACTORY turns a body, headers and status code into this
 * response, and the constructor reads the gameIds list from the body.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The ids of the games recommended to the player (games/recommended).
 */
public class RecommendedGamesResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new RecommendedGamesResponse(body, headers, code);
        }
    };

    public List<Integer> gameIds;

    public RecommendedGamesResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        // When the result is not a success, gameIds stays null rather than becoming an empty list.
        Vector ids = result.isSuccess() ? getVectorOrDefault("gameIds", null) : null;
        if (ids != null) {
            gameIds = new ArrayList<>();
            for (Object id : ids) {
                // Non-numeric entries are skipped; each Number is narrowed with intValue(), so a
                // Double 12.9 gives 12.
                if (id instanceof Number) {
                    gameIds.add(((Number) id).intValue());
                }
            }
        }
    }
}
