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
	static final String WIDGET = "file:///android_asset/widget/";

	/** 页面缩放为 2, 页面坐标换算为两倍像素 */
	@Implements(WebView.class)
	public static class ScaledWebView extends ShadowWebView {
		@Implementation
		protected float getScale() {
			return 2f;
		}
	}

	private WindowContainer widget() {
		return activity.widget;
	}

	private WebWindow lastAdded() {
		return (WebWindow) widget().getChildAt(widget().getChildCount() - 1);
	}

	@Test
	public void openIgnoresSecondOpenOfTopNameAndCloseGoesBack() {
		start();
		int children = widget().getChildCount();
		call(activity.appView, "window", "open", "{id:'second', url:'second.html'}");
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
	}

	private ImpWebView loadContent() {
		start();
		call(activity.appView, "window", "loadContent", "{id:'list', url:'list.html', x:10, y:20, width:100, height:50}");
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

		call(activity.appView, "window", "setPosition", "{id:'list', x:5, y:6, width:30, height:40}");
		params = (RelativeLayout.LayoutParams) ((View) list.getParent()).getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(12, params.topMargin);
		assertEquals(60, params.width);
		assertEquals(80, params.height);

		call(list, "window", "refreshContent", "{id:'list', url:'other.html'}");
		assertEquals(WIDGET + "other.html", lastUrl(list));
	}

	@Test
	public void executeScriptReachesContentAndWinScriptReachesMainView() {
		ImpWebView list = loadContent();
		call(activity.appView, "window", "executeScript", "{contentId:'list', script:'go()'}");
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

		long now = SystemClock.uptimeMillis();
		widget().maskLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(1000);
		assertFalse(widget().isSideWindowShown());
		assertNull(menu.getParent());
		assertNull(widget().maskLayer.getParent());
		assertEquals("root", widget().getCurrentWindow().getName());
	}
}
