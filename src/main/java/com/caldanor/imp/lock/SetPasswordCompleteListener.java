/*
 * Sets a new pattern in two passes: the first entry of at least four characters is kept in pass1,
 * and the second must equal it. Only then is the pattern saved and SETLOCK_BACK returned with
 * isOpenLock false.
 */
package com.caldanor.imp.lock;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.caldanor.imp.util.Constant;

class SetPasswordCompleteListener implements LocusPassWordView.OnCompleteListener {
	private final TextView statusView;

	final SetPasswordActivity activity;

	SetPasswordCompleteListener(final SetPasswordActivity activity, TextView statusView) {
		this.activity = activity;
		this.statusView = statusView;
	}

	public void onComplete(String password) {
		// Short entries are cleared without touching pass1, so they count as neither pass.
		if (password.length() < 4) {
			activity.lockView.clearPassword();
			statusView.setText("密码太短，请从新输入");
			statusView.setTextColor(Color.RED);
		} else {
			if (activity.pass1 == null) {
				activity.pass1 = password;
				activity.lockView.clearPassword();
				statusView.setText("请再输一次");
				statusView.setTextColor(Color.WHITE);
			} else {
				activity.pass2 = password;
				if (activity.pass2.equals(activity.pass1)) {
					activity.lockView.resetPassWord(activity.pass1);
					activity.lockView.clearPassword();
					Intent intent = new Intent();
					intent.putExtra("isOpenLock", false);
					activity.setResult(Constant.SETLOCK_BACK, intent);
					activity.finish();
				} else {
					activity.lockView.clearPassword();
					statusView.setText("两次手势输入不符,请重新输入");
					statusView.setTextColor(Color.RED);
				}
			}
		}
	}

}
