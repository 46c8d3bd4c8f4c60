package ie.nordavex.extremepush.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by a notification tap: opens the app's activity that the click intent ("mIntent")
 * names, then finishes.
 */
public class OnclickPushActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = getIntent().getParcelableExtra("mIntent");
        if (target != null) {
            startActivity(target);
        }
        finish();
    }
}
