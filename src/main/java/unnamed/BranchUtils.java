package unnamed;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Turns a Branch session's referring parameters into the header table the deep link code reads.
 */
public class BranchUtils {
    public static HttpHeaders parseReferringParams(JSONObject referringParams) {
        Hashtable<String, String> values = new Hashtable<String, String>();
        if (referringParams != null) {
            Iterator<String> keys = referringParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!referringParams.isNull(key)) {
                    values.put(key, String.valueOf(referringParams.opt(key)));
                }
            }
        }
        return new PropertyTable(values);
    }
}
