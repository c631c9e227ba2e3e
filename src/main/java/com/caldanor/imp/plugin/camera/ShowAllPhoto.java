/*
 * Album screen that keeps only the photos lying directly in the folder given by the intent's
 * folderPath extra.
 */
package com.caldanor.imp.plugin.camera;

/**
 * 一个文件夹的照片(extra "folderPath"): 相册界面只列出该文件夹的
 */
public class ShowAllPhoto extends AlbumActivity {
	{
		position = "2";
		selectedExtra = "selectedDataList";
	}

	@Override
	protected boolean shows(String path) {
		// Cuts the path at its last slash, so /d/Camera/a.png matches folderPath /d/Camera but not
		// /d.
		return path.substring(0, path.lastIndexOf("/")).equals(getIntent().getStringExtra("folderPath"));
	}
}
