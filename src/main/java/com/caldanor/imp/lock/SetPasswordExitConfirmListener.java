/*
 * Confirm button of the set-password exit dialog: it dismisses the dialog and finishes both the
 * shared ImpActivity instance and the set-password screen.
 */
package com.caldanor.imp.lock;

import android.content.DialogInterface;

import com.caldanor.imp.ImpActivity;

class SetPasswordExitConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final SetPasswordActivity activity;

	SetPasswordExitConfirmListener(final SetPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.exitDlg.dismiss();
		// ImpActivity.instance must already be set, or this call fails.
		ImpActivity.instance.finish();
		activity.finish();
	}

}
