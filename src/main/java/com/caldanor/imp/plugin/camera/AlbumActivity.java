/*
 * Photo picker grid over every image in the device media store. The selection starts from an
 * optional extra, and each tap adds or removes a path, up to CameraService.num. The finish button
 * shows the count. Finishing hands the list to PublicWay, lets the waiting CameraService call back
 * the page, and closes every activity registered in PublicWay.activityList. Subclasses can narrow
 * the photos through shows and reuse the fields.
 */
package com.caldanor.imp.plugin.camera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.caldanor.imp.api.Res;

import java.util.ArrayList;

/**
 * 相册: 设备上所有照片的网格, 点一下选中或取消
 */
public class AlbumActivity extends Activity {
	protected Intent intent;
	protected String position = "1";// GalleryActivity 返回时据此回到本界面
	protected String selectedExtra = "dataList";// 带入已选列表的 extra
	ArrayList<String> dataList = new ArrayList<String>();// 本界面的照片
	ArrayList<String> selectedDataList = new ArrayList<String>();// 已选列表
	private Button okButton;
	private GalleryImageAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.getLayoutID("plugin_camera_album"));
		// Registered so the finish button can close this screen along with the others in the flow.
		PublicWay.activityList.add(this);
		intent = getIntent();
		ArrayList<String> given = intent.getStringArrayListExtra(selectedExtra);
		if (given != null) {
			// Uses the passed list itself, so toggles change that same list.
			selectedDataList = given;
		}
		Cursor cur = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.DATA }, null, null, null);
		// The media store returns file paths in its DATA column; null paths are skipped.
		while (cur.moveToNext()) {
			String path = cur.getString(0);
			if (path != null && shows(path)) {
				dataList.add(path);
			}
		}
		cur.close();

		// Three cells per row: a 1080-pixel-wide screen gives 360-pixel cells, which also serve as
		// the decode target size.
		final int cell = getResources().getDisplayMetrics().widthPixels / 3;
		adapter = new GalleryImageAdapter(this, dataList) {
			{
				// Runs after the GalleryImageAdapter constructor and replaces its screen-width
				// default.
				size = cell;
			}

			@Override
			public View getView(int i, View convertView, ViewGroup parent) {
				View view = super.getView(i, convertView, parent);
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
				// 已选的照片加绿框
				view.setPadding(6, 6, 6, 6);
				// The background shows through the 6-pixel padding as the frame.
				view.setBackgroundColor(selectedDataList.contains(dataList.get(i)) ? Color.GREEN : Color.TRANSPARENT);
				return view;
			}
		};
		GridView grid = (GridView) findViewById(Res.getWidgetID("myGrid"));
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				toggle(dataList.get(i));
			}
		});

		findViewById(Res.getWidgetID("preview")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 带上本界面的 extra, GalleryActivity 返回时原样带回
				Intent preview = new Intent(intent);
				preview.setClass(AlbumActivity.this, GalleryActivity.class);
				preview.putStringArrayListExtra("selectedDataList", selectedDataList);
				preview.putExtra("position", position);
				startActivity(preview);
			}
		});
		okButton = (Button) findViewById(Res.getWidgetID("ok_button"));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 与 GalleryActivity 的完成按钮相同
				if (PublicWay.photoService != null) {
					PublicWay.selectedDataList = selectedDataList;
					// Result code -2 is what CameraService treats as a finished selection.
					PublicWay.photoService.onActivityResult(0, -2, intent);
					// Closes every registered screen, including this one; null entries are
					// skipped.
					for (int i = 0; i < PublicWay.activityList.size(); i++) {
						if (null != PublicWay.activityList.get(i)) {
							PublicWay.activityList.get(i).finish();
						}
					}
				}
				// Also reached when no picker is waiting, in which case it only closes this
				// screen.
				finish();
			}
		});
		isShowOkBt();
	}

	/**
	 * 本界面是否列出该照片: 相册列出全部
	 */
	protected boolean shows(String path) {
		return true;
	}

	void toggle(String path) {
		if (selectedDataList.contains(path)) {
			selectedDataList.remove(path);
		} else if (selectedDataList.size() >= CameraService.num) {
			Toast.makeText(this, Res.getString("only_choose_num"), Toast.LENGTH_SHORT).show();
			return;
		} else {
			selectedDataList.add(path);
		}
		adapter.notifyDataSetChanged();
		isShowOkBt();
	}

	private void isShowOkBt() {
		// The label shows count and limit, for example "(3/9)"; with nothing selected the button
		// is disabled and grayed.
		okButton.setText(Res.getString("finish") + "(" + selectedDataList.size() + "/" + CameraService.num + ")");
		okButton.setEnabled(selectedDataList.size() > 0);
		okButton.setTextColor(selectedDataList.size() > 0 ? Color.WHITE : Color.parseColor("#E1E0DE"));
	}
}
