/*
 * Shared base for Robolectric tests. start() builds ImpActivity, runs past the splash, and then
 * reports the start page as finished for the host. call() plays the page's side by invoking the
 * injected bridge object directly. Posted work only runs inside idle(), because every helper moves
 * time forward only through the paused main looper.
 */
package com.caldanor.imp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.caldanor.imp.engine.webview.ImpWebView;
import com.caldanor.imp.plugin.JsInterface;

import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 测试共用: 启动 ImpActivity, 以宿主身份结束页面加载, 以页面身份调用桥
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ImpTestCase {
	/**
	 * Set by start() and replaced by each new build; subclasses read appView and widget from it.
	 */
	protected ImpActivity activity;

	/** 启动并等闪屏结束, 启动页加载完成 */
	protected ImpActivity start() {
		activity = Robolectric.buildActivity(ImpActivity.class).setup().get();
		idle(2000);
		loaded(activity.appView);
		return activity;
	}

	/**
	 * Runs main-looper tasks due within millis of fake time. idle(0) runs only what is already
	 * due.
	 */
	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** 宿主报告页面加载完成 */
	protected static void loaded(WebView view) {
		// Robolectric's WebView never loads pages itself, so the last URL it was asked to load is
		// reported as finished to the installed client.
		shadowOf(view).getWebViewClient().onPageFinished(view, lastUrl(view));
		idle(1000);
	}

	protected static JsInterface bridge(WebView view) {
		return (JsInterface) shadowOf(view).getJavascriptInterface(ImpWebView.BRIDGE_NAME);
	}

	/** 页面调用 imp.invoke(service, action, options), 再等动画结束 */
	protected static void call(WebView view, String service, String action, String options) {
		bridge(view).invoke(service, action, options);
		idle(1000);
	}

	protected static String lastUrl(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}
}
