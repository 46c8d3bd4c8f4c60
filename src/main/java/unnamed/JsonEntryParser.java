package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser that handles one model data node from JSON.
 */
public interface JsonEntryParser
{
    /**
     * Reads one model data node from the given JSON object and returns what was parsed.
     */
    ParseResult parseFromJson (ParseContext context, JSONObject protocol) throws JSONException;  
}
