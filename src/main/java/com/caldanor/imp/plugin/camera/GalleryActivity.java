/*
 * Shows the selected photos in a gallery whose finish button label counts them against
 * CameraService.num. The back button gathers one photo per image folder from the MediaStore and
 * opens ImageFile with those lists. The finish button hands the selection to PublicWay, calls
 * photoService.onActivityResult and finishes every activity in PublicWay.activityList. The Back
 * key reopens AlbumActivity or ShowAllPhoto, chosen by the "position" extra.
 */
package com.caldanor.imp.plugin.camera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldanor.imp.api.Res;

import java.util.ArrayList;

public class GalleryActivity extends Activity {
	private Intent intent;
	private Button back_bt, send_bt;
	private int position;
	private TextView positionTextView;
	/**
	 * This initial empty list is replaced in onCreate by the intent's "selectedDataList" extra.
	 */
	private ArrayList<String> selectedDataList = new ArrayList<String>();
	/**
	 * These three lists stay parallel: index i holds a photo path, its bucket display name and its
	 * folder path.
	 */
	ArrayList<String> photoAbsolutePathList = new ArrayList<String>();
	ArrayList<String> fileNameList = new ArrayList<String>();
	ArrayList<String> folderPathList = new ArrayList<String>();
	private GalleryImageAdapter galleryImageAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.getLayoutID("plugin_camera_gallery"));
		// Registered so the finish button can close this activity along with the others.
		PublicWay.activityList.add(this);
		back_bt = (Button) findViewById(Res.getWidgetID("gallery_back"));
		send_bt = (Button) findViewById(Res.getWidgetID("send_button"));
		back_bt.setOnClickListener(new BackListener());
		send_bt.setOnClickListener(new GallerySendListener());
		intent = getIntent();
		selectedDataList = (ArrayList<String>) intent.getExtras()
				.getSerializable("selectedDataList");
		// The extra is a string; a missing or non-numeric value makes parseInt throw
		// NumberFormatException.
		position = Integer.parseInt(intent.getStringExtra("position"));
		// Must run after selectedDataList is loaded so the button reflects the real count.
		isShowOkBt();

		SimpleGallery gl = (SimpleGallery) findViewById(Res.getWidgetID("gallery01"));
		gl.setSpacing(100); // gl左右间隔
		galleryImageAdapter = new GalleryImageAdapter(this, selectedDataList);
		gl.setAdapter(galleryImageAdapter);
	}

	/**
	 * Appends without clearing, so a later call adds only folders not yet listed.
	 */
	public void getAllInfo() {
		String[] projection = { Media._ID,
				Media.BUCKET_ID,
				Media.BUCKET_DISPLAY_NAME,
				Media.DISPLAY_NAME,
				Media.DATA };
		Cursor cur = getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI,
				projection,
				"",
				null,
				Media.BUCKET_DISPLAY_NAME);
		// On an empty cursor moveToFirst fails, isAfterLast is true and the loop is skipped.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			String photoName = cur.getString(cur
					.getColumnIndex(Media.DISPLAY_NAME));
			String folderName = cur.getString(cur
					.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
			String photoAbsolutePath = cur.getString(cur
					.getColumnIndex(Media.DATA));
			// Rows missing a name or path are skipped.
			if (photoName != null && photoAbsolutePath != null) {
				// For example "/sdcard/DCIM/a.jpg" gives the folder "/sdcard/DCIM".
				String filePath = photoAbsolutePath.substring(0,
						photoAbsolutePath.lastIndexOf("/"));
				// The folder check keeps only the first photo each folder yields in bucket-name
				// order.
				if (!folderPathList.contains(filePath) && !photoAbsolutePathList.contains(photoAbsolutePath)) {
					photoAbsolutePathList.add(photoAbsolutePath);
					fileNameList.add(folderName);
					folderPathList.add(filePath);
				}
			} 
			cur.moveToNext();
		}
		cur.close();
	}

	public void isShowOkBt() {
		// With 2 selected and num 9 the label reads the "finish" string plus "(2/9)"; with none
		// the label is left unchanged but greyed and not clickable.
		if (selectedDataList.size() > 0) {
			send_bt.setText(Res.getString("finish") + "(" + selectedDataList.size() + "/" + CameraService.num + ")");
			send_bt.setPressed(true);
			send_bt.setClickable(true);
			send_bt.setTextColor(Color.WHITE);
		} else {
			send_bt.setPressed(false);
			send_bt.setClickable(false);
			send_bt.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	private class BackListener implements View.OnClickListener { // 返回按钮添加的监听器
		@Override
		public void onClick(View v) {
			// Refreshes the folder lists right before they are bundled.
			getAllInfo();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("photoAbsolutePathList",
					photoAbsolutePathList);
			bundle.putStringArrayList("fileNameList", fileNameList);
			bundle.putStringArrayList("folderPathList", folderPathList);
			bundle.putStringArrayList("selectedDataList",
					selectedDataList);

			// Reuses the incoming intent, so its existing extras such as "position" are passed on
			// too.
			intent.putExtras(bundle);

			intent.setClass(GalleryActivity.this, ImageFile.class);
			startActivity(intent);
		}
	}

	private class GallerySendListener implements View.OnClickListener {// 完成按钮的监听
		public void onClick(View v) {
			if (PublicWay.photoService != null) {
				// Disabled so a second tap cannot send again.
				send_bt.setClickable(false);
				PublicWay.selectedDataList = new ArrayList<String>();
				// The new list from the previous line is discarded; PublicWay now references this
				// activity's list object itself.
				PublicWay.selectedDataList = selectedDataList;
				// Passes request code 0, result code -2 and this activity's intent.
				PublicWay.photoService.onActivityResult(0, -2, intent);
				// Null entries are skipped and the list itself is not emptied here.
				for (int i = 0; i < PublicWay.activityList.size(); i++) {
					if (null != PublicWay.activityList.get(i)) {
						PublicWay.activityList.get(i).finish();
					}
				}
			}
			// Runs even when photoService is null, so the activity always closes.
			GalleryActivity.this.finish();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For a position other than 1 or 2, Back starts nothing.
			if (position == 1) {
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("dataList", selectedDataList);
				intent.putExtras(bundle);
				intent.setClass(GalleryActivity.this, AlbumActivity.class);
				startActivity(intent);
			} else if (position == 2) {
				intent.setClass(GalleryActivity.this, ShowAllPhoto.class);
				startActivity(intent);
			}
		}
		// Back is consumed, so it never does its default finish; other keys keep their default.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
