/*
 * Cancel button of the lock screen's exit dialog; it only dismisses the dialog, and the lock
 * screen and its tries are left as they were.
 */
package com.caldanor.imp.lock;

import android.content.DialogInterface;

class LockExitCancelListener implements
    android.content.DialogInterface.OnClickListener {
  final LockActivity activity;

  LockExitCancelListener(final LockActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    activity.exitDlg.dismiss();

  }

}
