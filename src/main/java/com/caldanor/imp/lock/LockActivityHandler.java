/*
 * Runs each countdown tick from LockCountdownTask on the lock screen: a positive what is the
 * number of seconds left, shown while touch stays disabled, and zero ends the lockout.
 */
package com.caldanor.imp.lock;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;

class LockActivityHandler extends Handler {
  final LockActivity activity;

  LockActivityHandler(final LockActivity activity) {
    super();
    this.activity = activity;
  }

  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    if (msg.what > 0) {
      activity.prompt.setText("请在" + msg.what + "秒后重试");
      activity.prompt.setTextColor(Color.WHITE);
      activity.lockView.disableTouch();
    } else {
      // Zero restores the starting values, so a later run of failures again counts down from 30
      // with five tries.
      activity.lockView.enableTouch();
      activity.prompt.setText("请输入密码");
      activity.prompt.setTextColor(Color.WHITE);
      activity.timer.cancel();
      // 已取消的 Timer 不能再用, 下次锁定时重新倒计时
      activity.timer = new Timer();
      activity.time = 30;
      activity.remainingTries = 5;
    }
  }

}
