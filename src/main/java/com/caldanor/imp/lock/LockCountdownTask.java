/*
 * Timer task that sends the lock screen's handler one message per countdown second.
 */
package com.caldanor.imp.lock;

import android.os.Message;

import java.util.TimerTask;

class LockCountdownTask extends TimerTask {
  final LockPasswordCompleteListener listener;

  LockCountdownTask(final LockPasswordCompleteListener listener) {
    super();
    this.listener = listener;
  }

  public void run() {
    Message msg = new Message();
    // The post-decrement sends the current value and then lowers it, so from 30 the messages run
    // 30, 29 ... 1, then 0, which the handler treats as the end.
    msg.what = listener.activity.time--;
    listener.activity.handler.sendMessage(msg);
  }
}
