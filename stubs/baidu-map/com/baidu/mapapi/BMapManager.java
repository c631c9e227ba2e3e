// Stand-in for the map SDK (com.baidu.mapapi), not the SDK: only what MapService calls, written from its calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图管理者: 持有定位管理者; 定位交给 Android 的 LocationManager, 反地理编码交给 Geocoder
 */
public class BMapManager {
	final Context context;
	private MKLocationManager locationManager;

	public BMapManager(Context context) {
		this.context = context;
		locationManager = new MKLocationManager(context);
	}

	/**
	 * 密钥无从校验, 不回调监听者
	 */
	public void init(String key, MKGeneralListener listener) {
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	/**
	 * 定位请求即时交给 Android, 这里无事可做
	 */
	public void start() {
	}
}
