/*
 * Tests of the JsInterface bridge between page scripts and native services. A call from another
 * thread is posted to the UI thread, unknown services and malformed options are dropped without
 * error, and invokeAndReturn takes effect before it returns.
 */
package com.caldanor.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldanor.imp.plugin.JsInterface;

import org.junit.Test;

public class BridgeTest extends ImpTestCase {

	@Test
	public void invokeFromPageThreadRunsOnUiThread() throws Exception {
		start();
		// The call is made from a separate thread, as page JavaScript would be; bound stays false
		// until the main looper runs the posted task.
		Thread page = new Thread(() -> bridge(activity.appView).invoke("window", "overrideBackbutton"));
		page.start();
		page.join();
		assertFalse(activity.appView.bound);
		idle(0);
		assertTrue(activity.appView.bound);
	}

	@Test
	public void unknownServiceAndBadOptionsAreIgnoredAndReturnRunsAtOnce() {
		start();
		int children = activity.widget.getChildCount();
		JsInterface bridge = bridge(activity.appView);
		bridge.invoke("nothing", "open", "{}");
		// Truncated JSON options are ignored: even after 1000 ms no window has been added.
		bridge.invoke("window", "open", "{id:");
		idle(1000);
		assertEquals(children, activity.widget.getChildCount());
		assertNull(bridge.invokeAndReturn("nothing", "open"));

		// invokeAndReturn applies the change before it returns, with no looper idling in between.
		assertNull(bridge.invokeAndReturn("window", "overrideBackbutton"));
		assertTrue(activity.appView.bound);
	}
}
