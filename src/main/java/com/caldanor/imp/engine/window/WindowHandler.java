/*
 * Runs requests for one WebWindow on the handler's thread. Each message kind is dispatched to a
 * window method, or, for the bounce kinds, to the PullToRefreshLayout carried in the ViewEntry's
 * obj field. Some kinds hop again: OPEN_WINDOW and CLOSE_WINDOW post on to the container's
 * handler, and OPEN_SIDEMENU toggles the side menu on the container carried in obj.
 */
package com.caldanor.imp.engine.window;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.caldanor.imp.ImpActivity;
import com.caldanor.imp.engine.animation.PullToRefreshLayout;
import com.caldanor.imp.engine.container.WindowContainer;
import com.caldanor.imp.plugin.ViewEntry;
import com.caldanor.imp.util.Constant;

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
		// These are the same thirteen kinds that handleMessage dispatches, so a cleared window
		// runs none of them later.
		this.removeMessages(Constant.OPEN_WINDOW);
		this.removeMessages(Constant.OPEN_CONTENT);
		this.removeMessages(Constant.SET_POSITION);
		this.removeMessages(Constant.CLOSE_WINDOW);
		this.removeMessages(Constant.DISABLE_BOUNCE);
		this.removeMessages(Constant.SHOW_BOUNCE);
		this.removeMessages(Constant.RESET_BOUNCE);
		this.removeMessages(Constant.EXECUTE_SCRIPT);
		this.removeMessages(Constant.OPEN_SIDEMENU);
		this.removeMessages(Constant.OPEN_ON_MENU);
		this.removeMessages(Constant.OPEN_MAINWINDOW);
		this.removeMessages(Constant.REFRESH_CONTENT);
		this.removeMessages(Constant.EXECUTE_WINSCRIPT);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case Constant.OPEN_MAINWINDOW:
			((ImpActivity)context).initWidget();
			break;
		case Constant.OPEN_WINDOW:
			this.window.openWindow((ViewEntry)msg.obj);
			break;
		case Constant.CLOSE_WINDOW:
			this.window.requestHide((ViewEntry)msg.obj);
			break;
		case Constant.OPEN_CONTENT:
			this.window.addWebView((ViewEntry)msg.obj);
			break;
		case Constant.SET_POSITION:
			this.window.setPosition((ViewEntry)msg.obj);
			break;
		case Constant.DISABLE_BOUNCE:
			// For the bounce messages, obj carries the PullToRefreshLayout, and flag carries its
			// mode or header value.
			ViewEntry loadingModeInfo = (ViewEntry)msg.obj;
			((PullToRefreshLayout) loadingModeInfo.obj).setMode(loadingModeInfo.flag);
			break;
		case Constant.SHOW_BOUNCE:
			ViewEntry headerInfo = (ViewEntry)msg.obj;
			((PullToRefreshLayout) headerInfo.obj).showHeader(headerInfo.flag);
			break;
		case Constant.RESET_BOUNCE:
			((PullToRefreshLayout) ((ViewEntry)msg.obj).obj).reset();
			break;
		//在指定WebView中执行脚本
		case Constant.EXECUTE_SCRIPT:
			// The script travels in the entry's url field.
			ViewEntry relayViewInfo = (ViewEntry)msg.obj;
			window.evaluateScript(relayViewInfo.viewName, relayViewInfo.url);
			break;
		case Constant.OPEN_SIDEMENU:
			ViewEntry tempInfo = (ViewEntry) msg.obj;
			WindowContainer widget = (WindowContainer) tempInfo.obj;
			// This toggles the menu, so the same message also closes a side menu that is already
			// shown.
			widget.toggleSideWindow(tempInfo);
			break;
		case Constant.OPEN_ON_MENU:
			// Handled the same way as OPEN_WINDOW.
			this.window.openWindow((ViewEntry)msg.obj);
			break;
		case Constant.REFRESH_CONTENT:
			ViewEntry loadViewInfo = (ViewEntry)msg.obj;
			window.loadUrlInView(loadViewInfo.viewName, loadViewInfo.url);
			break;
		case Constant.EXECUTE_WINSCRIPT:
			ViewEntry mainScriptInfo = (ViewEntry)msg.obj;
			window.evaluateMainScript(mainScriptInfo.viewName, mainScriptInfo.url);
			break;
		default:
			break;
		}

	}
	
}
