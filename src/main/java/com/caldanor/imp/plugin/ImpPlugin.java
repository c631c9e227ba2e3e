/*
 * Base for native plugins: PluginMgr creates each one by class name and sets context and webview
 * before calling execute. Results reach the page through jsCallback, which runs a named page
 * function. During PluginMgr.executeAndReturn, jsCallback stores its argument as the return value
 * instead.
 */
package com.caldanor.imp.plugin;

import android.app.Activity;
import android.content.Context;

import com.caldanor.imp.engine.webview.ImpWebView;

import org.json.JSONObject;

/**
 * 原生插件基类, 由PluginMgr按服务名创建
 */
public abstract class ImpPlugin {
	public Context context;
	public ImpWebView webview;
	//invokeAndReturn 期间为true, 回调参数作为返回值
	boolean returning = false;
	String returnValue;

	public abstract void execute(String action, JSONObject params);

	public abstract void onDestroy();

	public Activity getActivity() {
		// The cast requires the context to be an Activity.
		return (Activity) context;
	}

	/**
	 * 调用页面中的函数 name()
	 */
	public void jsCallback(String name) {
		// In return mode, a callback without an argument has no value to give, so it is dropped.
		if (name == null || name.length() == 0 || returning) {
			return;
		}
		webview.loadUrl("javascript:" + name + "()");
	}

	/**
	 * 调用页面中的函数 name('arg')
	 */
	public void jsCallback(String name, String arg) {
		if (returning) {
			returnValue = arg;
			return;
		}
		if (name == null || name.length() == 0) {
			return;
		}
		// 转义为单引号字符串, 页面函数收到的正是 arg
		String quoted = String.valueOf(arg).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
		webview.loadUrl("javascript:" + name + "('" + quoted + "')");
	}
}
