/*
 * Plugin that opens AlbumActivity for the pickPhotos action. When the album finishes with code -2,
 * it passes the chosen paths to the page callback as JSON array text such as ["/a.jpg","/b.jpg"].
 */
package com.caldanor.imp.plugin.camera;

import android.content.Intent;

import com.caldanor.imp.plugin.ImpPlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从相册选照片, 选好的照片路径以JSON数组交给回调
 */
public class CameraService extends ImpPlugin {
	/**
	 * Static, so AlbumActivity reads the limit set by the latest call.
	 */
	public static int num = 9;// 最多可选的照片数
	private String callback;

	@Override
	public void execute(String action, JSONObject params) {
		if ("pickPhotos".equals(action)) {
			try {
				// A missing or null num resets the limit to 9. A non-numeric num throws, which
				// leaves the old limit and skips reading the callback.
				num = params.isNull("num") ? 9 : params.getInt("num");
				// Without a callback name, the previous one is kept.
				if (!params.isNull("callback")) {
					callback = params.getString("callback");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Registered so AlbumActivity can reach this instance after the switch to the new
			// activity.
			PublicWay.photoService = this;
			context.startActivity(new Intent(context, AlbumActivity.class));
		}
	}

	/**
	 * 选图界面完成时调用, resultCode 为 -2 表示已选好
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == -2) {
			jsCallback(callback, new JSONArray(PublicWay.selectedDataList).toString());
		}
	}

	@Override
	public void onDestroy() {

	}
}
