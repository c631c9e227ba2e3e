package com.caldanor.imp.lock;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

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
      activity.lockView.enableTouch();
      activity.prompt.setText("请输入密码");
      activity.prompt.setTextColor(Color.WHITE);
      activity.timer.cancel();
      activity.i = 5;
    }
  }

}
