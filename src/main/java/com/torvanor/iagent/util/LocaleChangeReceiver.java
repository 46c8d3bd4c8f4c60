/*
 * On each broadcast it receives, resets the shared SupportSdk instance by marking it initialized
 * and clearing its search context, then re-runs initialization with its stored listener.
 */
package com.torvanor.iagent.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.SupportSdk;

public class LocaleChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SupportSdk.instance.initialized = true;
		SupportSdk.instance.searchContext = null;
		
		// Cached JSON takes precedence over the URL; when neither is stored, nothing is
		// re-initialized.
		if (SupportSdk.instance.serverJson == null) {
			if (SupportSdk.instance.serverUrl != null) {
				SupportSdk.instance.initWithUrl(context, SupportSdk.instance.serverUrl, SupportSdk.instance.listener);
			}
		} else {
			SupportSdk.instance.initWithJson(context, SupportSdk.instance.serverJson, SupportSdk.instance.listener);
		}
	}

}
