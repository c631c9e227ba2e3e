package com.caldanor.imp.engine.window;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.caldanor.imp.ImpActivity;
import com.caldanor.imp.engine.animation.PullToRefreshLayout;
import com.caldanor.imp.engine.container.WindowContainer;
import com.caldanor.imp.plugin.ViewEntry;

/**
 * 窗口消息转发管理类
 */
public class WindowHandler extends Handler {
	
	private WebWindow window;
	private Context context;
    
	public WindowHandler(WebWindow window,Context ctx) {
		this.window = window;
		this.context = ctx;
	}
	/**
	 * 清空该窗口的所有未处理消息
	 */
	public void removeAllPendingMessages() {
		// close() calls this to drop the window's queued work before its views are destroyed.
		this.removeMessages(2);
		this.removeMessages(4);
		this.removeMessages(5);
		this.removeMessages(3);
		this.removeMessages(11);
		this.removeMessages(12);
		this.removeMessages(13);
		this.removeMessages(14);
		this.removeMessages(15);
		this.removeMessages(19);
		this.removeMessages(0);
		this.removeMessages(21);
		this.removeMessages(22);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The base Handler.handleMessage does nothing, so calling it first has no effect on the
		// cases below.
		super.handleMessage(msg);
		switch(msg.what) {
		case 0:
			((ImpActivity)context).initWidget();
			break;
		case 2:
			this.window.openWindow((ViewEntry)msg.obj);
			break;
		case 3:
			this.window.requestAttach((ViewEntry)msg.obj);
			break;
		case 4:
			this.window.addWebView((ViewEntry)msg.obj);
			break;
		case 5:
			this.window.setPosition((ViewEntry)msg.obj);
			break;
		case 11:
			// For codes 11 to 13, the entry's obj must be the target PullToRefreshLayout.
			ViewEntry loadingModeInfo = (ViewEntry)msg.obj;
			((PullToRefreshLayout) loadingModeInfo.obj).setMode(loadingModeInfo.flag);
			break;
		case 12:
			ViewEntry headerInfo = (ViewEntry)msg.obj;
			((PullToRefreshLayout) headerInfo.obj).showHeader(headerInfo.flag);
			break;
		case 13:
			((PullToRefreshLayout) ((ViewEntry)msg.obj).obj).reset();
			break;
		//在指定WebView中执行脚本
		case 14:
			ViewEntry relayViewInfo = (ViewEntry)msg.obj;
			// For codes 14 and 22, the url field carries the script text.
			window.evaluateScript(relayViewInfo.viewName, relayViewInfo.url);
			break;
		case 15:
			ViewEntry tempInfo = (ViewEntry) msg.obj;
			// For code 15, the entry's obj must be the WindowContainer.
			WindowContainer widget = (WindowContainer) tempInfo.obj;
			widget.toggleSideWindow(tempInfo);
			break;
		case 19:
			// Code 19 opens a window exactly as code 2 does.
			this.window.openWindow((ViewEntry)msg.obj);
			break;
		case 21:
			ViewEntry loadViewInfo = (ViewEntry)msg.obj;
			window.loadUrlInView(loadViewInfo.viewName, loadViewInfo.url);
			break;
		case 22:
			ViewEntry mainScriptInfo = (ViewEntry)msg.obj;
			window.evaluateMainScript(mainScriptInfo.viewName, mainScriptInfo.url);
			break;
		default:
			break;
		}

	}
	
}
