/*
 * Tests the map plugin with two Robolectric shadows. PlacedGeocoder answers reverse geocoding for
 * one exact point, and MapApp answers the installed-app check. getInfo is driven by GPS fixes fed
 * through ShadowLocationManager after the plugin has been called. openByMapApp is run once with
 * the app reported installed and once without.
 */
package com.caldanor.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.caldanor.imp.plugin.map.MapService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@Config(shadows = {MapServiceTest.PlacedGeocoder.class, MapServiceTest.MapApp.class})
public class MapServiceTest extends ImpTestCase {

	/** 地理编码: 只认 (36.651234, 117.123456) 这一点, 地址为 place */
	@Implements(Geocoder.class)
	public static class PlacedGeocoder {
		static String place;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			List<Address> found = new ArrayList<Address>();
			// The exact double comparison means the plugin must pass coordinates cut to six
			// decimals, not rounded. For example, 36.6512349 becomes 36.651234 and 117.1234567
			// becomes 117.123456; otherwise the list comes back empty.
			if (place != null && latitude == 36.651234 && longitude == 117.123456) {
				Address address = new Address(Locale.CHINA);
				address.setAddressLine(0, place);
				found.add(address);
			}
			return found;
		}
	}

	/** 地图客户端是否安装: 按它的数据目录判断, 测试机上没有 /data/data, 由此处代答 */
	@Implements(MapService.class)
	public static class MapApp {
		static boolean installed;

		@Implementation
		public boolean isInstallByread(String packageName) {
			// Only this one package name counts, and only while installed is true.
			return installed && "com.baidu.BaiduMap".equals(packageName);
		}
	}

	@Test
	public void getInfoSendsFixAndAddressOrPlaceholder() {
		start();
		// Permissions are granted and the GPS provider enabled before getInfo is called. Each fix
		// simulated afterwards reaches the plugin.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		call(activity.appView, "map", "getInfo", "{success:'ok', fail:'no'}");

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(36.6512349);
		fix.setLongitude(117.1234567);
		PlacedGeocoder.place = "济南市历下区泉城路1号";
		// Every simulated fix produces a fresh ok callback. Its JSON carries the address line, or
		// a fixed text when the geocoder finds nothing, and both coordinates as six-decimal
		// strings.
		locations.simulateLocation(fix);
		idle(1000);
		assertEquals("javascript:ok('{\"addressInfo\":\"济南市历下区泉城路1号\",\"longitude\":\"117.123456\",\"latitude\":\"36.651234\"}')",
				lastUrl(activity.appView));

		PlacedGeocoder.place = null;
		locations.simulateLocation(fix);
		idle(1000);
		assertEquals("javascript:ok('{\"addressInfo\":\"没有获取想要的位置\",\"longitude\":\"117.123456\",\"latitude\":\"36.651234\"}')",
				lastUrl(activity.appView));
	}

	@Test
	public void openByMapAppStartsGeoViewOrFailsWithoutTheApp() {
		start();
		MapApp.installed = true;
		call(activity.appView, "map", "openByMapApp", "{longitude:'117.123456', latitude:'36.651234', success:'ok', fail:'no'}");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The geo: URI puts latitude first, then longitude, although the options list longitude
		// first.
		assertEquals("geo:36.651234,117.123456", started.getDataString());

		MapApp.installed = false;
		call(activity.appView, "map", "openByMapApp", "{longitude:'117.123456', latitude:'36.651234'}");
		// Without the app no activity starts, and the fail function no() receives the
		// not-installed text.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("javascript:no('没有安装地图客户端')", lastUrl(activity.appView));
	}
}
