package unnamed;

import android.content.Context;

/**
 * Logs a failed hit (location, beacon or event).
 */
public class FailureLogHandler extends AsyncResponseHandler {
    public FailureLogHandler(Context context, String tag, String logMeta) {
        super(tag, logMeta);
    }
}
