package com.torvanor.iagent.activities;

import android.app.Activity;

/**
 * Stand-in for the support SDK's contact screen, which is not in the tree and not served: SupportSdk
 * starts it by class; it shows nothing of its own.
 */
public class ContactActivity extends Activity {
}
