/*
 * Builds one fixed timed configuration whose expiry is an hour after the context's current time;
 * parseFromJson ignores the JSON and returns that default.
 */
package unnamed;

import org.json.JSONObject;

public class TimedConfigFactory implements JsonEntryParser {
    public static ParseResult createDefaultConfig(ParseContext context) {
        ParseResult.Size size = new ParseResult.Size(8, 4);
        ParseResult.Flags flags = new ParseResult.Flags(true, false, false);
        // 60 * 60 * 1000 ms is one hour, added to context.getTimeMillis() for the expiry.
        long duration = 60 * 60 * 1000;

        return new ParseResult(
                context.getTimeMillis() + duration,
                size,
                flags,
                0,
                3600,
                10,
                1.2d,
                60
        );
    }

    @Override
    public ParseResult parseFromJson(ParseContext context, JSONObject json) {
        return TimedConfigFactory.createDefaultConfig(context);
    }
}
