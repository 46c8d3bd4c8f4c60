/*
 * Reads the Usercentrics id from string resources and, only when it is non-empty, configures
 * UsercentricsOptions with it and ConsentMode.NONE, logs, and passes the options to
 * ConsentManager.b.
 */
package unnamed;

import android.content.Context;

import com.usercentrics.sdk.UsercentricsOptions;

import resources.R;

public class UsercentricsInitializer implements Initializer {

    @Override
    public void initialize(Context context) {
        String ucId = context.getResources().getString(R.string.usercentrics_id);
        if (ucId.isEmpty()) {
            // id is not specified, not using Usercentrics
            return;
        }

        // Nothing is built or logged for an empty id.
        UsercentricsOptions options = new UsercentricsOptions();
        options.l(true);
        options.n(ucId);
        options.m(ConsentMode.NONE);
        SupportSdkLogger.logMessage("Usercentrics - initialize");
        ConsentManager.b(context, options);
    }
}
