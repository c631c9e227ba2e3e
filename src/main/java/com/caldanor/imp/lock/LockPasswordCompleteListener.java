/*
 * Checks each completed pattern on the lock screen: a match returns LOCK_BACK with isOpenLock
 * false and closes the screen, while a miss uses up one try, and the last miss starts a timed
 * lockout.
 */
package com.caldanor.imp.lock;

import android.content.Intent;
import android.graphics.Color;

import com.caldanor.imp.util.Constant;

class LockPasswordCompleteListener implements LocusPassWordView.OnCompleteListener {
  final LockActivity activity;

  LockPasswordCompleteListener(final LockActivity activity) {
    this.activity = activity;
  }

  public void onComplete(String password) {

    if (activity.lockView.verifyPassword(password)) {
      Intent intent = new Intent();
      intent.putExtra("isOpenLock", false);
      activity.setResult(Constant.LOCK_BACK, intent);
      activity.finish();
    } else {
      activity.remainingTries--;
      activity.prompt.setText("密码错误，还有" + activity.remainingTries + "次机会");
      activity.prompt.setTextColor(Color.RED);
      activity.lockView.markError();
      // From the reset value of five, misses leave 4, 3, 2, 1, 0; at 0 touch is disabled and a
      // tick every 1000 ms starts with no delay, so the handler soon replaces this prompt with the
      // wait message.
      if (activity.remainingTries == 0) {
        activity.lockView.disableTouch();
        activity.timer.schedule(new LockCountdownTask(this), 0, 1000);
      }
    }
  }
}
