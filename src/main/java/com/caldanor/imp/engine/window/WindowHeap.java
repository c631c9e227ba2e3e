package com.caldanor.imp.engine.window;

import java.util.LinkedList;

/**
 * 窗口回收池
 */
public class WindowHeap {

    private final int WINDOW_HEAP_SIZE = 5;
	private LinkedList windows;
	
	public WindowHeap() {
		windows = new LinkedList();
	}
	/**
	 * 回收池超出上限时关闭窗口并清空回收池
	 */
	public void trimWindows() {
		// Only the first WINDOW_HEAP_SIZE windows are closed before the list is emptied. For
		// example, with 6 pooled windows, indexes 0 to 4 are closed.
		if(windows.size()>WINDOW_HEAP_SIZE) {
			for(int i=0;i<WINDOW_HEAP_SIZE;i++) {
				WebWindow oldWindow = (WebWindow) windows.get(i);
				oldWindow.close();
			}
			windows.clear();
			Runtime.getRuntime().gc();
		}
	}
	/**
	 * 窗口加入回收池
	 * @param window
	 */
	public void addWindow(WebWindow window) {
		// Null and already pooled windows are ignored.
		if( !windows.contains(window) && window!=null )
			windows.add(window);
	}
	
	/**
	 * The list is set to null afterwards, so this heap cannot be used again.
	 */
	public void destroyAll() {
		int len = windows.size();
		if(len >= 0) 
		for(int i=0;i<len;i++) {
			WebWindow window = (WebWindow) windows.get(i);
			window.close();
		}
		windows.clear();
		windows = null;
	}
	
}
