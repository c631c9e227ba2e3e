/*
 * Robolectric tests of ImpActivity. They cover the splash-to-root start sequence, where the start
 * page comes from, how failed page loads are handled, and the back key with stacked windows or a
 * page that overrides it. The activity is driven through the inherited helpers start, idle, call,
 * loaded and lastUrl.
 */
package com.caldanor.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import com.caldanor.imp.engine.window.WebWindow;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivityTest extends ImpTestCase {
	/**
	 * URL used while no unpacked copy exists under files/assets; see
	 * startPageComesFromFilesAssetsOnceUnpacked for the other case.
	 */
	static final String START_URL = "file:///android_asset/widget/index.html";
	static final String ERROR_URL = "file:///android_asset/widget/error.html";

	/**
	 * Counts the launcher INSTALL_SHORTCUT broadcasts sent so far, to check that the shortcut is
	 * asked for only once.
	 */
	private long shortcuts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
	}

	@Test
	public void startShowsSplashThenRootPage() {
		// setup runs create, start and resume, so the splash and the spinner are checked before
		// any delayed step runs.
		activity = Robolectric.buildActivity(ImpActivity.class).setup().get();
		assertSame(activity.root, ImpActivity.splash.getParent());
		assertEquals(View.GONE, activity.widget.getVisibility());
		assertTrue(activity.spinnerDialog.isShowing());
		// After 2000 ms the splash is gone and the widget shows the root window with the start
		// URL.
		idle(2000);
		assertNull(ImpActivity.splash.getParent());
		assertEquals(View.VISIBLE, activity.widget.getVisibility());
		assertEquals("root", activity.widget.getCurrentWindow().getName());
		assertEquals(START_URL, lastUrl(activity.appView));
		// Once the page reports loaded, the spinner dialog is dismissed and its field set to null.
		loaded(activity.appView);
		assertNull(activity.spinnerDialog);

		// Running the application's onCreate again must not send a second shortcut broadcast, so
		// the count stays 1.
		assertEquals(1, shortcuts());
		Application app = RuntimeEnvironment.getApplication();
		app.onCreate();
		assertEquals(1, shortcuts());
	}

	@Test
	public void startPageComesFromFilesAssetsOnceUnpacked() {
		File assets = new File(RuntimeEnvironment.getApplication().getFilesDir(), "assets");
		assets.mkdirs();
		start();
		assertEquals("file://" + assets.getAbsolutePath() + "/widget/index.html", lastUrl(activity.appView));
	}

	@Test
	public void failedPageShowsErrorUrlThenErrorDialog() {
		start();
		WebViewClient client = shadowOf(activity.appView).getWebViewClient();
		// The first failure, on the start page, loads the bundled error page instead of showing a
		// dialog.
		client.onReceivedError(activity.appView, WebViewClient.ERROR_CONNECT, "Connect failed", START_URL);
		idle(0);
		assertEquals(ERROR_URL, lastUrl(activity.appView));

		// A failure on the error page itself shows the Application Error dialog with the
		// description and the URL; its positive button finishes the activity.
		client.onReceivedError(activity.appView, WebViewClient.ERROR_TIMEOUT, "Timeout", ERROR_URL);
		idle(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Application Error", shadowOf(dialog).getTitle());
		assertEquals("Timeout (" + ERROR_URL + ")", shadowOf(dialog).getMessage());
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unknownHostShowsNoDialog() {
		start();
		// A host lookup failure is exempt: even on the error page the latest dialog is not
		// showing.
		shadowOf(activity.appView).getWebViewClient().onReceivedError(activity.appView,
				WebViewClient.ERROR_HOST_LOOKUP, "Host lookup", ERROR_URL);
		idle(0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Sends a back key-down, runs the pending tasks, and returns whether the activity handled the
	 * key.
	 */
	private boolean back() {
		boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0);
		return handled;
	}

	@Test
	public void backClosesTopWindowThenTwoPressesExit() {
		start();
		// Opens a second window from the root page through the bridge; it is added as the widget's
		// last child and becomes the current window.
		call(activity.appView, "window", "open", "{id:'second', url:'second.html'}");
		WebWindow second = (WebWindow) activity.widget.getChildAt(activity.widget.getChildCount() - 1);
		loaded(second.getMainview());
		assertSame(second, activity.widget.getCurrentWindow());

		back();
		// The 1000 ms wait lets the closing finish before the window stack is checked.
		idle(1000);
		assertEquals("root", activity.widget.getCurrentWindow().getName());
		assertNull(activity.widget.getWindowStack().findByName("second"));

		// With only root left, the first press shows the exit toast. After 2000 ms that press has
		// expired, so the next press only starts the count again, and a further press right away
		// finishes the activity.
		back();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		idle(2000);
		back();
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void overriddenBackGoesToPage() {
		start();
		// Once the page overrides back, each press is sent to the page as a backbutton DOM event
		// and never counts toward exit.
		call(activity.appView, "window", "overrideBackbutton", null);
		back();
		back();
		assertFalse(activity.isFinishing());
		assertEquals("javascript:document.dispatchEvent(new Event('backbutton'))", lastUrl(activity.appView));
	}
}
