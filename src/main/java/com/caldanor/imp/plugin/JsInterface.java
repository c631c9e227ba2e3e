/*
 * Bridge that a WebView exposes to JavaScript. invoke posts a task that later calls
 * PluginMgr.execute on the handler's thread and returns nothing, while invokeAndReturn calls
 * PluginMgr.executeAndReturn directly and hands back its string. The two-argument forms pass null
 * as the options.
 */
package com.caldanor.imp.plugin;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.caldanor.imp.engine.webview.ImpWebView;

import org.apache.cordova.CordovaWebView;

public class JsInterface {
	/**
	 * Bound to the looper of the thread that builds this object, which is where the posted invoke
	 * tasks run.
	 */
	private Handler handler = new Handler();
	PluginMgr pluginMgr;
	private ImpWebView webview;

	public JsInterface(Context context, CordovaWebView webView) {
		// The web view passed in must be an ImpWebView, or this cast throws.
		this.webview = (ImpWebView) webView;
		pluginMgr = new PluginMgr(context, webview);
	}

	public PluginMgr getPluginMgr() {
		return pluginMgr;
	}

	@JavascriptInterface
	public void invoke(final String service, final String action) {
		handler.post(new JsInvokeTask(this, service, action));
	}

	@JavascriptInterface
	public void invoke(final String service, final String action,
        final String options) {
		handler.post(new JsInvokeWithArgsTask(this, service, action, options));

	}

	@JavascriptInterface
	public String invokeAndReturn(final String service, final String action) {
		// Runs on the thread WebView uses for JavaScript calls, not on the handler's thread, and
		// returns null when no manager is set.
		if (pluginMgr != null) {
		  return pluginMgr.executeAndReturn(service, action, null);
		} else {
		  return null;
		}
	}

	@JavascriptInterface
	public String invokeAndReturn(final String service, final String action,
        final String options) {
		if (pluginMgr != null) {
		  return pluginMgr.executeAndReturn(service, action, options);
		} else {
		  return null;
		}
	}

	public void setPluginMgr(PluginMgr manager) {
		this.pluginMgr = manager;
	}

}
