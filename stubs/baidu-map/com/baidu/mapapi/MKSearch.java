// Stand-in for the map SDK (com.baidu.mapapi), not the SDK: only what MapService calls, written from its calls.
package com.baidu.mapapi;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

/**
 * 检索: 反地理编码交给 Android 的 Geocoder, 结果交给 onGetAddrResult, 没有地址时为 null
 */
public class MKSearch {
	private BMapManager manager;
	private MKSearchListener listener;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	public void reverseGeocode(GeoPoint point) {
		List<Address> found;
		try {
			found = new Geocoder(manager.context).getFromLocation(point.latitudeE6 / 1e6, point.longitudeE6 / 1e6, 1);
		} catch (IOException e) {
			found = null;
		}
		if (found == null || found.isEmpty()) {
			listener.onGetAddrResult(null, -1);
			return;
		}
		listener.onGetAddrResult(new MKAddrInfo(point, found.get(0).getAddressLine(0)), 0);
	}
}
