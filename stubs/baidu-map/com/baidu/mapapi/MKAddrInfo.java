// Stand-in for the map SDK (com.baidu.mapapi), not the SDK: only what MapService calls, written from its calls.
package com.baidu.mapapi;

/**
 * 反地理编码结果: 点与地址
 */
public class MKAddrInfo {
	public GeoPoint geoPt;
	public String strAddr;

	MKAddrInfo(GeoPoint geoPt, String strAddr) {
		this.geoPt = geoPt;
		this.strAddr = strAddr;
	}
}
