/*
 * Tests the window plugin through the bridge with WebView.getScale() fixed at 2, so page
 * coordinates become twice as many pixels. Windows the page opens are added as the
 * WindowContainer's last child and tracked in its window stack. open() completes their page load
 * so that later calls can come from them. The tests cover duplicate-name open and close, reuse by
 * name, content placement and refresh, script injection, and the side menu with its mask layer.
 */
package com.caldanor.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import com.caldanor.imp.engine.animation.PullToRefreshLayout;
import com.caldanor.imp.engine.container.WindowContainer;
import com.caldanor.imp.engine.webview.ImpWebView;
import com.caldanor.imp.engine.window.WebWindow;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = WindowServiceTest.ScaledWebView.class)
public class WindowServiceTest extends ImpTestCase {
	/**
	 * Prefix under which relative urls from the options are loaded.
	 */
	static final String WIDGET = "file:///android_asset/widget/";

	/** 页面缩放为 2, 页面坐标换算为两倍像素 */
	@Implements(WebView.class)
	public static class ScaledWebView extends ShadowWebView {
		@Implementation
		protected float getScale() {
			// Every WebView reports scale 2. For example, a page x of 10 becomes a leftMargin of
			// 20.
			return 2f;
		}
	}

	private WindowContainer widget() {
		return activity.widget;
	}

	private WebWindow lastAdded() {
		// Relies on each newly opened window being added after all existing children.
		return (WebWindow) widget().getChildAt(widget().getChildCount() - 1);
	}

	@Test
	public void openIgnoresSecondOpenOfTopNameAndCloseGoesBack() {
		start();
		int children = widget().getChildCount();
		call(activity.appView, "window", "open", "{id:'second', url:'second.html'}");
		// The second open of the name already on top is ignored, so exactly one child is added.
		// Once the new page reports loaded, root is GONE; close detaches the window and shows root
		// again.
		call(activity.appView, "window", "open", "{id:'second', url:'second.html'}");
		assertEquals(children + 1, widget().getChildCount());
		WebWindow second = lastAdded();
		assertEquals(WIDGET + "second.html", lastUrl(second.getMainview()));
		loaded(second.getMainview());
		assertSame(second, widget().getCurrentWindow());
		assertEquals(View.GONE, widget().getWindowStack().findByName("root").getVisibility());

		call(second.getMainview(), "window", "close", null);
		WebWindow root = widget().getCurrentWindow();
		assertEquals("root", root.getName());
		assertEquals(View.VISIBLE, root.getVisibility());
		assertNull(second.getParent());
		// 不带 id 打开的窗口不沿用上次的窗口名
		call(activity.appView, "window", "open", "{url:'third.html'}");
		assertNull(lastAdded().getName());
	}

	/** 页面打开窗口并等它载入完成 */
	private WebWindow open(WebView from, String options) {
		call(from, "window", "open", options);
		WebWindow window = lastAdded();
		// Completing the load here lets the new window's own page make the next bridge calls.
		loaded(window.getMainview());
		return window;
	}

	@Test
	public void sameNameOpenRecyclesOldWindowAndFullPoolClosesAll() {
		start();
		WebWindow second = open(activity.appView, "{id:'second', url:'second.html'}");
		WebWindow third = open(second.getMainview(), "{id:'third', url:'third.html'}");
		WebWindow again = open(third.getMainview(), "{id:'second', url:'second.html'}");
		// Opening 'second' again from above it leaves the first 'second' window's main view
		// blanked with about:blank.
		assertEquals("about:blank", lastUrl(second.getMainview()));
		// 关闭窗口后, 仍在栈顶的同名窗口不再重复打开
		call(again.getMainview(), "window", "close", null);
		assertSame(third, widget().getCurrentWindow());
		call(third.getMainview(), "window", "open", "{id:'third', url:'third.html'}");
		// Opening the name that is already on top keeps third attached rather than replacing it.
		assertSame(widget(), third.getParent());

		List<WebWindow> closed = new ArrayList<>();
		// Four windows are opened and closed in turn. After one more open, every one of the four
		// has had all its children removed.
		for (int i = 0; i < 4; i++) {
			closed.add(open(third.getMainview(), "{id:'w" + i + "', url:'w.html'}"));
			call(closed.get(i).getMainview(), "window", "close", null);
		}
		open(third.getMainview(), "{id:'last', url:'w.html'}");
		for (WebWindow window : closed) {
			assertEquals(0, window.getChildCount());
		}
	}

	private ImpWebView loadContent() {
		start();
		call(activity.appView, "window", "loadContent", "{id:'list', url:'list.html', x:10, y:20, width:100, height:50}");
		// x 10, y 20, width 100 and height 50 at scale 2 give margins 20 and 40 and a size of
		// 200×100 on the wrapping layout.
		return (ImpWebView) widget().getCurrentWindow().webViews.get("list");
	}

	@Test
	public void loadContentSetPositionAndRefreshContent() {
		ImpWebView list = loadContent();
		assertEquals(WIDGET + "list.html", lastUrl(list));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) list.getParent()).getLayoutParams();
		assertTrue(list.getParent() instanceof PullToRefreshLayout);
		assertEquals(20, params.leftMargin);
		assertEquals(40, params.topMargin);
		assertEquals(200, params.width);
		assertEquals(100, params.height);

		// setPosition scales the same way: 5, 6, 30, 40 become 10, 12, 60, 80.
		call(activity.appView, "window", "setPosition", "{id:'list', x:5, y:6, width:30, height:40}");
		params = (RelativeLayout.LayoutParams) ((View) list.getParent()).getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(12, params.topMargin);
		assertEquals(60, params.width);
		assertEquals(80, params.height);

		call(list, "window", "refreshContent", "{id:'list', url:'other.html'}");
		assertEquals(WIDGET + "other.html", lastUrl(list));

		// 处理前连发的两次调用各自生效
		bridge(activity.appView).invoke("window", "loadContent", "{id:'a', url:'a.html'}");
		call(activity.appView, "window", "loadContent", "{id:'b', url:'b.html'}");
		assertEquals(WIDGET + "a.html", lastUrl((WebView) widget().getCurrentWindow().webViews.get("a")));
	}

	@Test
	public void executeScriptReachesContentAndWinScriptReachesMainView() {
		ImpWebView list = loadContent();
		// A call naming an unknown winId is sent first; the calls after it still take effect.
		call(activity.appView, "window", "executeWinScript", "{winId:'gone', script:'x()'}");
		call(activity.appView, "window", "executeScript", "{contentId:'list', script:'go()'}");
		// Scripts are wrapped in try/catch, so an exception thrown by the script stays inside the
		// page.
		assertEquals("javascript:try{go()}catch(e){}", lastUrl(list));
		call(list, "window", "executeWinScript", "{winId:'root', script:'back()'}");
		assertEquals("javascript:try{back()}catch(e){}", lastUrl(activity.appView));
	}

	@Test
	public void toggleSideMenuShowsItAndMaskTapClosesIt() {
		start();
		call(activity.appView, "window", "toggleSideMenu", "{id:'menu', url:'menu.html', x:0, y:0, width:100, height:200}");
		assertTrue(widget().isSideWindowShown());
		WebWindow menu = widget().getSideWindow();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(WIDGET + "menu.html", lastUrl(menu.getMainview()));
		// The side window's scale is the requested 100 px width doubled by the page scale, divided
		// by the container width.
		assertEquals(200f / widget().getWidth(), menu.getScale(), 0.001f);

		long now = SystemClock.uptimeMillis();
		// A tap on the mask layer closes the menu. After a second of looper time, the menu and the
		// mask are both detached and root is current again.
		widget().maskLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(1000);
		assertFalse(widget().isSideWindowShown());
		assertNull(menu.getParent());
		assertNull(widget().maskLayer.getParent());
		assertEquals("root", widget().getCurrentWindow().getName());
		// 不带宽度再次打开, 沿用页面给的宽度
		call(activity.appView, "window", "toggleSideMenu", "{id:'menu', url:'menu.html'}");
		// 200 is the earlier width of 100 after scaling by 2.
		assertEquals(200, widget().getSideWindow().getLayoutParams().width);
	}
}
