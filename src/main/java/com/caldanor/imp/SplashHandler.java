package com.caldanor.imp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message codes 2 and 3 must match what senders such as SplashDelayTask post.
 */
class SplashHandler extends Handler {
	final ImpActivity activity;

	SplashHandler(ImpActivity parent) {
		super();
		activity = parent;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// show the main view and drop the splash screen
		case 2:
			activity.widget.setVisibility(View.VISIBLE);
			activity.root.removeView(ImpActivity.splash);
			break;
		// hide the main view
		case 3:
			activity.widget.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
