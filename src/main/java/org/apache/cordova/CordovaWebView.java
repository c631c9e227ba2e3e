/*
 * WebView that either loads a URL in place, clearing the back history first if asked, or hands the
 * URL to another app through an ACTION_VIEW intent; handleDestroy stops loading and blanks the
 * page.
 */
package org.apache.cordova;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;

public class CordovaWebView extends WebView {

	public CordovaWebView(Context context) {
		super(context);
	}

	/**
	 * @param openExternal 为 true 时交给系统浏览器打开
	 * @param clearHistory 为 true 时清除历史记录
	 */
	public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap params) {
		// openExternal takes precedence: when the URL goes to another app, this view's history and
		// page are left as they are.
		if (openExternal) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			getContext().startActivity(intent);
			return;
		}
		if (clearHistory) {
			clearHistory();
		}
		loadUrl(url);
	}

	/**
	 * 停止页面并清空视图
	 */
	public void handleDestroy() {
		stopLoading();
		// Loading about:blank replaces the page on screen, so no old content stays visible after
		// stopLoading.
		loadUrl("about:blank");
	}
}
