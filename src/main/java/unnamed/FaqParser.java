package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqParser {
	/**
	 * Returns null for null input. Missing string fields are read through JsonUtils2.
	 */
	public static FaqItem parseFaq(JSONObject data) {
		FaqItem item = new FaqItem();
		if (data != null) {
			item.id = JsonUtils2.getString("id", data);
			item.question = JsonUtils2.getString("question", data);
			item.context = JsonUtils2.getString("context", data);
			item.name = JsonUtils2.getString("name", data);
			item.priority = JsonUtils2.getString("priority", data);

			try {
				JSONArray answers = JsonUtils2.getJsonArray("answers", data);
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
