/*
 * Folder list for the photo picker: each grid cell shows a folder's cover photo with its name. A
 * tap opens ShowAllPhoto for that folder, passing the current selection. Folder names, folder
 * paths and cover photo paths arrive as three extras, read as parallel lists matched by position.
 * The screen registers in PublicWay.activityList, so finishing the selection closes it too.
 */
package com.caldanor.imp.plugin.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.imp.api.Res;

import java.util.ArrayList;

/**
 * 照片文件夹列表: 每个文件夹的第一张照片和名称, 点开列出其照片
 */
public class ImageFile extends Activity {
	private ArrayList<String> fileNameList;
	private ArrayList<String> folderPathList;
	private ArrayList<String> selectedDataList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.getLayoutID("plugin_camera_image_file"));
		PublicWay.activityList.add(this);
		Intent intent = getIntent();
		fileNameList = intent.getStringArrayListExtra("fileNameList");
		folderPathList = intent.getStringArrayListExtra("folderPathList");
		// Passed on unchanged to each folder that is opened.
		selectedDataList = intent.getStringArrayListExtra("selectedDataList");

		final int cell = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = (GridView) findViewById(Res.getWidgetID("fileGridView"));
		// The cell count comes from photoAbsolutePathList, so the other two lists need at least as
		// many entries.
		grid.setAdapter(new GalleryImageAdapter(this, intent.getStringArrayListExtra("photoAbsolutePathList")) {
			{
				// Decodes at the cell width, three cells per row.
				size = cell;
			}

			@Override
			public View getView(int i, View convertView, ViewGroup parent) {
				LinearLayout item = new LinearLayout(ImageFile.this);
				item.setOrientation(LinearLayout.VERTICAL);
				// The photo gets a fixed slot one cell high, with the folder name below it.
				item.addView(super.getView(i, null, parent), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
				TextView name = new TextView(ImageFile.this);
				name.setText(fileNameList.get(i));
				item.addView(name);
				return item;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				Intent folder = new Intent(ImageFile.this, ShowAllPhoto.class);
				folder.putExtra("folderPath", folderPathList.get(i));
				folder.putStringArrayListExtra("selectedDataList", selectedDataList);
				startActivity(folder);
			}
		});
	}
}
