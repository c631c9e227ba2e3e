/*
 * Robolectric tests of the photo picker. pickPhotos opens the album, tapping selects grid items,
 * preview opens the gallery, and finishing sends the chosen file paths as a JSON array to the page
 * callback. A media provider under the media authority holds three PNGs, two in Camera and one in
 * Screens, so the tests can check folder listing, filtering by folder and the selection limit.
 * Each screen is built by hand from the intent that started it, so a selection that survives a
 * screen change is carried in the intents.
 */
package com.caldanor.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.Button;

import com.caldanor.imp.api.Res;
import com.caldanor.imp.plugin.camera.AlbumActivity;
import com.caldanor.imp.plugin.camera.GalleryActivity;
import com.caldanor.imp.plugin.camera.ImageFile;
import com.caldanor.imp.plugin.camera.ShowAllPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CameraServiceTest extends ImpTestCase {
	/** 设备的媒体库: 内存中的照片表 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Media provider backed by an in-memory SQLite table with MediaStore column names; only
		 * query and insert do any work.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// create(null) opens an in-memory database, so the table starts empty each time the
			// provider is set up.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table images (_id integer primary key, bucket_id, bucket_display_name, _display_name, _data)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the content URI with the new row id appended, as a provider insert does.
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Paths of the three photos in insertion order: a and b in Camera, c in Screens.
	 */
	private String a, b, c;

	/** 一张小 PNG 存进 files/folder/, 登记到媒体库 */
	private static String photo(String folder, String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), folder + "/" + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentValues values = new ContentValues();
		// Only the bucket display name, the file name and the path are stored; bucket_id stays
		// null.
		values.put(Media.BUCKET_DISPLAY_NAME, folder);
		values.put(Media.DISPLAY_NAME, name);
		values.put(Media.DATA, file.getPath());
		RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		return file.getPath();
	}

	@Before
	public void photos() throws Exception {
		// The provider must be registered under the media authority before the photos are inserted
		// through the resolver.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		a = photo("Camera", "a.png");
		b = photo("Camera", "b.png");
		c = photo("Screens", "c.png");
	}

	/** from 打开的下一个界面, 须为 screen */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Takes the next intent that from started, checks its target class, and builds that
		// activity from the same intent, so the new screen sees its extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static AdapterView grid(Activity screen, String id) {
		return (AdapterView) screen.findViewById(Res.getWidgetID(id));
	}

	private static void tap(Activity screen, String id, int... items) {
		for (int i : items) {
			// performItemClick with a null view and position i as the id acts as a tap on grid
			// item i.
			grid(screen, id).performItemClick(null, i, i);
		}
	}

	private static Button button(Activity screen, String id) {
		return (Button) screen.findViewById(Res.getWidgetID(id));
	}

	private static void back(Activity screen) {
		// Calls onKeyDown on the screen directly instead of dispatching the key.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void picksTwoPreviewsAndSendsBothPaths() {
		start();
		call(activity.appView, "camera", "pickPhotos", "{num:2, callback:'picked'}");
		AlbumActivity album = next(activity, AlbumActivity.class);
		// Tapping items 0 and 1 selects a and b, in provider order.
		tap(album, "myGrid", 0, 1);
		button(album, "preview").performClick();
		GalleryActivity gallery = next(album, GalleryActivity.class);
		Button send = button(gallery, "send_button");
		// The button shows selected over limit: 2 picked with num 2 gives (2/2).
		assertEquals(Res.getString("finish") + "(2/2)", send.getText().toString());
		send.performClick();
		// The expected text is the JSON array with every backslash doubled, to match the escaping
		// the callback uses.
		assertEquals("javascript:picked('" + new JSONArray(Arrays.asList(a, b)).toString().replace("\\", "\\\\") + "')", lastUrl(activity.appView));
		// Sending finishes both the album and the gallery.
		assertTrue(album.isFinishing() && gallery.isFinishing());
		// 未给 num: 回到默认的 9 张
		call(activity.appView, "camera", "pickPhotos", "{callback:'picked'}");
		album = next(activity, AlbumActivity.class);
		tap(album, "myGrid", 0, 1, 2);
		// Without num the limit is 9, so three taps give (3/9).
		assertEquals(Res.getString("finish") + "(3/9)", button(album, "ok_button").getText().toString());
	}

	@Test
	public void numLimitsPickAndBackButtonBrowsesFolders() {
		start();
		call(activity.appView, "camera", "pickPhotos", "{num:2, callback:'picked'}");
		AlbumActivity album = next(activity, AlbumActivity.class);
		// The third tap goes past num 2 and shows only_choose_num, so only a and b stay selected.
		tap(album, "myGrid", 0, 1, 2);
		assertEquals(Res.getString("only_choose_num"), ShadowToast.getTextOfLatestToast());
		// Tapping item 0 again unselects a and leaves only b, which the (1/2) below confirms.
		tap(album, "myGrid", 0);
		button(album, "preview").performClick();
		GalleryActivity gallery = next(album, GalleryActivity.class);
		// Back from the gallery reopens the album, and the selection comes along in the intent.
		back(gallery);
		assertEquals(Res.getString("finish") + "(1/2)", button(next(gallery, AlbumActivity.class), "ok_button").getText().toString());
		// gallery_back opens the folder list instead, which has two entries; entry 1 is Screens.
		button(gallery, "gallery_back").performClick();
		ImageFile folders = next(gallery, ImageFile.class);
		assertEquals(2, grid(folders, "fileGridView").getCount());
		tap(folders, "fileGridView", 1);
		ShowAllPhoto screens = next(folders, ShowAllPhoto.class);
		// The folder screen lists only c, the one photo whose parent directory is Screens.
		assertEquals(c, grid(screens, "myGrid").getItemAtPosition(0));
		assertEquals(1, grid(screens, "myGrid").getCount());
		button(screens, "preview").performClick();
		gallery = next(screens, GalleryActivity.class);
		back(gallery);
		// Back from this gallery returns to the folder screen, not to the album.
		screens = next(gallery, ShowAllPhoto.class);
		// Tapping c adds it to b from the album, so ok sends b and then c.
		tap(screens, "myGrid", 0);
		button(screens, "ok_button").performClick();
		assertEquals("javascript:picked('" + new JSONArray(Arrays.asList(b, c)).toString().replace("\\", "\\\\") + "')", lastUrl(activity.appView));
		// Confirming closes the album, the folder list and the folder screen together.
		assertTrue(album.isFinishing() && folders.isFinishing() && screens.isFinishing());
	}
}
