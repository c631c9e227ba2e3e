/*
 * Pools windows taken off screen. Once more than five are pooled, trimming closes all of them and
 * empties the pool.
 */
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
		// Every pooled window is closed before the list is emptied.
		if(windows.size()>WINDOW_HEAP_SIZE) {
			// With six pooled windows all six are closed; with five, none are.
			for(int i=0;i<windows.size();i++) {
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
		// Duplicates and null are not pooled.
		if( !windows.contains(window) && window!=null )
			windows.add(window);
	}
	
	public void destroyAll() {
		int len = windows.size();
		for(int i=0;i<len;i++) {
			WebWindow window = (WebWindow) windows.get(i);
			window.close();
		}
		windows.clear();
		// The list is set to null, so the pool must not be used after destroyAll.
		windows = null;
	}
	
}
