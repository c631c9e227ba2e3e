/*
 * Hosts every WebWindow as a child of one RelativeLayout and switches between them. A WindowStack
 * records the order in which windows were opened. A WindowHeap holds windows taken off screen
 * until enough pile up to be closed. applyWindowAction performs each switch, showing and hiding
 * windows with animations from TransitionAnimations. Open, hide and side-menu requests arrive as
 * messages on the ContainerHandler, which calls back into this class. The root window is built
 * from the WebView passed to the constructor and is pushed first.
 */
package com.caldanor.imp.engine.container;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.caldanor.imp.engine.animation.TransitionAnimations;
import com.caldanor.imp.engine.window.WebWindow;
import com.caldanor.imp.engine.window.WindowHeap;
import com.caldanor.imp.engine.window.WindowStack;
import com.caldanor.imp.engine.webview.ImpWebView;
import com.caldanor.imp.plugin.ViewEntry;
import com.caldanor.imp.util.Constant;
import com.caldanor.imp.util.StrUtil;

/**
 * 窗口容器类<br/>
 * 管理窗口栈与窗口回收池,并负责窗口切换时的动画<br/>
 * 切换窗口时将需要销毁的窗口添加到窗口回收池,回收池超出上限时关闭其中窗口并触发GC<br/>
 * 窗口的打开、隐藏及侧滑窗口的显示通过Handler消息执行
 */
public class WindowContainer extends RelativeLayout {
	/**
	 * Set when a side menu is shown. It is read when the menu, or a window beneath it, is closed,
	 * so the menu can be removed.
	 */
	public WebWindow sideWindow;
	/**
	 * ContainerHandler creates a new mask for each side menu. Closing removes it from the layout,
	 * but the field keeps the last reference.
	 */
	public RelativeLayout maskLayer;
	
	private Context context;
	private ImpWebView initialWebView;
	private String startUrl; 
	private ContainerHandler widgetHandler;
	
	/**
	 * True from the showing of a side menu until one of the close paths here clears it.
	 * toggleSideWindow uses it to choose between opening and closing.
	 */
	private boolean sideWindowShown = false;
	private WindowHeap windowHeap;
	private WindowStack windowStack;
	private WebWindow currentWindow;
	
	public WindowContainer(Context ctx, String url, ImpWebView webView) {
		//调用父类构造器
		super(ctx);
		this.context = ctx;
		this.startUrl = url;
		this.initialWebView = webView;
		widgetHandler = new ContainerHandler(ctx, this);
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// initWindows runs last because it reads context, startUrl and initialWebView, which must
		// already be set.
		initWindows();
	}
	
	
	
	public WebWindow getWindowByName(ViewEntry entry) {
		// takeByName also removes the window from the stack, so this lookup is not read-only. Null
		// means no window has that name.
		WebWindow target = this.windowStack.takeByName(entry.windName);
		return target;
	}
	
	/**
	 * 应用初始化窗口参数,创建根窗口等
	 * 设置窗口初始状态
	 */
	public void initWindows() {
		//初始窗口栈
		this.windowStack = new WindowStack();
		this.windowHeap = new WindowHeap();
		this.currentWindow = new WebWindow(context, this, initialWebView);
		this.currentWindow.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		this.currentWindow.setVisibility(View.VISIBLE);
		// An empty startUrl leaves the window's own start URL unset, so setup(null) falls back to
		// the configured start URL.
		if(StrUtil.strIsNotNull(startUrl))
			currentWindow.setStartUrl(startUrl);
		this.currentWindow.setup(null);
		//初始化第一个窗口加入窗口栈
		this.pushWindow(currentWindow);
		//把首页加入视图容器
		this.addView(currentWindow);
	}
	/**
	 * 窗口加入窗口栈
	 * @param window
	 */
	public void pushWindow(WebWindow window) {
		windowStack.push(window);
	}
	/**
	 * 窗口容器切换当前窗口
	 * @param newWindow
	 */
	public void applyWindowAction(WebWindow newWindow, int action,ViewEntry currentEntry) {
		// In every branch, animations[0] is applied to the window passed in and animations[1] to
		// the other window of the switch. Either entry may be null, and then that window changes
		// without animation.
		Animation[] animations;
		int animId;
		switch(action) {
		case Constant.OPEN_WINDOW:
			//打开窗口,动画30替换为42
			animId = newWindow.getAnimId();
			// A window whose animId is the no-animation close value is opened with the matching
			// no-animation open value instead.
			if(animId==Constant.WINDOW_NO_ANIMATION_CLOSE) animId = Constant.WINDOW_NO_ANIMATION_OPEN;
			animations = TransitionAnimations.createAnimations(newWindow.getAnimDuration(),animId,newWindow.getScale(),newWindow.getScale());
			// Opening the window that is already current does nothing, so it is not pushed twice.
			if(newWindow != currentWindow) {
				if(animations[0] != null) {
					animations[0].setFillEnabled(true);
					// Fill-after keeps each window at the animation's end state once the animation
					// finishes.
					animations[0].setFillAfter(true);
					newWindow.startAnimation(animations[0]);
				}
				newWindow.getMainview().setVisibility(View.VISIBLE);
				newWindow.setVisibility(View.VISIBLE);
				if(animations[1] != null) {
					animations[1].setFillEnabled(true);
					animations[1].setFillAfter(true);
					currentWindow.startAnimation(animations[1]);
				}
				currentWindow.setVisibility(View.GONE);
				currentWindow = newWindow;
				// The opened window is pushed after the switch, so it ends at the top of the
				// stack.
				pushWindow(newWindow);
			}
			break;
		case Constant.CLOSE_WINDOW:
			//隐藏窗口
			int sourceAnimId;
			long animDuration;
			// currentEntry must not be null here. An animId of -1 means the entry sets no
			// animation, so the window's own animation is mapped through nextIndex instead.
			if(currentEntry.animId != -1) {
				sourceAnimId = currentEntry.animId;
				animDuration = currentEntry.animDuration;
			}else {
				sourceAnimId = newWindow.getAnimId();
				animDuration = newWindow.getAnimDuration();
				//获取对称动画
				sourceAnimId = TransitionAnimations.nextIndex(sourceAnimId);
			}
			WebWindow targetWindow = newWindow;
			// The window to return to is the one below in the stack; closing the bottom window
			// falls back to the one above. Example: with stack [root, A, B], closing B returns to
			// A; with [root, A], closing root returns to A.
			WebWindow previousWindow = windowStack.getPrevious(newWindow);	
			windowStack.names.removeLastOccurrence(newWindow.getName());
			if(previousWindow == null){
				previousWindow = windowStack.getNext(newWindow);
			}
			if(previousWindow == null) {
				//已经最后一个窗口
				windowStack.remove(newWindow);
				break;
			}
			animId = sourceAnimId;
			animations = TransitionAnimations.createAnimations(animDuration,animId,newWindow.getScale(),newWindow.getScale());
			if(targetWindow != previousWindow) {	
				if(animations[0] != null) {
					targetWindow.startAnimation(animations[0]);
				}
				targetWindow.setVisibility(View.GONE);
				//先remove出被隐藏的窗口
				this.removeView(targetWindow);
				// A side menu still shown over the closed window is removed outright, without its
				// closing animation.
				if(sideWindowShown) {
					//如果当前有侧滑窗口在前面，则直接remove出容器
					sideWindowShown = false;
					removeView(maskLayer);
					removeView(sideWindow);
					// takeByName already removes the side window from the stack, so remove only
					// clears what is left. A side window not found by name is not recycled here.
					if(windowStack.takeByName(sideWindow.getName()) != null) {
						windowStack.remove(sideWindow);
						recycleWindow(sideWindow);
					}
				}
				
				// sideWindowShown is always false by this point. So only a missing incoming
				// animation selects the else branch, which pins the previous window at left 0 with
				// its current top and size.
				if(animations[1] != null && !sideWindowShown) {
					previousWindow.startAnimation(animations[1]);
				}else{
					// 设置窗口位置
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							previousWindow.getWidth(), previousWindow.getHeight());
					params.leftMargin = 0;
					params.topMargin = previousWindow.getTop();
					previousWindow.setLayoutParams(params);
				}
				previousWindow.setVisibility(View.VISIBLE);
				// The entry's window has its WebViews destroyed here. Coming from hideWindow, that
				// is the window being closed.
				currentEntry.impWindow.releaseViews();
				currentWindow = previousWindow;
				//从窗口栈中删除被隐藏的窗口
				windowStack.remove(targetWindow);
			}
			break;
		case Constant.OPEN_SIDEMENU:
			//显示侧滑窗口
			Animation tempAnim = TransitionAnimations.createAnimation(5, 200L, 1.0F, 1.0F);
			maskLayer.startAnimation(tempAnim);
			maskLayer.setVisibility(View.VISIBLE);
			animations = TransitionAnimations.createAnimations(newWindow.getAnimDuration(),currentEntry.animId,newWindow.getScale(),newWindow.getScale());
			// The side window becomes visible only when the entry's animId yields an opening
			// animation. Otherwise it stays invisible, although the menu counts as shown.
			if(animations[0] != null) {
				newWindow.startAnimation(animations[0]);
				newWindow.setVisibility(View.VISIBLE);
			}
			this.sideWindow = newWindow;
			sideWindowShown = true;
			break;
		case Constant.CLOSE_SIDEMENU:
			//关闭侧滑窗口
			WebWindow closeSideWindow = newWindow;
			//动画
			animDuration = closeSideWindow.getAnimDuration();
			animId = closeSideWindow.getAnimId();
			sourceAnimId = TransitionAnimations.nextIndex(animId);
			//获取需要返回的窗口引用
			WebWindow backRelyWindow = windowStack.getPrevious(closeSideWindow);
			if(backRelyWindow == null) {
				backRelyWindow = windowStack.getNext(closeSideWindow);
			}
			// A side window with no neighbour in the stack is left open, and sideWindowShown stays
			// true.
			if(backRelyWindow == null || closeSideWindow == backRelyWindow)
				break;
			animId = sourceAnimId;
			// Closing uses the nextIndex mapping of the side window's own animation at a fixed 0.8
			// scale, not the entry that opened it.
			animations = TransitionAnimations.createAnimations(animDuration,animId,0.8f,0.8f);
			if(animations[0] != null) {
				closeSideWindow.startAnimation(animations[0]);
				closeSideWindow.setVisibility(View.INVISIBLE);
			}
			removeView(closeSideWindow);
			windowStack.remove(closeSideWindow);
			// recycleWindow queues the window for a later close and destroys its WebViews right
			// away.
			recycleWindow(closeSideWindow);
			removeView(maskLayer);
			sideWindowShown =false;
			break;
		// Shows the window without hiding the current one and without pushing it onto the stack.
		case Constant.OPEN_ON_MENU:
			//显示窗口
			newWindow.setAnimation(TransitionAnimations.createAnimation(newWindow.getAnimId(),newWindow.getAnimDuration(),0f,1f));
			newWindow.setVisibility(View.VISIBLE);
			currentWindow = newWindow;
			break;
		case Constant.CLOSE_ON_MENU:
			//隐藏窗口并切换到相邻窗口
			WebWindow hideAnimWindow = windowStack.getPrevious(newWindow);	
			if(hideAnimWindow == null){
				hideAnimWindow = windowStack.getNext(newWindow);
			}
			// The hidden window stays in the stack and in the container. Only its visibility and
			// currentWindow change.
			if(hideAnimWindow == null || hideAnimWindow == newWindow) {
				break;
			}
			newWindow.setAnimation(TransitionAnimations.createAnimation(newWindow.getAnimId(),newWindow.getAnimDuration(),0f,1f));
			newWindow.setVisibility(View.GONE);
			currentWindow = hideAnimWindow;
			break;
		default:
			break;
		}
	}
	/**
	 * 释放窗口回收池
	 */
	public void releaseWindowHeap() {
		// Closes pooled windows only once the pool exceeds its limit. ContainerHandler calls this
		// before building each new window.
		windowHeap.trimWindows();
	}
	
	/**
	 * Recycling leaves the window in the layout; callers remove the view themselves, as openWindow
	 * and the close paths do.
	 */
	public void recycleWindow(WebWindow invalidWindow) {
		//添加到回收池
		windowHeap.addWindow(invalidWindow);
		//释放窗口下的WebView
		invalidWindow.releaseViews();
	}
	
	public void hideWindow(ViewEntry currentEntry) {
		// The switch runs before recycling. When a neighbour exists, the window has already left
		// the container and the stack, and recycling then queues it for closing.
		this.applyWindowAction(currentEntry.impWindow,Constant.CLOSE_WINDOW, currentEntry);
		this.recycleWindow(currentEntry.impWindow);
	}
	
	public void toggleSideWindow(ViewEntry entry) {
		//根据当前状态选择处理事件
		if(!sideWindowShown) {
			ContainerHandler widgetHandler = this.getWidgetHandler();
			Message message = widgetHandler.obtainMessage();
			message.what = Constant.OPEN_SIDEMENU;
			message.obj = entry;
			widgetHandler.sendMessage(message);
		}else if(sideWindowShown) {
			ContainerHandler widgetHandler = this.getWidgetHandler();
			Message message = widgetHandler.obtainMessage();
			message.what = Constant.CLOSE_SIDEMENU;
			message.obj = this.sideWindow;
			widgetHandler.sendMessage(message);
		}
		
	}
	
	public boolean isSideWindowShown() {
		return sideWindowShown;
	}
	
	public WebWindow getSideWindow() {
		return sideWindow;
	}
	
	public String getStartUrl() {
		return startUrl;
	}
	
	public ContainerHandler getWidgetHandler() {
		return widgetHandler;
	}
	
	public WebWindow getCurrentWindow() {
		return currentWindow;
	}

	public WindowHeap getWindowHeap() {
		return windowHeap;
	}

	public WindowStack getWindowStack() {
		return windowStack;
	}

	public void setStartUrl(String startUrl) {
		this.startUrl = startUrl;
	}

	public void setWindow(WebWindow currentWindow) {
		this.currentWindow = currentWindow;
	}
}
