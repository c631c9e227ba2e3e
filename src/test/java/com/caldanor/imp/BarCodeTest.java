/*
 * Robolectric test of the barcode scan flow. The bridge opens CaptureActivity, and the test feeds
 * its camera preview with synthetic NV21 frames. A blank frame changes nothing. A frame that holds
 * a QR code sends the decoded text to the page, escaped for a JavaScript string, then finishes the
 * screen, and destroying the screen releases the camera.
 */
package com.caldanor.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.caldanor.imp.api.Res;
import com.caldanor.imp.plugin.barcode.scan.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

public class BarCodeTest extends ImpTestCase {

	/** NV21 预览帧: 白底, text 不为 null 时居中画出它的二维码 */
	private static byte[] frame(Camera.Size size, String text) throws Exception {
		// NV21 is a full-size luma plane followed by an interleaved chroma plane of half that
		// size, so a 640x480 frame takes 640*480*3/2 = 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// Luma 0xFF makes every pixel white.
		Arrays.fill(data, (byte) 0xFF);
		// Chroma 0x80 is the neutral value, so the frame has no colour.
		Arrays.fill(data, size.width * size.height, data.length, (byte) 0x80);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						// Dark modules are drawn only into luma, shifted 100 pixels right and 50
						// down, so the preview must be at least 400x350 for the code to fit.
						data[(y + 50) * size.width + x + 100] = 0;
					}
				}
			}
		}
		return data;
	}

	@Test
	public void scanCallsBackFirstCodeAndCloses() throws Exception {
		start();
		call(activity.appView, "barcode", "scan", "{callback:'onScan'}");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), opened.getComponent().getClassName());

		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, opened).setup();
		CaptureActivity capture = controller.get();
		SurfaceView preview = (SurfaceView) capture.findViewById(Res.getWidgetID("preview_view"));
		ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) preview.getHolder();
		// Calls every registered surfaceCreated callback by hand; after that the capture screen's
		// camera is previewing.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Reads the screen's private camera field by reflection.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();

		String before = lastUrl(activity.appView);
		// A blank frame decodes to nothing: the screen stays open and no callback URL is loaded.
		shadowOf(camera).invokePreviewCallback(frame(size, null));
		assertFalse(capture.isFinishing());
		assertEquals(before, lastUrl(activity.appView));

		// The text holds a quote, a backslash and a newline; the callback shows them escaped as
		// \', \\ and \n.
		shadowOf(camera).invokePreviewCallback(frame(size, "WIFI:T:WPA;S:Guest;P:o'hara\\2026;;\n"));
		assertEquals("javascript:onScan('WIFI:T:WPA;S:Guest;P:o\\'hara\\\\2026;;\\n')", lastUrl(activity.appView));
		assertTrue(capture.isFinishing());
		// Pausing, stopping and destroying the screen releases the camera.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(camera).isReleased());
	}
}
