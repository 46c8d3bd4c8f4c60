package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The player's favourite games: their ids as the JSON gives them (numbers parse as Double).
 */
public class FavouriteListResponse extends ResponseObject {

    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable data, Hashtable meta, int code) {
            return new FavouriteListResponse(data, meta, code);
        }
    };

    public final Vector ids;

    public FavouriteListResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        ids = getVectorIgnoreCase("favouriteGameIds");
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
