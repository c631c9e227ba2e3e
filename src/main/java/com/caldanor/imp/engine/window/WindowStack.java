/*
 * Keeps windows in the order they were pushed, with a name index for lookup by window name and
 * topIndex tracking the last position.
 */
package com.caldanor.imp.engine.window;

import com.caldanor.imp.util.StrUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class WindowStack {
	private LinkedList stackList;
	//按名称索引窗口
	private Map nameIndex;
	/**
	 * A names list kept apart from the window list. getTopName reads its last element, and the
	 * container drops a name from it when closing a window.
	 */
	public LinkedList names;
	/**
	 * Equals the list size minus one until clear: push raises it, and remove lowers it only when
	 * the window was in the list.
	 */
	public int topIndex;
	
	public WindowStack() {
		stackList = new LinkedList();
		nameIndex = new HashMap();
		names = new LinkedList();
		topIndex = -1;
	}
	
	public WebWindow getTop() {
		if(topIndex >= 0){
			return (WebWindow) stackList.get(topIndex);
		}else{
			return null;
		}
	}
	
	/**
	 * Returns the named window and removes it from the stack; returns null for an unknown name.
	 */
	public WebWindow takeByName(String displayName) {
		WebWindow window = (WebWindow) this.nameIndex.get(displayName);
		if(window != null)
			this.remove(window);
		return window;
	}
	
	public void push(WebWindow window) {
		String tempName = window.getName();
		// A window with an empty name is stacked but not indexed. A repeated name points the index
		// at the newer window.
		if(StrUtil.strIsNotNull(tempName)) {
			this.nameIndex.put(tempName, window);
		}
		stackList.add(window);
		topIndex++;
		
	}
	
	/**
	 * 获取当前回退窗口，windows有可能并不是直接被打开的窗口，而有可能是回退窗口
	 * @return 返回上一个回退窗口引用
	 */
	public WebWindow getPrevious(WebWindow currentWindow) {
		WebWindow window = null;
		if(stackList.size()>0) {
			int currentIndex = stackList.indexOf(currentWindow);
			// A window at index 0, or one not in the list, has no previous window.
			if(currentIndex-1 >= 0) {
				window = (WebWindow) stackList.get(currentIndex - 1);
			}
		}
		return window;
	}
	public WebWindow findByName(String name) {
		return (WebWindow) this.nameIndex.get(name);
	}
	
	public String getTopName() {
		if(this.names.size()>0) {
			return (String) this.names.get(this.names.size() - 1);
		}
		return null;
	}
	
	/**
	 * 获取栈中的下一个窗口
	 * @param window current window
	 */
	public WebWindow getNext(WebWindow window) {
		WebWindow nextWindow = null;
		int len = stackList.size();
		if(stackList.size()>0) {
			int nextIndex = stackList.indexOf(window);
			if(nextIndex + 1 < len)
				nextWindow = (WebWindow) stackList.get(nextIndex + 1);
		}
		return nextWindow;
	}
	public void clear() {
		// Both collections are set to null, so the stack must not be used after clear; topIndex
		// and names are left unchanged.
		nameIndex.clear();
		stackList.clear();
		stackList = null;
		nameIndex = null;
	}
	
	public void remove(WebWindow window) {
		String tempName = window.getName(); 
		// The name entry is removed only while it points to this window.
		if(StrUtil.strIsNotNull(tempName) && this.nameIndex.get(tempName) == window)
			this.nameIndex.remove(tempName);			
		// Only the first occurrence is removed, and removing a window a second time changes
		// nothing.
		if(stackList.contains(window)) {
			stackList.remove(window);
			topIndex--;
		}
	}
	
	
}
