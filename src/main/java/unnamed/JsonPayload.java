/*
 * Empty JSONObject subclass adding no fields or behavior of its own.
 */
package unnamed;

import org.json.JSONObject;

public class JsonPayload extends JSONObject {
	public JsonPayload() {
	}

}
