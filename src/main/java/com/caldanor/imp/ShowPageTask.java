/*
 * Runnable that stops the activity's spinner first and then loads the stored url into the
 * activity's web view.
 */
package com.caldanor.imp;

class ShowPageTask implements Runnable {
	final ImpActivity activity;
	private final ImpActivity mActivity;

	ShowPageTask(ImpActivity parent, ImpActivity mActivity, String url) {
		activity = parent;
		this.mActivity = mActivity;
		this.url = url;
	}

	private final String url;

	public void run() {
		this.mActivity.spinnerStop();
		this.mActivity.appView.showWebPage(url, false, true, null);
	}
}
