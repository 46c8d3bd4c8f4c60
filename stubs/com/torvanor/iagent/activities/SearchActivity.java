package com.torvanor.iagent.activities;

import android.app.Activity;

/**
 * Stand-in for the support SDK's search screen, which is not in the tree and not served: SupportSdk
 * starts it by class; it shows nothing of its own.
 */
public class SearchActivity extends Activity {
}
