/*
 * Plain holder of public fields for a view to open: position, size, scale, names, URL, animation
 * and opening options, and the window it belongs to.
 */
package com.caldanor.imp.plugin;

import com.caldanor.imp.engine.window.WebWindow;

public class ViewEntry {
	public int x;
	public int y;
	public int width;
	public int height;

	public float scale;

	public String viewName;
	public String url;

	public String windName;


	// 动画参数
	public int animId = -1;
	public long animDuration = 0;

	// 窗口打开时的方向与新建/覆盖方式
	public int flag = -1;
	public int execution = -1;

	// 判断是构建窗口还是跨窗口传值
	public boolean isStructureWindow = false;

	// 视图对应的窗口
	public WebWindow impWindow = null;

	public Object obj;
	public int fontsize;
}
