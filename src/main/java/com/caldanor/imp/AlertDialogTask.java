/*
 * Runnable that builds and shows an alert with one button, whose AlertClickListener dismisses it
 * and may end the activity; if building or showing throws, the activity is finished instead.
 */
package com.caldanor.imp;

import android.app.AlertDialog;

class AlertDialogTask implements Runnable {
	final ImpActivity activity;
	private final ImpActivity mActivity;
	private final String message;
	private final String title;
	private final String buttonText;
	private final boolean finishOnClick;

	AlertDialogTask(ImpActivity parent, ImpActivity mActivity, final String message, String title, String buttonLabel, boolean exit) {
		activity = parent;
		this.mActivity = mActivity;
		this.message = message;
		this.title = title;
		this.buttonText = buttonLabel;
		this.finishOnClick = exit;
	}

	public void run() {
		try {
			AlertDialog.Builder dlg = new AlertDialog.Builder(this.mActivity);
			dlg.setMessage(this.message);
			dlg.setTitle(this.title);
			// The back key cannot dismiss it, so closing it goes through the button's listener,
			// which honors the exit flag.
			dlg.setCancelable(false);
			dlg.setPositiveButton(this.buttonText, new AlertClickListener(this, this.finishOnClick, this.mActivity));

			dlg.create();
			dlg.show();
		} catch (Exception e) {
			activity.finish();
		}
	}
}
