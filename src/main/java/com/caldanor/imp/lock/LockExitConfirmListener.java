/*
 * Confirm button of the lock screen's exit dialog: it dismisses the dialog, then finishes the
 * shared ImpActivity instance and the lock screen itself.
 */
package com.caldanor.imp.lock;

import android.content.DialogInterface;

import com.caldanor.imp.ImpActivity;

class LockExitConfirmListener implements
		android.content.DialogInterface.OnClickListener {
  final LockActivity activity;

  LockExitConfirmListener(final LockActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    activity.exitDlg.dismiss();
    // The static instance must already be set, or this call fails.
    ImpActivity.instance.finish();
    activity.finish();
  }

}
