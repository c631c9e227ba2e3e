/*
 * Barcode scanner. The camera is opened in onResume and released in onPause. Preview starts once
 * both the camera and the preview surface exist: whichever arrives second calls startPreview. Each
 * preview frame is decoded with ZXing, and frames without a code are dropped. The first decoded
 * text goes to the page through BarCodeService's callback, and then the screen closes.
 */
package com.caldanor.imp.plugin.barcode.scan;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.caldanor.imp.api.Res;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * 扫码界面: 相机预览逐帧解码, 读到第一个码即回调页面并关闭
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private Camera.Size previewSize;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.getLayoutID("plugin_barcode_capture"));
		SurfaceView previewView = (SurfaceView) findViewById(Res.getWidgetID("preview_view"));
		previewView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// The surface may already exist when resuming after a pause.
		if (surfaceHolder != null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 离开界面即释放相机
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		// Covers the case where the camera was opened before the surface existed.
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Saved for frame decoding, which needs the frame's width and height.
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames that still arrive after finish are ignored, so the page is called back only once.
		if (isFinishing()) {
			return;
		}
		// 预览帧为 NV21, 前 width*height 字节即亮度
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
				0, 0, previewSize.width, previewSize.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return;// 本帧无码, 继续扫描
		} finally {
			// Reset after every frame, decoded or not, so no state carries into the next one.
			reader.reset();
		}
		BarCodeService.barcodeService.jsCallback(BarCodeService.functName, result.getText());
		finish();
	}
}
