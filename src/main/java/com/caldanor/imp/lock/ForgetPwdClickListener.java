/*
 * Handles the button on the forgot-password screen: if the typed text equals the fixed code that
 * the error toast also shows, it clears the stored pattern, opens ImpActivity and finishes this
 * screen so it does not stay on the back stack.
 */
package com.caldanor.imp.lock;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.caldanor.imp.ImpActivity;

class ForgetPwdClickListener implements View.OnClickListener {
  final ForgetPwdActivity activity;

  ForgetPwdClickListener(final ForgetPwdActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {

    if (activity.et.getText().toString().equals("123")) {
      activity.clearPass();
      Intent intent = new Intent();
      intent.setClass(activity, ImpActivity.class);
      activity.startActivity(intent);
      activity.finish();
    } else {
      Toast.makeText(activity, "对不起，请输入正确的验证内容(123)!",
          Toast.LENGTH_SHORT).show();
    }

  }

}
