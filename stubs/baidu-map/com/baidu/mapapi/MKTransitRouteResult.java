// Stand-in for the map SDK (com.baidu.mapapi), not the SDK: only what MapService calls, written from its calls.
package com.baidu.mapapi;

/**
 * 只为 MKSearchListener 的方法签名而在; 这里从不产生
 */
public class MKTransitRouteResult {
}
