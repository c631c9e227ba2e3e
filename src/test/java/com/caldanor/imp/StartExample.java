/*
 * Starts ImpActivity under Robolectric and runs five seconds of main-looper time. It then prints
 * the start page URL, each window in the stack and whether the splash view is still attached.
 * Nothing is asserted; all output goes to stdout.
 */
package com.caldanor.imp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldanor.imp.engine.window.WebWindow;
import com.caldanor.imp.engine.window.WindowStack;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 启动示例: 在 Robolectric 中启动 ImpActivity, 等闪屏结束后打印启动页与窗口栈
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		ImpActivity activity = Robolectric.buildActivity(ImpActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		WindowStack stack = activity.widget.getWindowStack();
		System.out.println("start page: " + shadowOf(activity.appView).getLastLoadedUrl());
		// Walks from the top of the stack downwards until getPrevious returns null.
		for (WebWindow w = stack.getTop(); w != null; w = stack.getPrevious(w)) {
			System.out.println("window: " + w.getName());
		}
		System.out.println("splash shown: " + (ImpActivity.splash.getParent() != null));
	}
}
