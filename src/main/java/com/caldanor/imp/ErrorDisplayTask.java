package com.caldanor.imp;

import android.view.View;

class ErrorDisplayTask implements Runnable {
	final ImpActivity activity;
	private final boolean showError;
	private final ImpActivity mActivity;
	private final String message;
	private final String detail;

	ErrorDisplayTask(ImpActivity parent, boolean showErrorDialog, ImpActivity mActivity, String description, String failedUrl) {
		activity = parent;
		this.showError = showErrorDialog;
		this.mActivity = mActivity;
		this.message = description;
		this.detail = failedUrl;
	}

	public void run() {
		if (this.showError) {
			// GONE, so the web view takes no space behind the dialog.
			this.mActivity.appView.setVisibility(View.GONE);

			// Shown as "description (failedUrl)", e.g. "Timeout (page.html)"; nothing happens when
			// showError is false.
			this.mActivity.displayError("Application Error", this.message + " (" + this.detail + ")", "OK",
					this.showError);
		}
	}
}
