/*
 * Broadcast receiver that finishes the activity when an intent's action is exactly "ExitApp";
 * intents with any other action are ignored.
 */
package com.caldanor.imp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitAppReceiver extends BroadcastReceiver {
	final ImpActivity activity;

	ExitAppReceiver(ImpActivity parent) {
		super();
		activity = parent;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("ExitApp".equals(action))
			activity.finish();
	}
}
