/*
 * WebView used for every window page. It enables JavaScript and exposes a JsInterface under the
 * name "imp", so pages can call native plugins. It installs a client that reports load errors to
 * ImpActivity and stops its spinner. It also remembers its WebWindow and, for a window being
 * built, opens that window once its first page finishes. Destroying the view also destroys the
 * plugins created through its interface.
 */
package com.caldanor.imp.engine.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldanor.imp.ImpActivity;
import com.caldanor.imp.engine.window.WebWindow;
import com.caldanor.imp.plugin.JsInterface;

import org.apache.cordova.CordovaWebView;

/**
 * 窗口中的WebView, 页面通过 imp 对象调用原生插件
 */
public class ImpWebView extends CordovaWebView {
	//页面访问JsInterface所用的名字
	public static final String BRIDGE_NAME = "imp";

	private WebWindow window;
	private String relativeUrl;
	private String viewname;
	private boolean structureWindow = false;
	private JsInterface jsInterface;
	//为true时返回键交给页面处理
	public boolean bound = false;

	public ImpWebView(Context context) {
		// Window-less form, used for the root view that ImpActivity creates.
		this(context, null);
	}

	public ImpWebView(Context context, WebWindow window) {
		super(context);
		this.window = window;
		getSettings().setJavaScriptEnabled(true);
		jsInterface = new JsInterface(context, this);
		addJavascriptInterface(jsInterface, BRIDGE_NAME);
		// The cast requires the context to be an ImpActivity.
		setWebViewClient(new ImpWebViewClient((ImpActivity) context));
	}

	@Override
	public void handleDestroy() {
		super.handleDestroy();
		// Plugin instances live in the interface's PluginMgr, so they are destroyed together with
		// the view.
		jsInterface.getPluginMgr().onDestroy();
	}

	/**
	 * 不用 getWindow: View 已有同名隐藏方法
	 */
	public WebWindow getWebWindow() {
		return window;
	}

	public void setWindow(WebWindow window) {
		this.window = window;
	}

	public String getRelativeUrl() {
		return relativeUrl;
	}

	public void setRelativeUrl(String relativeUrl) {
		this.relativeUrl = relativeUrl;
	}

	public String getViewname() {
		return viewname;
	}

	public void setViewname(String viewname) {
		this.viewname = viewname;
	}

	/**
	 * When true, the next finished page load opens the owning window.
	 */
	public void setStructureWindow(boolean structureWindow) {
		this.structureWindow = structureWindow;
	}

	/**
	 * 加载失败交给ImpActivity处理, 加载完成后关闭等待框
	 */
	static class ImpWebViewClient extends WebViewClient {
		private final ImpActivity activity;

		ImpWebViewClient(ImpActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			activity.onReceivedError(errorCode, description, failingUrl);
		}

		/**
		 * 构建窗口的主视图首次加载完成后打开其窗口(侧滑窗口由容器显示)
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// Every finished page closes the spinner, whichever window loaded it.
			activity.spinnerStop();
			ImpWebView webView = (ImpWebView) view;
			if (webView.structureWindow && !webView.window.isSideWindow()) {
				// Cleared before opening, so later loads in the same view do not open the window
				// again.
				webView.structureWindow = false;
				webView.window.open();
			}
		}
	}
}
