/*
 * Launch screen that shows a splash over a hidden window container and then hosts the web windows.
 * onCreate builds the container and loads the start page right away, so the page loads behind the
 * splash, and it posts SplashDelayTask after the configured delay. Load errors reported by the web
 * view client come back through onReceivedError. spinnerStart and spinnerStop share one loading
 * dialog. The back key goes first to the page, then to the window stack, then to a two-press exit.
 */
package com.caldanor.imp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caldanor.imp.engine.container.WindowContainer;
import com.caldanor.imp.engine.webview.ImpWebView;
import com.caldanor.imp.engine.window.WebWindow;
import com.caldanor.imp.lock.LockActivity;
import com.caldanor.imp.lock.LocusPassWordView;
import com.caldanor.imp.lock.SetPasswordActivity;
import com.caldanor.imp.plugin.ViewEntry;
import com.caldanor.imp.util.Constant;
import com.caldanor.imp.util.StrUtil;

/**
 * 启动Activity: 闪屏之后显示窗口容器
 */
public class ImpActivity extends Activity {
	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static ImpActivity instance;
	static ImpSplash splash;

	public ImpWebView appView;
	RelativeLayout root;
	WindowContainer widget;
	SplashHandler handler;
	Message msg;
	boolean isLock;
	static boolean isExit = false;
	ProgressDialog spinnerDialog;

	private ImpApplication app;
	private ExitAppReceiver exitReceiver;
	private ExitResetHandler exitHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		isExit = false;
		app = (ImpApplication) getApplication();
		isLock = app.getBoolean("isLock", false);
		handler = new SplashHandler(this);
		exitHandler = new ExitResetHandler(this);

		root = new RelativeLayout(this);
		// 页面加载期间显示等待框, "标题,内容"
		String[] loading = app.getString("loadingDialog", "").split(",", 2);
		if (loading.length == 2) {
			spinnerStart(loading[0], loading[1]);
		}
		// Must run before the container is added to root, because it is what creates widget.
		initWidget();
		widget.setVisibility(View.GONE);
		root.addView(widget);
		splash = new ImpSplash(this);
		// Added after the container, so the splash is drawn above it.
		root.addView(splash);
		setContentView(root);

		exitReceiver = new ExitAppReceiver(this);
		// Any sender of the "ExitApp" broadcast reaches this activity; the receiver is
		// unregistered in onDestroy.
		registerReceiver(exitReceiver, new IntentFilter("ExitApp"));

		// Delay in milliseconds; a non-numeric setting throws NumberFormatException here.
		int delay = Integer.parseInt(app.getString("splashDelay", "0"));
		handler.postDelayed(new SplashDelayTask(this), delay);
	}

	/**
	 * 建立窗口容器并加载启动页
	 */
	public void initWidget() {
		appView = new ImpWebView(this);
		widget = new WindowContainer(this, null, appView);
		// The first window starts loading its start page before the container is shown.
		widget.getCurrentWindow().loadStartPage(null);
	}

	/**
	 * 手势密码: 已设置时解锁, 否则先设置
	 */
	void initLock() {
		Intent intent = new Intent();
		// An empty stored password means none has been set yet, so the user must create one first.
		if (LocusPassWordView.getPassword(this).length() > 0) {
			intent.setClass(this, LockActivity.class);
		} else {
			intent.setClass(this, SetPasswordActivity.class);
		}
		startActivityForResult(intent, Constant.OPEN_LOCK);
	}

	/**
	 * 手势界面未以正确的手势结束(忘记密码, 退出等)时关闭
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the lock screen with any other result also leaves the app.
		if (requestCode == Constant.OPEN_LOCK && resultCode != Constant.LOCK_BACK && resultCode != Constant.SETLOCK_BACK) {
			finish();
		}
	}

	public void displayError(String title, String message, String button, boolean exit) {
		runOnUiThread(new AlertDialogTask(this, this, message, title, button, exit));
	}

	public void endActivity() {
		finish();
	}

	public void spinnerStart(String title, String message) {
		// Dismisses any open dialog first, so only one spinner is shown at a time.
		spinnerStop();
		// Indeterminate and cancelable; a cancel is handled by SpinnerCancelListener.
		spinnerDialog = ProgressDialog.show(this, title, message, true, true, new SpinnerCancelListener(this, this));
	}

	public void spinnerStop() {
		if (spinnerDialog != null) {
			spinnerDialog.dismiss();
			spinnerDialog = null;
		}
	}

	/**
	 * 页面加载失败: 有errorUrl时显示该页面, 否则弹出错误框(域名无法解析时不弹)
	 */
	public void onReceivedError(int errorCode, String description, String failingUrl) {
		String errorUrl = app.getString("errorUrl", null);
		// Comparing with failingUrl keeps a failing error page from being loaded again in a loop.
		if (StrUtil.strIsNotNull(errorUrl) && !errorUrl.equals(failingUrl)) {
			runOnUiThread(new ShowPageTask(this, this, errorUrl));
		} else {
			// Host-lookup failures still reach ErrorDisplayTask, but with showError false.
			boolean showError = errorCode != WebViewClient.ERROR_HOST_LOOKUP;
			runOnUiThread(new ErrorDisplayTask(this, showError, this, description, failingUrl));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		WebWindow window = widget.getCurrentWindow();
		// When bound, the page handles back itself through a dispatched 'backbutton' event.
		if (window.getMainview().bound) {
			window.getMainview().loadUrl("javascript:document.dispatchEvent(new Event('backbutton'))");
		} else if (!"root".equals(window.getName())) {
			// 与 window.close 相同
			Message message = window.handler.obtainMessage(Constant.CLOSE_WINDOW);
			message.obj = new ViewEntry();
			window.handler.sendMessage(message);
		} else if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
		// Back is always consumed here, whichever branch ran.
		return true;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(exitReceiver);
		spinnerStop();
		// Walks from the top window down through getPrevious until null, so every stacked window
		// releases its views.
		for (WebWindow w = widget.getWindowStack().getTop(); w != null; w = widget.getWindowStack().getPrevious(w)) {
			w.releaseViews();
		}
		super.onDestroy();
	}
}
