package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The favourite games reply: the ids of the user's favourite games ("favouriteGameIds"), as the
 * JSON numbers they are sent as.
 */
public class FavouriteListResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public HttpResponse2 create(Hashtable hashtable, Hashtable hashtable2, int i) {
            return new FavouriteListResponse(hashtable, hashtable2, i);
        }
    };

    public Vector ids;

    public FavouriteListResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        if (result.isSuccess()) {
            ids = getVector("favouriteGameIds");
        }
    }
}
