/*
 * Runs window-container work on the handler's thread: it opens a window, hides one, builds and
 * shows a side menu with its mask, and closes that menu. OPEN_WINDOW builds a WebWindow from the
 * posted ViewEntry and adds it, hidden, to the WindowContainer. OPEN_SIDEMENU builds a mask layer
 * and a side window, pushes the side window onto the container's stack, then posts SHOW_SIDEPAGE
 * to itself; handling that message calls the container's animation switch. The latest side menu's
 * entry and window stay in fields that MaskTouchListener reads when the mask is touched.
 */
package com.caldanor.imp.engine.container;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldanor.imp.api.Res;
import com.caldanor.imp.engine.webview.ImpWebView;
import com.caldanor.imp.engine.window.WebWindow;
import com.caldanor.imp.plugin.ViewEntry;
import com.caldanor.imp.util.Constant;

/** 
 * 窗口容器消息处理类
 */
public class ContainerHandler extends Handler {

	private Context context;
	WindowContainer container;
	/**
	 * Entry of the last OPEN_WINDOW or OPEN_SIDEMENU message. SHOW_SIDEPAGE and MaskTouchListener
	 * pass it to applyWindowAction, so a newer message replaces the entry they see.
	 */
	ViewEntry currentEntry;
	private Message sideMessage;
	/**
	 * Side window built by the latest OPEN_SIDEMENU. It is package-visible so MaskTouchListener
	 * can close and recycle it.
	 */
	WebWindow sideWindow;
	
	public ContainerHandler(Context ctx,WindowContainer container) {
		this.container = container;
		this.context = ctx;
	}
	/**
	 * 清空所有未处理的窗口消息
	 */
	public void cancelPendingMessages() {
		// Drops queued messages of these six kinds only; a message already being handled still
		// finishes. A SHOW_SIDEPAGE dropped here leaves an already built side window invisible in
		// the container.
		this.removeMessages(Constant.OPEN_WINDOW);
		this.removeMessages(Constant.START_LOAD);
		this.removeMessages(Constant.CLOSE_WINDOW);
		this.removeMessages(Constant.OPEN_SIDEMENU);
		this.removeMessages(Constant.SHOW_SIDEPAGE);
		this.removeMessages(Constant.CLOSE_SIDEMENU);
	}
	
	@Override
	public void handleMessage(Message msg) {
		WebWindow newWindow;
		switch(msg.what) {
		case Constant.OPEN_WINDOW:
			this.currentEntry = (ViewEntry) msg.obj;
			//加载页面之前先释放回收池
			container.releaseWindowHeap();
			ImpWebView view = new ImpWebView(context);
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, 1.0F)); 
			newWindow = new WebWindow(context, container, view);
			newWindow.setup(this.currentEntry);
			newWindow.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			container.addView(newWindow);
			// The window is added hidden and its start page begins loading. It is not pushed onto
			// the stack here; applyWindowAction does that with OPEN_WINDOW when it shows the
			// window.
			newWindow.setVisibility(View.INVISIBLE);
			newWindow.loadStartPage(null);
			break;
		case Constant.CLOSE_WINDOW:
			container.hideWindow((ViewEntry) msg.obj);
			break;
		case Constant.OPEN_SIDEMENU:
			this.currentEntry = (ViewEntry)msg.obj;
			//建立并配置遮罩层
			container.maskLayer = new RelativeLayout(context);
			// The mask spans the full width but is only entry.height tall, starting at entry.y, so
			// only that band is covered.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, currentEntry.height);
			// 设置遮罩层位置
			params.topMargin = currentEntry.y;
			container.maskLayer.setLayoutParams(params);
			container.maskLayer.setBackgroundColor(Res.getColor("plugin_mask_bgcolor"));
			int[] alpha = Res.getInteger("plugin_mask_bgalpha");
			container.maskLayer.getBackground().setAlpha(alpha[0]);
			container.maskLayer.setVisibility(View.INVISIBLE);
			// The mask is added before the side window, so the side window, a later child of the
			// RelativeLayout, draws above it.
			container.addView(container.maskLayer);
			container.maskLayer.setOnTouchListener(new MaskTouchListener(this));
			
			//建立sideWindow
			ImpWebView sideWindowView = new ImpWebView(context);
			sideWindowView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			sideWindow = new WebWindow(context, container, sideWindowView);
			//配置页面加载参数
			sideWindow.setup(currentEntry);
			//标识此窗口类型为侧滑窗口
			sideWindow.setSideWindow(true);
			//侧滑窗口背景色
			sideWindow.getMainview().setBackgroundColor(Res.getColor("plugin_sidemenu_bgcolor"));
			params = new RelativeLayout.LayoutParams(
					currentEntry.width, currentEntry.height);
			// 设置侧滑窗口位置
			params.topMargin = currentEntry.y;
			params.leftMargin = currentEntry.x;
			sideWindow.setLayoutParams(params);
			container.addView(sideWindow);
			sideWindow.setVisibility(View.INVISIBLE);
			//加载侧滑窗口内page 
			sideWindow.loadStartPage(null);
			//加入窗口栈
			container.pushWindow(sideWindow);
			//开启动画
			sideMessage = obtainMessage();
			sideMessage.what = Constant.SHOW_SIDEPAGE;
			sideMessage.obj = sideWindow;
			//延迟10ms发送
			this.sendMessageDelayed(sideMessage, 10);
			break;
		case Constant.SHOW_SIDEPAGE:
			newWindow = (WebWindow)msg.obj;
			// Makes the mask and side window visible with their animations and marks the
			// container's side menu as shown.
			container.applyWindowAction(newWindow, Constant.OPEN_SIDEMENU,this.currentEntry);
			
			break;
		case Constant.CLOSE_SIDEMENU:
			newWindow = (WebWindow)msg.obj;
			// The CLOSE_SIDEMENU branch of applyWindowAction never reads the entry, so null is
			// passed.
			container.applyWindowAction(newWindow, Constant.CLOSE_SIDEMENU,null);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
