/*
 * Builds a FaqItem from a JSON object, reading five string fields and the answers array through
 * SupportJsonUtils.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqParser {
	/**
	 * Returns null for null input. Missing string fields are read through SupportJsonUtils.
	 */
	public static FaqItem parseFaq(JSONObject data) {
		FaqItem item = new FaqItem();
		if (data != null) {
			item.id = SupportJsonUtils.getString("id", data);
			item.question = SupportJsonUtils.getString("question", data);
			item.context = SupportJsonUtils.getString("context", data);
			item.name = SupportJsonUtils.getString("name", data);
			item.priority = SupportJsonUtils.getString("priority", data);

			// Any failure while reading answers is printed and swallowed, so the item is still
			// returned with the answers added before the error.
			try {
				JSONArray answers = SupportJsonUtils.getJsonArray("answers", data);
				for (int i = 0; i < answers.length(); i++) {
					item.answers.add(answers.getString(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return item;
		}

		return null;
	}
}
