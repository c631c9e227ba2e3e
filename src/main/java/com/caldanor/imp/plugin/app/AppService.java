/*
 * Serves web-page requests by action name: broadcasting an exit, uninstalling or installing a
 * package, downloading a file to external storage with a progress notification, clearing caches,
 * and downloading then unpacking a zip into the internal files directory. Results go back to the
 * page by calling JavaScript functions whose names arrive in the JSON parameters. Worker threads
 * report outcomes by posting numeric codes to handler, which moves each callback onto the UI
 * thread. Request values are kept in instance fields, so a later action sees values left by an
 * earlier one when its own JSON omits a key. Install and uninstall register static receivers that
 * call back through static webview fields set just before the system activity is started.
 */
package com.caldanor.imp.plugin.app;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.caldanor.imp.api.Res;
import com.caldanor.imp.engine.webview.ImpWebView;
import com.caldanor.imp.plugin.ImpPlugin;
import com.caldanor.imp.util.Constant;
import com.caldanor.imp.util.DirectoryManager;
import com.caldanor.imp.util.NetWorkUtil;
import com.caldanor.imp.util.StrUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint warning for the two anonymous Handler subclasses below, which read this
 * plugin's fields.
 */
@SuppressLint("HandlerLeak")
public class AppService extends ImpPlugin {

	private String loadUrl; // 下载地址
	private String filepath; // 下载存放本地的地址
	private String filename; // 下载文件名
	private File file; // 下载存放本地的路径
	private String downloadSucCB; // 下载成功回调
	private String downloadFailCB; // 下载失败回调
	private String unzipSucCB; // 解压成功回调
	private String unzipFailCB; // 解压失败回调
	private String downloadFileName;// 下载的文件名
	private String fileInfo;
	private InputStream inputStream;
	private OutputStream outputStream;

	private HttpURLConnection urlConnection;
	private Notification note;// 通知类
	private NotificationManager mNotificationManager; // 通知栏管理器类
	private NotificationCompat.Builder nBuilder;// 通知创建生成类
	private PendingIntent pendingIntent;// 描述将要完成的动作的令牌,用来设置系统的通知栏
	private String packageName;// 包名
	/**
	 * Root of external storage with a trailing slash; download and install append the caller's
	 * filePath directly, so that path is relative to this root.
	 */
	String sdcard = Environment.getExternalStorageDirectory() + "/";
	private String installPack;// 安装的包名
	private int notificationID;// 通知ID
	/**
	 * Set by onDestroy; the copy loop in downLoadApp checks it after every buffer and then reports
	 * failure on the notification rather than success.
	 */
	private boolean stopConn = false;
	/**
	 * Callback names for clearCache only; they stay empty until a request supplies them.
	 */
	String successCallback = "";
	String failCallback = "";

	/**
	 * Static so that the static InstallReceiver can call back into the page; install and
	 * clearCache set it from the plugin's own webview.
	 */
	private static ImpWebView webview;
	private static ImpWebView uninstallWebview;
	private static String sucCb = ""; // 卸载成功回调
	/**
	 * One shared instance of each receiver; every install or uninstall registers it again, and it
	 * unregisters itself after the first matching broadcast.
	 */
	private static UninstallReceiver mUninstallReceiver = new UninstallReceiver();
	private static InstallReceiver installReceiver = new InstallReceiver();
	/**
	 * Static because InstallReceiver reads it; openFile also passes it to the installer as an
	 * extra.
	 */
	private static String successCB;

	/**
	 * Starting these at empty text means path concatenation and StrUtil.strIsNotNull checks never
	 * see null before a request sets them.
	 */
	public AppService() {
		filepath = "";
		filename = "";
		loadUrl = "";
		packageName = "";
		downloadFileName = "";
	}

	@Override
	public void execute(final String action, final JSONObject paramsObject) {

		// Unknown actions fall through every branch and are ignored.
		if ("exit".equals(action)) {
			exit();
		} else if ("uninstall".equals(action)) {

			uninstall(paramsObject);
		} else if ("download".equals(action)) {

			download(paramsObject);
		} else if ("install".equals(action)) {
			install(paramsObject);
		} else if ("clearCache".equals(action)) {
			clearCache(paramsObject);
		} else if ("downloadZip".equals(action)) {

			// downloadZip does its network and file work synchronously, so it runs on its own
			// thread; download starts its own worker internally instead.
			new Thread() {
				public void run() {
					downloadZip(paramsObject);
				};
			}.start();
		}
	}

	private void clearCache(JSONObject obj) {

		// Copies the plugin webview into the static field, which the callbacks and the receivers
		// share.
		webview = super.webview;
		try {

			if (!obj.isNull("successCallback")) {
				successCallback = obj.getString("successCallback");
			}

			if (!obj.isNull("failCallback")) {
				failCallback = obj.getString("failCallback");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The cutoff is the current time in milliseconds, so every entry last modified before now
		// is deleted, which in practice means all existing cache files.
		clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());

		webview.clearCache(true);// 清理缓存
		context.deleteDatabase("webview.db");
		// Runs once the sweep returns; a failure inside the sweep has already sent failCallback on
		// its own.
		jsCallback(successCallback);
	}

	/**
	 * Walks the tree depth first, so a subdirectory is emptied before its own delete is tried;
	 * File.delete removes a directory only when it is empty. Returns the count of removed entries,
	 * e.g. sub/b.txt, then sub, then a.txt gives 3.
	 */
	private int clearCacheFolder(final File dir, final long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				// listFiles returns null on an I/O error; the resulting exception is caught below
				// and reported through failCallback.
				for (File child : dir.listFiles()) {

					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			}// try
			catch (Exception e) {
				jsCallback(failCallback);
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	
	/**
	 * Sends the custom action ExitApp as a broadcast; whatever receiver registered for that action
	 * does the closing.
	 */
	private void exit() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		context.sendBroadcast(intent);
	}

	/**
	 * Reads the request into fields, checks storage and network, prepares the target File, then
	 * hands the transfer to updateRunnable on a new thread.
	 */
	private void download(JSONObject jsonObject) {

		try {
			if (!jsonObject.isNull("url")) {
				loadUrl = jsonObject.getString("url");
			}
			if (!jsonObject.isNull("filePath")) {

				filepath = jsonObject.getString("filePath");
			}
			if (!jsonObject.isNull("fileName")) {

				downloadFileName = jsonObject.getString("fileName");
			}
			if (!jsonObject.isNull("successCallback")) {
				downloadSucCB = jsonObject.getString("successCallback");
			}
			if (!jsonObject.isNull("errorCallback")) {
				downloadFailCB = jsonObject.getString("errorCallback");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Missing storage and a disconnected network both show a toast and send code 2, so the
		// page gets its error callback with the file name.
		if (!DirectoryManager.testSaveLocationExists()) {
			Toast.makeText(context, Res.getString("app_sd_not_exist"), 3).show();
			handler.sendEmptyMessage(2);
		} else {
			String state = NetWorkUtil.getConnInfo(context);
			if ("none".equals(state)) {
				Toast.makeText(context, Res.getString("app_network_disconnected"), 3).show();
				handler.sendEmptyMessage(2);
			} else {
				// The directory is sdcard plus filePath, created with any missing parents.
				File tmpFile = new File(sdcard + filepath);
				if (!tmpFile.exists()) {
					tmpFile.mkdirs();
				}
				String tmpStr = tmpFile.getAbsolutePath();
				if (!tmpStr.endsWith("/")) {
					tmpStr = tmpStr + "/";
				}
				// Without a fileName, file keeps whatever an earlier call assigned.
				if (StrUtil.strIsNotNull(downloadFileName)) {
					file = new File(tmpStr + downloadFileName);
				}
				/* 启动线程开始执行 */
				new Thread(new updateRunnable()).start();// 开线程下载文件
			}
		}

	}

	/**
	 * Progress counters read by ProgressHandler; overSize keeps adding across the download and the
	 * extraction of downloadZip.
	 */
	private int fileSize;
	private int overSize = 0;
	private Thread thread;

	public void downloadZip(JSONObject jsonObject) {
		// Always the internal files directory, replacing any filePath left by download or install.
		filepath = context.getFilesDir().getAbsolutePath();
		try {
			if (!jsonObject.isNull("url")) {
				loadUrl = jsonObject.getString("url");
			}
			if (!jsonObject.isNull("fileName")) {
				filename = jsonObject.getString("fileName");
			}
			if (!jsonObject.isNull("errorCallback")) {
				unzipFailCB = jsonObject.getString("errorCallback");
			}
			if (!jsonObject.isNull("successCallback")) {
				unzipSucCB = jsonObject.getString("successCallback");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			URL url = new URL(loadUrl);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			/* 设定连接的相关参数 */
			urlConn.connect();
			// getContentLength gives -1 when the server sends no length.
			fileSize = urlConn.getContentLength();
			inputStream = urlConn.getInputStream();
			outputStream = null;

			File dir = new File(filepath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			/* 创建文件 */
			File f = new File(filepath + "/" + filename);
			/* 输出到文件流 */
			outputStream = new FileOutputStream(f);

			byte[] buffer = new byte[4096];
			int len = 0;

			// Copies in 4096-byte blocks until read returns -1 at end of stream.
			while (true) {
				len = inputStream.read(buffer, 0, buffer.length);
				if (len == -1) {
					break;
				}
				outputStream.write(buffer, 0, len);
				overSize += len;
			}
			outputStream.flush();
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(5);
			e.printStackTrace();
			return;
		} catch (IOException e) {
			handler.sendEmptyMessage(5);
			e.printStackTrace();
			return;
		} finally {
			// Exceptions from closing, including a stream that was never opened, are printed and
			// ignored.
			try {
				/* 关掉输出流 */
				outputStream.close();
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ZipFile zf = null;
		try {
			// When the archive cannot be opened, zf stays null and the extraction block is
			// skipped.
			zf = new ZipFile(filepath + "/" + filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (zf != null) {
			// failed collects errors across entries; each failing entry sends its own code 5, and
			// code 4 goes out only when no entry failed.
			boolean failed = false;
			Enumeration<ZipEntry> e = zf.getEntries();
			while (e.hasMoreElements()) {
				ZipEntry zipEntry = e.nextElement();
				String zipEntryName = zipEntry.getName();
				String decompressFilePath = filepath + "/" + zipEntryName;
				// Entries whose resolved path leaves filepath, such as ../x, are skipped and
				// reported as a failure instead of being written.
				if (!isInsideDir(filepath, decompressFilePath)) {
					failed = true;
					handler.sendEmptyMessage(5);
					continue;
				}
				if (zipEntry.isDirectory()) {
					File decompressDirFile = new File(decompressFilePath);
					if (!decompressDirFile.exists()) {
						decompressDirFile.mkdirs();
					}
				} else {
					// Parent directory from the last slash, e.g. files/www/a/b.js gives
					// files/www/a, so nested entries can be written even when the archive lists no
					// directory entry for them.
					String fileDir = decompressFilePath.substring(0, decompressFilePath.lastIndexOf("/"));
					File fileDirFile = new File(fileDir);
					if (!fileDirFile.exists()) {
						fileDirFile.mkdirs();
						try {
							fileDirFile.createNewFile();
						} catch (IOException e1) {
							failed = true;
							handler.sendEmptyMessage(5);
							e1.printStackTrace();
						}
					}

					try {
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(filepath + "/" + zipEntryName));
						BufferedInputStream bis = new BufferedInputStream(zf.getInputStream(zipEntry));
						int readContentSize = 3072;
						byte[] readContent = new byte[readContentSize];
						while (true) {
							int readCount = bis.read(readContent);
							if (readCount == -1) {
								break;
							}
							bos.write(readContent, 0, readCount);
							// Adds extracted bytes on top of the downloaded total.
							overSize += readCount;
						}
						bos.close();
						bis.close();
					} catch (FileNotFoundException e1) {
						failed = true;
						handler.sendEmptyMessage(5);
						e1.printStackTrace();
					} catch (ZipException e1) {
						failed = true;
						handler.sendEmptyMessage(5);
						e1.printStackTrace();
					} catch (IOException e2) {
						failed = true;
						handler.sendEmptyMessage(5);
						e2.printStackTrace();
					}
				}
			}
			try {
				zf.close();
				// Success is sent only after the archive closes without error and no entry failed.
				if (!failed) {
					handler.sendEmptyMessage(4);
				}
			} catch (IOException e3) {
				handler.sendEmptyMessage(5);
				e3.printStackTrace();
			}
		}

	}

	/**
	 * Resolves both paths canonically, removing .. segments and links, before comparing; an I/O
	 * error counts as outside.
	 */
	private boolean isInsideDir(String baseDir, String targetPath) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(targetPath).getCanonicalPath();
			// The separator in the prefix keeps a sibling such as /data/files2 from matching the
			// base /data/files.
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Posts a numeric code to ProgressHandler, which acts on it on the thread that owns that
	 * handler.
	 */
	private void sendMsg(int flag) {
		Message msg = ProgressHandler.obtainMessage();
		msg.what = flag;
		msg.sendToTarget();
	}

	/**
	 * Drives a ProgressDialog by code; code 0 creates the dialog, and the other codes use PD, so 0
	 * must come first. These codes are separate from handler's, where 5 means extraction failure.
	 */
	Handler ProgressHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// Dismisses the current dialog, reports failure, then falls through into case 0,
				// which opens a fresh dialog.
				case -1:
					PD.dismiss();
					jsCallback(unzipFailCB);
					// 继续执行 case 0
				case 0:
					PD = new ProgressDialog(context);
					PD.setCancelable(false);
					PD.setMessage(Res.getString("app_beDownloading"));
					PD.setProgress(0);
					PD.show();
					// The maximum is fileSize, which is -1 when the server sent no length.
					PD.setMax(fileSize);
					break;
				case 1:
					PD.setProgress(overSize);
					break;
				case 2:
					PD.setMessage(Res.getString("beginUnpacked"));
					// Resets the counter so the unpack phase starts its progress at zero.
					overSize = 0;
					PD.setProgress(overSize);
					break;
				case 3:
					PD.setMessage(Res.getString("being_unpacked"));
					PD.setMax(fileSize);
					break;
				case 4:
					PD.setProgress(overSize);
					break;
				// Ends the run: dismisses the dialog, deletes the downloaded archive, and calls
				// the unzip success callback on the UI thread.
				case 5:
					PD.setMessage(Res.getString("complete_update"));
					PD.dismiss();
					File zip = new File(filepath + "/" + filename);
					if (zip.exists()) {
						zip.delete();
					}

					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							jsCallback(unzipSucCB);
						}
					});
					break;
				}
			}
		}
	};

	@SuppressLint("InlinedApi")
	class updateRunnable implements Runnable {
		int downnum = 0;
		int downcount = 0;

		public void run() {
			// Gives this worker thread a message loop; Looper.loop below blocks, so the thread
			// stays alive after createInform returns until its looper is quit.
			Looper.prepare();
			try {
				createInform();// 开始下载
			} catch (Exception e) {
				handler.sendEmptyMessage(2);
				e.printStackTrace();
			}

			Looper.loop();// 循环自己本身
		}
	}

	private ProgressDialog PD;

	/**
	 * Codes: 2 download failed, 3 download succeeded with the file name in obj, 4 unzip succeeded,
	 * 5 unzip failed. Each case posts the JavaScript call to the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// 下载文件失败的回调
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						jsCallback(downloadFailCB, downloadFileName);
					}
				});
				break;
			case 3:
				// 下载文件成功的回调
				fileInfo = (String) msg.obj;
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						jsCallback(downloadSucCB, fileInfo);
					}
				});
				break;
			case 4:
				// 解压成功的回调
				Constant.setFILE_PATH(context.getFilesDir().getAbsolutePath() + "/" + "assets" + "/");
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						jsCallback(unzipSucCB, filename);
					}
				});

				break;

			case 5:
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						jsCallback(unzipFailCB, filename);
					}
				});
				break;
			}
		}
	};

	/**
	 * Shows an ongoing notification with a 0-100 progress bar that opens the launcher activity
	 * when tapped, then downloads synchronously; any exception turns the notification into a
	 * dismissible failure and sends code 2.
	 */
	public void createInform() {
		Intent intent = new Intent();
		intent.setAction(context.getPackageName());
		intent.setComponent(getMainActivity());
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		// Casting the millisecond clock to int keeps its low 32 bits; the value only has to differ
		// between downloads so each gets its own notification.
		notificationID = (int) System.currentTimeMillis();
		nBuilder = new NotificationCompat.Builder(context).setWhen(System.currentTimeMillis());
		nBuilder.setContentTitle(Res.getString("app_downloading") + downloadFileName);
		nBuilder.setTicker(Res.getString("app_begin_download"));
		nBuilder.setSmallIcon(Res.getDrawableID("imp_download"));
		nBuilder.setProgress(100, 0, false);
		nBuilder.setLights(Color.GREEN, 3000, 3000);
		nBuilder.setContentIntent(pendingIntent);
		nBuilder.setOngoing(true);
		note = nBuilder.build();
		// Ongoing keeps the notification from being swiped away while the transfer runs.
		note.flags |= Notification.FLAG_ONGOING_EVENT;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notificationID, note);
		try {
			downLoadApp(loadUrl);
		} catch (Exception e) {
			nBuilder.setContentTitle(downloadFileName + Res.getString("app_download_failed"));
			note = nBuilder.build();
			// Later builds replace the flags with auto-cancel, so a finished notification
			// disappears when tapped.
			note.flags = Notification.FLAG_AUTO_CANCEL;
			nBuilder.setContentIntent(pendingIntent);
			mNotificationManager.notify(notificationID, note);
			handler.sendEmptyMessage(2);
			e.printStackTrace();
		}

	}

	/**
	 * Finds the launcher activity of this app's own package and returns the first match.
	 */
	private ComponentName getMainActivity() {
		String pkg = context.getPackageName();
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			/* 通过包名获取包信息 */
			pi = pm.getPackageInfo(pkg, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		/*
		 * android.content.Intent.ACTION_MAIN 是主 Activity 的 action, android.content.
		 * Intent.CATEGORY_LAUNCHER 是启动器类别
		 */
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		/* 获取应用集合 */
		List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
		// An empty list makes next() throw; that exception leaves createInform before its try
		// block, and updateRunnable turns it into code 2.
		ResolveInfo ri = apps.iterator().next();
		ComponentName cn = null;
		if (ri != null) {
			String className = ri.activityInfo.name;
			cn = new ComponentName(pkg, className);
		}
		return cn;
	}

	/**
	 * Checks the status on one connection, fetches the body on a second, writes it to file, and
	 * updates the notification about once per percent.
	 */
	public void downLoadApp(String downloadUrl) throws Exception {
		String path = downloadUrl.trim();
		if (StrUtil.checkCN(path)) {
			path = StrUtil.changeUrl(path);
		}
		long downnum = 0L;
		int downcount = 0;
		// 计数
		URL url = new URL(path);
		urlConnection = (HttpURLConnection) url.openConnection();
		// Any status below 400, including redirects, counts as reachable.
		if (urlConnection.getResponseCode() < 400) {
			// 获取到文件的大小
			urlConnection = (HttpURLConnection) url.openConnection();
			long length = urlConnection.getContentLength();
			inputStream = urlConnection.getInputStream();
			outputStream = new FileOutputStream(file);
			byte buffer[] = new byte[1024];
			int readsize = 0;
			// Ends at end of stream or as soon as onDestroy sets stopConn.
			while ((readsize = inputStream.read(buffer)) > 0 && !stopConn) {
				outputStream.write(buffer, 0, readsize);
				downnum += readsize;
				// Throttles updates: the first chunk always updates, then an update needs the
				// percent to exceed downcount plus one. E.g. after the first update downcount is
				// 1, so the next comes at 3%, then 4%. With length -1 the percent is negative, so
				// only the first chunk updates.
				if (downcount == 0 || (int) (100L * downnum / length) - 1 > downcount) {
					downcount++;
					nBuilder.setContentTitle(downloadFileName + Res.getString("app_downloaded")
							+ (int) ((float) (100L * downnum) / length) + "%");

					nBuilder.setProgress(100, (int) ((float) (100L * downnum) / length), false);
					note = nBuilder.build();
					note.flags = Notification.FLAG_ONGOING_EVENT;
					nBuilder.setContentIntent(pendingIntent);
					mNotificationManager.notify(notificationID, note);
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		} else {
			// A status of 400 or more marks the notification failed and sends code 2 without
			// reading a body.
			nBuilder.setContentTitle(downloadFileName + Res.getString("download_failed"));
			note = nBuilder.build();
			note.flags = Notification.FLAG_AUTO_CANCEL;
			nBuilder.setContentIntent(pendingIntent);
			mNotificationManager.notify(notificationID, note);
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			handler.sendEmptyMessage(2);
			return;
		}
		// After the loop, stopConn tells a cancelled transfer from a finished one; a cancelled one
		// only updates the notification and calls no JavaScript.
		if (!stopConn) {
			nBuilder.setContentTitle(downloadFileName + Res.getString("app_download_success"));
			note = nBuilder.build();
			note.flags = Notification.FLAG_AUTO_CANCEL;
			nBuilder.setContentIntent(pendingIntent);
			mNotificationManager.notify(notificationID, note);
			// Code 3 carries the file name, which handler passes to the success callback.
			Message msg = handler.obtainMessage(3);
			msg.obj = downloadFileName;
			handler.sendMessage(msg);
		} else {
			nBuilder.setContentTitle(downloadFileName + Res.getString("download_failed"));
			note = nBuilder.build();
			note.flags = Notification.FLAG_AUTO_CANCEL;
			nBuilder.setContentIntent(pendingIntent);
			mNotificationManager.notify(notificationID, note);
		}
	}

	/**
	 * Builds the APK path from sdcard, filePath and fileName, finds its package name if none was
	 * given, then starts the installer.
	 */
	private void install(JSONObject jsonObject) {
		webview = super.webview;

		try {

			if (!jsonObject.isNull("filePath")) {
				filepath = jsonObject.getString("filePath");
			}
			if (!jsonObject.isNull("fileName")) {
				filename = jsonObject.getString("fileName");
			}
			if (!jsonObject.isNull("packageName")) {

				installPack = jsonObject.getString("packageName");
			}
			if (!jsonObject.isNull("successCallback")) {
				successCB = jsonObject.getString("successCallback");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Adds the missing slash, e.g. Download and app.apk give Download/app.apk.
		if (filepath != null && !filepath.endsWith("/")) {
			filepath = filepath + "/";
		}

		file = new File(sdcard + filepath + filename);
		// Without a packageName, the name is read from the archive itself.
		if (!StrUtil.strIsNotNull(installPack)) {
			installPack = getPackage(file.getAbsolutePath());
		}
		try {

			// A missing file ends the call without any callback.
			if (!file.exists()) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		openFile();
	}

	/**
	 * Reads the package name from the archive's manifest; returns empty text when the archive
	 * cannot be parsed.
	 */
	public String getPackage(String filePath) {
		String packageName = "";
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			packageName = appInfo.packageName; // 得到安装包名称
		}
		return packageName;
	}

	private void openFile() {

		Intent intent = new Intent();

		// Starting an activity from a context that is not an Activity needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("installPack", installPack);
		intent.putExtra("filename", filename);
		intent.putExtra("successCB", successCB);

		String type = "application/vnd.android.package-archive";

		intent.setDataAndType(Uri.fromFile(file), type);

		context.startActivity(intent);
		// Listens for PACKAGE_ADDED; the package scheme is needed because these broadcasts carry
		// package: URIs, and a filter without a matching scheme would not receive them.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		context.registerReceiver(installReceiver, filter);
	}

	/**
	 * Creates an empty file relative to sdcard; createNewFile leaves an existing file as it is.
	 */
	public File createFile(String fileName) throws IOException {
		File file = new File(sdcard + fileName);
		file.createNewFile();
		return file;
	}

	/**
	 * Creates one directory level relative to sdcard; parents must already exist.
	 */
	public File createDir(String fileName) throws IOException {
		File dir = new File(sdcard + fileName);
		dir.mkdir();
		return dir;
	}

	/**
	 * Calls the success callback at once when the package is not installed; otherwise opens the
	 * system uninstall screen and waits for PACKAGE_REMOVED.
	 */
	private void uninstall(JSONObject jsonObject) {
		uninstallWebview = super.webview;
		try {
			if (!jsonObject.isNull("packageName")) {
				packageName = jsonObject.getString("packageName");
			}
			if (!jsonObject.isNull("successCallback")) {
				sucCb = jsonObject.getString("successCallback");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With an empty packageName the check is skipped and the delete intent is sent with
		// package: and no name.
		try {
			if (StrUtil.strIsNotNull(packageName)) {
				context.getPackageManager().getPackageInfo(packageName, 0);
			}
		} catch (NameNotFoundException e) {
			// Treats an absent package as already uninstalled.
			uninstallWebview.loadUrl("javascript:" + sucCb + "()");
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DELETE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("package:" + packageName));
		context.startActivity(intent);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		context.registerReceiver(mUninstallReceiver, filter);

	}

	/**
	 * Stops a running download at its next buffer and removes this app's notifications.
	 */
	@Override
	public void onDestroy() {
		if(thread != null){
			thread.interrupt();
		}
		stopConn = true;
		if (nBuilder != null) {
			// nBuilder and mNotificationManager are both set in createInform, so a non-null
			// builder means the manager exists.
			mNotificationManager.cancelAll();
		}
	}

	/**
	 * Calls the uninstall callback on the first PACKAGE_REMOVED broadcast of any package, then
	 * unregisters, giving one callback per registration.
	 */
	private static class UninstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			uninstallWebview.loadUrl("javascript: " + sucCb + "()");
			context.unregisterReceiver(this);
		}
	}

	/**
	 * On PACKAGE_ADDED, confirms the new package is installed, passes its name to the install
	 * callback, and unregisters whether or not the lookup succeeds.
	 */
	public static class InstallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				PackageInfo packageInfo = null;
				String installPack = intent.getDataString();
				// Strips the scheme from the data string, e.g. package:a.b gives a.b.
				int index = installPack.indexOf(":");
				installPack = installPack.substring(index + 1);
				try {
					if (StrUtil.strIsNotNull(installPack)) {
						packageInfo = context.getPackageManager().getPackageInfo(installPack, 0);
					}
				} catch (NameNotFoundException e) {
					packageInfo = null;
					e.printStackTrace();
				}

				if (packageInfo != null) {
					webview.loadUrl("javascript: " + successCB + "('" + installPack + "')");
				}

				context.unregisterReceiver(this);

			}
		}
	}
}
