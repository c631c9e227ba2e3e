/*
 * Screen shown when the gesture is forgotten: its button listener handles the entered text, and
 * clearPass removes the stored gesture.
 */
package com.caldanor.imp.lock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.caldanor.imp.api.Res;

/**
 * 忘记密码: 输入验证内容后清除手势密码
 */
public class ForgetPwdActivity extends Activity {
	EditText et;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.getLayoutID("plugin_lock_forgetpwd"));
		et = (EditText) findViewById(android.R.id.edit);
		findViewById(android.R.id.button1).setOnClickListener(new ForgetPwdClickListener(this));
	}

	/** 清除保存的手势密码 */
	void clearPass() {
		// Once the key is gone, getPassword returns "", so ImpActivity.initLock next opens
		// SetPasswordActivity.
		LocusPassWordView.prefs(this).edit().remove(LocusPassWordView.KEY).commit();
	}
}
