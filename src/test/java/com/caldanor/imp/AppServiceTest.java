/*
 * Robolectric tests of the app service reached through the page bridge: download, downloadZip,
 * install, uninstall, clearCache and exit. A JDK HttpServer, started on first use on a free
 * localhost port, serves byte arrays registered by path and answers 404 to any other path.
 * closedPort gives a port with nothing listening, so connections to it are refused. Downloads
 * report back from a background thread, so await polls in real time until the expected javascript
 * callback URL appears. After each test the static Constant.FILE_PATH is restored and the server
 * is stopped.
 */
package com.caldanor.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.caldanor.imp.api.Res;
import com.caldanor.imp.util.Constant;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class AppServiceTest extends ImpTestCase {
	/**
	 * Snapshot taken when each test instance is created, so stop can undo the change downloadZip
	 * makes to this static path.
	 */
	private final String filePath = Constant.FILE_PATH;
	/**
	 * Table of path to body that the server reads on every request; serve adds entries, and
	 * entries added after the server started are still served.
	 */
	private final Map<String, byte[]> files = new HashMap<>();
	private HttpServer server;

	@After
	public void stop() {
		Constant.FILE_PATH = filePath;
		if (server != null) {
			server.stop(0);
		}
	}

	/** 本机HTTP服务: 登记过的路径回200和内容, 其余404 */
	private String url(String path) throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port; url reads the real port back from
			// getAddress.
			server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			server.createContext("/", ex -> {
				byte[] body = files.get(ex.getRequestURI().getPath());
				// A length of -1 sends the 404 with no body; otherwise the exact body length is
				// declared before the body is written.
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					ex.getResponseBody().write(body);
				}
				ex.close();
			});
			server.start();
		}
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	private String serve(String path, byte[] body) throws Exception {
		files.put(path, body);
		return url(path);
	}

	/**
	 * Builds an in-memory zip with one entry that holds a tiny HTML page; the entry name is stored
	 * as given, including a name like ../evil.txt.
	 */
	private static byte[] zip(String entry) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write("<html></html>".getBytes());
		}
		return out.toByteArray();
	}

	/** 后台线程的回调经主线程到达: 以真实时间等待 */
	private static String await(WebView view, String callback) throws Exception {
		// Gives up after 500 rounds of 10 ms, about 5 seconds, and returns whatever URL came last,
		// so a failing assertion shows it; String.valueOf turns a null URL into "null".
		for (int i = 0; i < 500 && !String.valueOf(lastUrl(view)).startsWith("javascript:" + callback); i++) {
			Thread.sleep(10);
			idle(0);
		}
		return lastUrl(view);
	}

	/** 无人监听的端口: 连接被拒 */
	private static int closedPort() throws Exception {
		// The socket is closed when the method returns, so connecting to the returned port is
		// refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			return closed.getLocalPort();
		}
	}

	private void installed(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Registers the package with the shadow package manager, so the app sees it as installed.
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private Notification notification() {
		// Returns the first posted notification; the test cancels the earlier notifications when
		// it needs to check a later one.
		return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
	}

	@Test
	public void exitFinishesActivity() {
		start();
		call(activity.appView, "app", "exit", null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadSavesFileAndNotifiesSuccess() throws Exception {
		start();
		// Downloads need mounted external storage, so that state is set explicitly.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		call(activity.appView, "app", "download", "{url:'" + serve("/game.apk", new byte[3000])
				+ "', filePath:'apps', fileName:'game.apk', successCallback:'ok', errorCallback:'fail'}");
		// The success callback gets the file name, and the file is saved under external storage at
		// filePath/fileName with all 3000 bytes.
		assertEquals("javascript:ok('game.apk')", await(activity.appView, "ok"));
		assertEquals(3000, new File(Environment.getExternalStorageDirectory(), "apps/game.apk").length());
		Notification note = notification();
		assertEquals("game.apk" + Res.getString("app_download_success"), note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The final notification reports progress 100.
		assertEquals(100, note.extras.getInt(Notification.EXTRA_PROGRESS));
	}

	@Test
	public void downloadFailsOnHttpErrorWithoutNetworkOrStorage() throws Exception {
		start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String options = "{url:'" + url("/none.apk") + "', filePath:'apps', fileName:'none.apk', errorCallback:";
		// A 404 from the server calls errorCallback with the file name and posts a notification
		// titled with download_failed.
		call(activity.appView, "app", "download", options + "'status'}");
		assertEquals("javascript:status('none.apk')", await(activity.appView, "status"));
		assertEquals("none.apk" + Res.getString("download_failed"), notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Cleared so that notification() returns the notification of the next failure, not the one
		// from the 404.
		activity.getSystemService(NotificationManager.class).cancelAll();
		// A refused connection gets a different title, app_download_failed, from the HTTP error
		// case.
		call(activity.appView, "app", "download", "{url:'http://localhost:" + closedPort() + "/late.bin', filePath:'apps', fileName:'late.bin', errorCallback:'refused'}");
		assertEquals("javascript:refused('late.bin')", await(activity.appView, "refused"));
		assertEquals("late.bin" + Res.getString("app_download_failed"), notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// With no active network, the error callback runs at once: lastUrl is checked without
		// await.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		call(activity.appView, "app", "download", options + "'offline'}");
		assertEquals("javascript:offline('none.apk')", lastUrl(activity.appView));

		// Removed external storage also fails at once, before any request is made.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		call(activity.appView, "app", "download", options + "'nosd'}");
		assertEquals("javascript:nosd('none.apk')", lastUrl(activity.appView));
	}

	@Test
	public void downloadZipUnpacksIntoFilesDirAndSwitchesFilePath() throws Exception {
		start();
		call(activity.appView, "app", "downloadZip", "{url:'" + serve("/u.zip", zip("assets/widget/index.html"))
				+ "', fileName:'u.zip', successCallback:'ok', errorCallback:'fail'}");
		assertEquals("javascript:ok('u.zip')", await(activity.appView, "ok"));
		assertTrue(new File(activity.getFilesDir(), "assets/widget/index.html").exists());
		assertEquals("file://" + activity.getFilesDir() + "/assets/widget/", Constant.FILE_PATH);
	}

	@Test
	public void downloadZipRefusesEntryOutsideFilesDirAndUnreachableUrl() throws Exception {
		start();
		// invoke is called directly instead of through call, so the test steps the main looper by
		// hand: it runs the posted bridge task, waits in real time while the looper is idle, then
		// runs the single result task.
		bridge(activity.appView).invoke("app", "downloadZip", "{url:'" + serve("/evil.zip", zip("../evil.txt"))
				+ "', fileName:'evil.zip', successCallback:'ok', errorCallback:'fail'}");
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		main.runOneTask();
		for (int i = 0; i < 500 && main.isIdle(); i++) {
			Thread.sleep(10);
		}
		main.runOneTask();
		assertEquals("javascript:fail('evil.zip')", lastUrl(activity.appView));
		// The ../ entry must not be written outside the files directory, and only fail is called;
		// awaiting ok then times out and returns the same fail URL.
		assertFalse(new File(activity.getFilesDir().getParentFile(), "evil.txt").exists());
		assertEquals("javascript:fail('evil.zip')", await(activity.appView, "ok"));

		// 下载失败时不解压留下的旧包, 也不报成功
		Files.write(new File(activity.getFilesDir(), "gone.zip").toPath(), zip("assets/widget/old.html"));
		call(activity.appView, "app", "downloadZip", "{url:'http://localhost:" + closedPort() + "/u.zip', fileName:'gone.zip', successCallback:'ok', errorCallback:'gone'}");
		assertEquals("javascript:gone('gone.zip')", await(activity.appView, "gone"));
		// Awaiting ok returns the gone URL after the timeout, which shows that no success callback
		// followed the refusal.
		assertEquals("javascript:gone('gone.zip')", await(activity.appView, "ok"));
	}

	@Test
	public void installOpensInstallerAndCallsBackWhenPackageAdded() throws Exception {
		start();
		String options = "{filePath:'apps', packageName:'com.example.game', successCallback:'added', fileName:";
		// Installing a file that does not exist starts no activity.
		call(activity.appView, "app", "install", options + "'missing.apk'}");
		assertNull(shadowOf(activity).getNextStartedActivity());

		File apk = new File(Environment.getExternalStorageDirectory(), "apps/game.apk");
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		call(activity.appView, "app", "install", options + "'game.apk'}");
		// The installer intent views the APK's file URI with the package-archive MIME type.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(Uri.fromFile(apk), intent.getData());

		installed("com.example.game");
		// A PACKAGE_ADDED broadcast for the watched package calls successCallback with the package
		// name; this callback URL has a space after javascript:.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		idle(0);
		assertEquals("javascript: added('com.example.game')", lastUrl(activity.appView));
	}

	@Test
	public void uninstallCallsBackAtOnceWhenMissingElseOnPackageRemoved() {
		start();
		// For a package that is not installed, successCallback runs at once with no arguments and
		// no uninstall screen opens.
		call(activity.appView, "app", "uninstall", "{packageName:'com.example.none', successCallback:'gone'}");
		assertEquals("javascript:gone()", lastUrl(activity.appView));
		assertNull(shadowOf(activity).getNextStartedActivity());

		installed("com.example.game");
		call(activity.appView, "app", "uninstall", "{packageName:'com.example.game', successCallback:'removed'}");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals("package:com.example.game", intent.getDataString());
		// Opening the ACTION_DELETE screen does not run the callback: lastUrl still shows the
		// earlier call until PACKAGE_REMOVED arrives.
		assertEquals("javascript:gone()", lastUrl(activity.appView));
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
		idle(0);
		assertEquals("javascript: removed()", lastUrl(activity.appView));
	}

	@Test
	public void clearCacheDeletesCacheFilesAndWebViewDb() throws Exception {
		start();
		File old = new File(activity.getCacheDir(), "pages/old.js");
		old.getParentFile().mkdirs();
		old.createNewFile();
		old.setLastModified(1000);
		// Creates webview.db in the databases directory so the test can check that clearCache
		// deletes it.
		activity.openOrCreateDatabase("webview.db", 0, null).close();
		String before = lastUrl(activity.appView);
		// Without successCallback no javascript URL is loaded, so lastUrl stays the same.
		call(activity.appView, "app", "clearCache", "{}");
		assertEquals(before, lastUrl(activity.appView));
		call(activity.appView, "app", "clearCache", "{successCallback:'cleared'}");
		assertFalse(old.exists());
		assertFalse(activity.getDatabasePath("webview.db").exists());
		// The WebView's own cache is cleared as well.
		assertTrue(shadowOf(activity.appView).wasClearCacheCalled());
		assertEquals("javascript:cleared()", lastUrl(activity.appView));
	}
}
