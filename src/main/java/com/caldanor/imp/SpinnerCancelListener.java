/*
 * Clears the activity's spinnerDialog reference when the spinner dialog is cancelled, so the
 * activity no longer holds the cancelled dialog.
 */
package com.caldanor.imp;

import android.content.DialogInterface;

class SpinnerCancelListener implements DialogInterface.OnCancelListener {
	final ImpActivity activity;
	private final ImpActivity mActivity;

	SpinnerCancelListener(ImpActivity parent, ImpActivity mActivity) {

		this.activity = parent;
		this.mActivity = mActivity;
	}
	
	public void onCancel(DialogInterface dialog) {
		mActivity.spinnerDialog = null;
	}
}
