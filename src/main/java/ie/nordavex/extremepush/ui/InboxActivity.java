package ie.nordavex.extremepush.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * The push inbox screen: no inbox is served here, so it closes and clears the connector's
 * opened flag.
 */
public class InboxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unnamed.PushConnector.inboxOpened = false;
        finish();
    }
}
