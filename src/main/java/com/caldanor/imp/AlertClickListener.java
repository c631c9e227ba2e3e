/*
 * Dismisses the alert dialog when its button is pressed and, if it was built with exit set, then
 * ends the activity through endActivity.
 */
package com.caldanor.imp;

import android.content.DialogInterface;

class AlertClickListener implements DialogInterface.OnClickListener {
	final AlertDialogTask parent;
	private final boolean finishOnClick;
	private final ImpActivity activity;

	AlertClickListener(AlertDialogTask parent, boolean exit, ImpActivity mActivity) {
		this.parent = parent;
		this.finishOnClick = exit;
		this.activity = mActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (finishOnClick) {
			activity.endActivity();
		}
	}
}
