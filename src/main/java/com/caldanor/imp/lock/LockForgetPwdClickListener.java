/*
 * Opens the forgot-password screen whose class name is in the lock screen's forgetPwdClass,
 * loading the class by name; if no class is set or it cannot be loaded, a long toast shows and the
 * lock screen stays open.
 */
package com.caldanor.imp.lock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.caldanor.imp.api.Res;

class LockForgetPwdClickListener implements View.OnClickListener {
  final LockActivity activity;

  LockForgetPwdClickListener(final LockActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    // The literal text "null" marks an unset class name, which is not the same as a Java null.
    if (activity.forgetPwdClass.equals("null")) {
      Toast.makeText(activity.context, Res.getString("forgetpwd_error"),
          Toast.LENGTH_LONG).show();
      return;
    }
    Intent intent = new Intent();
    try {
      intent.setClass(activity, Class.forName(activity.forgetPwdClass));
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      Toast.makeText(activity.context, Res.getString("forgetpwd_error"),
          Toast.LENGTH_LONG).show();
      return;
    }
    // Only reached once the class has loaded, so the lock screen closes only when the new screen
    // starts.
    activity.startActivity(intent);
    activity.finish();
  }
}
