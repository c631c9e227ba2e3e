/*
 * Tests pull-to-refresh on content views. content() has the page load a content view wrapped in a
 * PullToRefreshLayout. pull() drives that layout by calling its intercept and touch handlers
 * directly. A long enough pull then release calls the page's iScroller release function with the
 * content id. The scroll plugin shows headers, ends refreshing and disables either edge.
 */
package com.caldanor.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.caldanor.imp.engine.animation.PullToRefreshLayout;
import com.caldanor.imp.engine.webview.ImpWebView;

import org.junit.Test;

public class ScrollServiceTest extends ImpTestCase {
	/**
	 * URLs the layout loads into the content view on release; %s becomes the content id.
	 */
	static final String TOP_RELEASE = "javascript:if(iScroller.onTopRelease){iScroller.onTopRelease('%s');}";
	static final String BOTTOM_RELEASE = "javascript:if(iScroller.onBottomRelease){iScroller.onBottomRelease('%s');}";

	private ImpWebView content(String id) {
		call(activity.appView, "window", "loadContent", "{id:'" + id + "', url:'" + id + ".html', x:0, y:0, width:100, height:100}");
		// The new view is found by id in the current window's webViews map.
		return (ImpWebView) activity.widget.getCurrentWindow().webViews.get(id);
	}

	private static MotionEvent event(int action, float y) {
		return MotionEvent.obtain(0, 0, action, 50, y, 0);
	}

	/** 手指从 from 移到 to 后松开; 返回布局是否接管了这次拖动 */
	private static boolean pull(ImpWebView view, float from, float to) {
		PullToRefreshLayout layout = (PullToRefreshLayout) view.getParent();
		// The first move of 10 px in the drag's direction decides interception. If the layout
		// declines, no further events are sent and false is returned.
		float step = from + Math.signum(to - from) * 10;
		layout.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, from));
		if (!layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, step))) {
			return false;
		}
		// The step move is also given to onTouchEvent, so the drag is tracked from the first moved
		// position.
		layout.onTouchEvent(event(MotionEvent.ACTION_MOVE, step));
		layout.onTouchEvent(event(MotionEvent.ACTION_MOVE, to));
		layout.onTouchEvent(event(MotionEvent.ACTION_UP, to));
		// Runs whatever the release posted before the caller reads lastUrl.
		idle(0);
		return true;
	}

	@Test
	public void pullPastHeaderAndReleaseCallsThePage() {
		start();
		ImpWebView list = content("list");
		PullToRefreshLayout layout = (PullToRefreshLayout) list.getParent();
		call(list, "scroll", "showView", null);
		assertTrue(layout.topHeaderVisible && layout.bottomHeaderVisible);

		// A 100 px pull leaves the page URL unchanged, while 200 px triggers onTopRelease and
		// leaves the layout refreshing. While refreshing, an upward pull is still taken but does
		// not call onBottomRelease; that only happens after resetView ends refreshing.
		assertTrue(pull(list, 100, 200));
		assertEquals("file:///android_asset/widget/list.html", lastUrl(list));
		assertTrue(pull(list, 100, 300));
		assertEquals(String.format(TOP_RELEASE, "list"), lastUrl(list));
		assertTrue(layout.isRefreshing());
		assertTrue(pull(list, 400, 200));
		assertEquals(String.format(TOP_RELEASE, "list"), lastUrl(list));

		call(list, "scroll", "resetView", "{id:'list'}");
		assertFalse(layout.isRefreshing());
		assertTrue(pull(list, 400, 200));
		assertEquals(String.format(BOTTOM_RELEASE, "list"), lastUrl(list));
	}

	@Test
	public void showTopAndBottomViewShowOneHeaderEach() {
		start();
		ImpWebView topView = content("top");
		ImpWebView bottomView = content("bottom");
		// Each call goes through the content view's own bridge, so each header change applies only
		// to that view's layout.
		call(topView, "scroll", "showTopView", null);
		call(bottomView, "scroll", "showBottomView", null);
		PullToRefreshLayout top = (PullToRefreshLayout) topView.getParent();
		PullToRefreshLayout bottom = (PullToRefreshLayout) bottomView.getParent();
		assertTrue(top.topHeaderVisible);
		assertFalse(top.bottomHeaderVisible);
		assertFalse(bottom.topHeaderVisible);
		assertTrue(bottom.bottomHeaderVisible);
	}

	@Test
	public void disableChoosesWhichEdgesPull() {
		start();
		ImpWebView none = content("none");
		ImpWebView noTop = content("noTop");
		ImpWebView noBottom = content("noBottom");
		call(none, "scroll", "disable", null);
		call(noTop, "scroll", "disableTop", null);
		call(noBottom, "scroll", "disableBottom", null);

		// With disable, no pull is intercepted. disableTop refuses only downward pulls, and
		// disableBottom refuses only upward ones.
		assertFalse(pull(none, 100, 300));
		assertFalse(pull(none, 400, 200));
		assertFalse(pull(noTop, 100, 300));
		assertTrue(pull(noTop, 400, 200));
		assertFalse(pull(noBottom, 400, 200));
		assertTrue(pull(noBottom, 100, 300));
		// 头部未显示时拖过头部高度也不通知页面
		assertEquals("file:///android_asset/widget/noBottom.html", lastUrl(noBottom));
		// 从页面中间按下、滚到顶部后下拉: 从这次按下处算起
		PullToRefreshLayout layout = (PullToRefreshLayout) noBottom.getParent();
		// The page scrolls between the press and the move, so interception is decided by the
		// scroll position at the time of the move.
		noBottom.scrollTo(0, 50);
		layout.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
		noBottom.scrollTo(0, 0);
		assertTrue(layout.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 110)));
	}
}
