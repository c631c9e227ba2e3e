/*
 * Closes the side menu as soon as its mask layer receives any touch event: the mask is detached,
 * the handler's side window is animated out, and that window is recycled.
 */
package com.caldanor.imp.engine.container;

import android.view.MotionEvent;
import android.view.View;

import com.caldanor.imp.util.Constant;

/**
 * 遮罩层触摸监听,触摸时关闭侧滑窗口
 */
class MaskTouchListener implements View.OnTouchListener {
	
	final ContainerHandler handler;
	
	MaskTouchListener(ContainerHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		handler.container.removeView(view);
		handler.container.applyWindowAction(handler.sideWindow, Constant.CLOSE_SIDEMENU,this.handler.currentEntry);
		handler.container.recycleWindow(handler.sideWindow);
		return true;
	}

}
