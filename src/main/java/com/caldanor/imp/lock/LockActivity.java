/*
 * Unlock screen for the gesture password. onCreate wires the gesture view, the forgot-password
 * link and an exit confirmation to listener classes. Those listeners share this activity's public
 * fields: the prompt, the remaining tries, the countdown, the timer and the handler. The back key
 * never leaves directly; it shows the exit confirmation.
 */
package com.caldanor.imp.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.caldanor.imp.ImpApplication;
import com.caldanor.imp.api.Res;

import java.util.Timer;

/**
 * 手势密码解锁界面
 */
public class LockActivity extends Activity {
	public Context context;
	public TextView prompt;
	public LocusPassWordView lockView;
	public Timer timer;
	/** 剩余的尝试次数 */
	public int remainingTries = 5;
	/** 锁定的倒计时(秒) */
	public int time = 30;
	LockActivityHandler handler;
	public AlertDialog exitDlg;
	/** 忘记密码界面的类名, 未配置时为"null" */
	public String forgetPwdClass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(Res.getLayoutID("imp_lock_login"));
		prompt = (TextView) findViewById(Res.getWidgetID("login_prompt"));
		lockView = (LocusPassWordView) findViewById(Res.getWidgetID("lockview"));
		lockView.setOnCompleteListener(new LockPasswordCompleteListener(this));
		findViewById(Res.getWidgetID("lock_forget")).setOnClickListener(new LockForgetPwdClickListener(this));
		// When no class is configured, the default is the text "null", not a null reference.
		forgetPwdClass = ((ImpApplication) getApplication()).getString("forgetPwdClass", "null");
		timer = new Timer();
		handler = new LockActivityHandler(this);
		// Built once and reused on every back press.
		exitDlg = new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出吗?")
				.setPositiveButton("确定", new LockExitConfirmListener(this))
				.setNegativeButton("取消", new LockExitCancelListener(this)).create();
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
