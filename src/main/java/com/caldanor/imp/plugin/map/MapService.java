/*
 * Serves two JavaScript actions through the Baidu map SDK. "getInfo" saves the callback names and
 * starts a map manager with a location listener. Each location update is truncated to
 * micro-degrees and stored as strings, then reverse-geocoded. The address result stores
 * `addressInfo` and sends address, longitude and latitude as JSON to the success callback.
 * "openByMapApp" opens a geo URI when the Baidu Map app's data directory exists, and otherwise
 * reports to the fail callback. Listeners and `getInfo` share the fields, so callbacks use
 * whatever the latest `execute` stored.
 */
package com.caldanor.imp.plugin.map;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.caldanor.imp.plugin.ImpPlugin;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MapService extends ImpPlugin {

	/**
	 * 申明百度地图管理者
	 */
	public BMapManager mapManager;
	/**
	 * 经度
	 */
	public String longitude;
	/**
	 * 纬度
	 */
	public String latitude;
	/**
	 * 位置信息
	 */
	public String addressInfo;
	/**
	 * JSON text of the last result sent to the success callback.
	 */
	String res = "";
	/**
	 * 执行js地址
	 */
	public String failCb, successCb;

	/**
	 * 把从百度地图获取到的信息传给js
	 * 
	 */
	public void getInfo() {

		JSONObject jo = new JSONObject();
		try {
			jo.put("addressInfo", addressInfo);
			jo.put("longitude", longitude);
			jo.put("latitude", latitude);
		} catch (JSONException e) {
			// A failed put still leaves the earlier keys in place, and the callback below still
			// fires.
			e.printStackTrace();

		}
		res = jo.toString();

		// `successCb` is whatever the latest `execute` call stored, or null if no "success" was
		// ever given.
		jsCallback(successCb, res);
	}

	/**
	 * 打开地图客户端，并显示一个位置。
	 */

	public void openByMapApp(String jinDu, String weiDu) {
		String packageName = "com.baidu.BaiduMap";
		// Installation is judged by the app's data directory, not by a package query.
		boolean isInstall = isInstallByread(packageName);
		if (isInstall) {
			// Coordinates go into the URI as received, latitude first (geo:lat,lng); missing ones
			// stay empty strings.
			Uri mUri = Uri.parse("geo:" + weiDu + "," + jinDu);
			Intent it = new Intent(Intent.ACTION_VIEW, mUri);
			// The geo URI is resolved by the system to whichever activity handles ACTION_VIEW for
			// it.
			context.startActivity(it);
		} else {
			jsCallback(failCb, "没有安装地图客户端");
		}

	}

	public void aroundHotel(String jingdu, String weidu) {

	}

	/**
	 * 判断是否安装此应用
	 */
	public boolean isInstallByread(String packageName) {
		// True when `/data/data/<packageName>` exists.
		return new File("/data/data/" + packageName).exists();
	}

	@Override
	public void execute(String action, JSONObject params) {
		// Callback names are replaced only when present, so earlier names carry over to later
		// calls.
		if ("getInfo".equals(action)) {
			try {
				if (!params.isNull("success")) {
					successCb = params.getString("success");
				}
				if (!params.isNull("fail")) {
					failCb = params.getString("fail");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Each "getInfo" call builds and starts a new manager, with its location listener
			// registered before `start`.
			mapManager = new BMapManager(getActivity());
			mapManager.init("YOUR_BAIDU_MAP_KEY",
					new MyMKGeneralListener());
			mapManager.getLocationManager().requestLocationUpdates(
					new MyLocationListener());
			mapManager.start();

		} else if (action.equals("openByMapApp")) {
			// 接收经纬度
			String jinDu = "", weiDu = "";
			try {
				if (!params.isNull("success")) {
					successCb = params.getString("success");
				}
				if (!params.isNull("fail")) {
					failCb = params.getString("fail");
				}
				if (!params.isNull("longitude")) {
					jinDu = params.getString("longitude");
				}
				if (!params.isNull("latitude")) {
					weiDu = params.getString("latitude");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 打开地图
			openByMapApp(jinDu, weiDu);
		}

	}

	@Override
	public void onDestroy() {

	}

	class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			// Truncates toward zero to whole micro-degrees, e.g. 116.4074939 becomes 116407493 and
			// then the string "116.407493".
			int jing = (int) (location.getLongitude() * 1e6);
			int wei = (int) (location.getLatitude() * 1e6);

			double jingdu = jing;
			double weidu = wei;
			longitude = jingdu / 1000000 + "";
			latitude = weidu / 1000000 + "";

			// A new search is bound to the current manager for each update, so every fix leads to
			// one reverse geocode and one success callback.
			MKSearch mMKSearch = new MKSearch();
			mMKSearch.init(mapManager, new MyMKSearchListener());
			// GeoPoint takes latitude first, both in micro-degrees.
			mMKSearch.reverseGeocode(new GeoPoint(wei, jing));

		}
	}

	/**
	 * 用户获取位置信息回调接口
	 * 
	 */
	class MyMKSearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// `iError` is not checked; only a null result gets the fixed message.
			if (result == null) {
				addressInfo = "没有获取想要的位置";
			} else {
				addressInfo = result.strAddr;
			}
			getInfo();
		}

		/**
		 * Only address results are used; the other search results are ignored.
		 */
		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {
		}
	}

	/**
	 * Network and permission states are ignored.
	 */
	class MyMKGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
		}
	}

}
