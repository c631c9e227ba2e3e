/*
 * Cancel button of the set-password exit dialog; it only dismisses the dialog and leaves any first
 * pattern already entered in place.
 */
package com.caldanor.imp.lock;

import android.content.DialogInterface;

class SetPasswordExitCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final SetPasswordActivity activity;

	SetPasswordExitCancelListener(final SetPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.exitDlg.dismiss();
	}

}
