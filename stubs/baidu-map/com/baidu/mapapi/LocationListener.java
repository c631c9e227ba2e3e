// Stand-in for the map SDK (com.baidu.mapapi), not the SDK: only what MapService calls, written from its calls.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
