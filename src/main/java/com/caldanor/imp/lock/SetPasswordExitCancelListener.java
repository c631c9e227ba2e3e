package com.caldanor.imp.lock;

import android.content.DialogInterface;

class SetPasswordExitCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final SetPasswordActivity activity;

	SetPasswordExitCancelListener(final SetPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		activity.exitDlg.dismiss();
	}

}
