package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructs Java objects represented by a JSON tree. The JSON is the result of deserializing the settings.json
 * file.
 */
public class SettingsParser
{
	public final ParseContext host;

	/**
	 * Creates a new SettingsParser.
	 * 
	 * @param host
	 *            the host of this SettingsParser. It is passed to the transform that creates the results of parsing.
	 */
	public SettingsParser(ParseContext host)
	{
		this.host = host;
	}

	/**
	 * Creates the parser corresponding to the JSON version specified in <code>version</code>. For any version other
	 * than the supported one an error is logged and the default settings values are used.
	 */
	public static JsonEntryParser createTransform(int version)
	{
		// Only version 3 has its own transform. Any other version logs an error and falls back to
		// TimedConfigFactory with its default values.
		switch (version)
		{
		case 3:
			return new VersionThreeTransform();
		default:
			// log an error
			TaggedLogger
					.getInstance()
					.error(
							"Could not determine SettingsJsonTransform for settings version " + version
									+ ". Using default settings values.");
			// use default settings
			return new TimedConfigFactory();
		}
	}

	/**
	 * Parses the contents of a JSON tree. The JSON tree is the result of deserializing the settings.json file.
	 * 
	 * @param fieldParser
	 *            the JSON tree resulting from deserializing the settings.json file
	 * @return a {@link ParseResult} instance containing the parsed settings.
	 * @throws JSONException
	 *             if an error occurs while parsing the JSON tree
	 */
	public ParseResult parse(JSONObject fieldParser) throws JSONException
	{
		JSONObject settings = fieldParser;
		// getInt throws JSONException when settings_version is missing or is not a number.
		int version = settings.getInt("settings_version");
		JsonEntryParser transform = createTransform(version);
		return transform.transformSettings(host, fieldParser);
	}
}
