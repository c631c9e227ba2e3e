/*
 * Timer task that clears the pattern view; it calls postInvalidate because it runs off the UI
 * thread.
 */
package com.caldanor.imp.lock;

import java.util.TimerTask;

class LocusResetTask extends TimerTask {
	final LocusPassWordView passwordView;

	LocusResetTask(LocusPassWordView v) {
		super();
		passwordView = v;
	}
	@Override
	public void run() {
		passwordView.reset();
		passwordView.postInvalidate();
	}
}
