/*
 * Posts message 2, which shows the main view and removes the splash, to the activity's handler at
 * once, or 1000 ms later after initLock when isLock is set.
 */
package com.caldanor.imp;

class SplashDelayTask implements Runnable {
	final ImpActivity activity;

	SplashDelayTask(ImpActivity parent) {
		activity = parent;
	}

	public void run() {
		long delay = 0;
		if (activity.isLock) {
			activity.initLock();
			delay = 1000;
		}
		activity.msg = activity.handler.obtainMessage();
		activity.msg.what = 2;
		activity.handler.sendMessageDelayed(activity.msg, delay);
	}
}
