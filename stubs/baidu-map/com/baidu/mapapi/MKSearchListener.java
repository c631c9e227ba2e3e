// Stand-in for the map SDK (com.baidu.mapapi), not the SDK: only what MapService calls, written from its calls.
package com.baidu.mapapi;

/**
 * 检索结果的监听者; 这里只有 onGetAddrResult 会被调用
 */
public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo result, int iError);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError);

	void onGetPoiResult(MKPoiResult result, int type, int iError);

	void onGetSuggestionResult(MKSuggestionResult result, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult result, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError);
}
