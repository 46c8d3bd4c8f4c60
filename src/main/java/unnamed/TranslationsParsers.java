/*
 * A translations response: the shared FACTORY builds it from the two tables and the number, and
 * the constructor copies the __content__ entry into content only when the result succeeded.
 * Otherwise content stays null.
 */
package unnamed;

import java.util.Hashtable;

public class TranslationsParsers extends ResponseObject {
    public static final ObjectFactory<Hashtable> FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable hashtable2, int i) {
            return new TranslationsParsers(hashtable, hashtable2, i);
        }
    };
    public String content;

    public TranslationsParsers(Hashtable hashtable, Hashtable hashtable2, int i) {
        super(hashtable, hashtable2, i);
        if (result.isSuccess()) {
            this.content = getString("__content__");
        }
    }
}
