/*
 * Screen for choosing a new gesture. Each completed gesture goes to SetPasswordCompleteListener
 * together with the prompt, and pass1 and pass2 hold the two entries it compares. Back shows an
 * exit confirmation instead of leaving directly.
 */
package com.caldanor.imp.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.caldanor.imp.api.Res;

/**
 * 设置手势密码界面: 两次输入相同的手势
 */
public class SetPasswordActivity extends Activity {
	LocusPassWordView lockView;
	String pass1;
	String pass2;
	AlertDialog exitDlg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.getLayoutID("imp_lock_setpassword"));
		TextView prompt = (TextView) findViewById(Res.getWidgetID("set_prompt"));
		lockView = (LocusPassWordView) findViewById(Res.getWidgetID("lockview"));
		// The prompt is reachable only through this listener, because it is not kept in a field.
		lockView.setOnCompleteListener(new SetPasswordCompleteListener(this, prompt));
		exitDlg = new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出吗?")
				.setPositiveButton("确定", new SetPasswordExitConfirmListener(this))
				.setNegativeButton("取消", new SetPasswordExitCancelListener(this)).create();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDlg.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
