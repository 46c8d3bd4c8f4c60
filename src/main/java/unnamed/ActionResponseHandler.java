package unnamed;

import android.content.Context;

/**
 * Handles the answer to a user id update: a failure is logged.
 */
public class ActionResponseHandler extends AsyncResponseHandler {
    public ActionResponseHandler(Context context) {
        super("ActionResponseHandler", "User id update failed: ");
    }
}
