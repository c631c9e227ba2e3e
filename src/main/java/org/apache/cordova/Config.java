/*
 * Parses the bundled widget/config.xml into static state on each init call: the start URL, a
 * name-to-value preference map, a plugin name-to-class map and the pull-to-refresh ScrollStyle.
 * Before init has run, the getters return null or empty defaults. init replaces the maps and the
 * style before parsing, so entries from an earlier parse are not carried over. A parse error is
 * printed and keeps whatever was read up to that point.
 */
package org.apache.cordova;

import android.content.Context;
import android.util.Xml;

import com.caldanor.imp.engine.animation.ScrollStyle;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取 assets/widget/config.xml: 启动页、偏好设置、下拉刷新样式及插件表
 */
public class Config {
	private static String startUrl;
	private static Map preferences = new HashMap();
	private static Map plugins = new HashMap();
	private static ScrollStyle scrollStyle = new ScrollStyle();

	/**
	 * @return 偏好设置 name → value
	 */
	public static Map init(Context context) {
		preferences = new HashMap();
		plugins = new HashMap();
		scrollStyle = new ScrollStyle();
		try {
			InputStream in = context.getAssets().open("widget/config.xml");
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(in, "UTF-8");
			// Only start tags are handled, and their attributes are read right away; text and end
			// tags are skipped.
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = xml.getName();
				if ("content".equals(tag)) {
					String src = xml.getAttributeValue(null, "src");
					// A src that contains "http" is used as is; any other src is made relative to
					// the widget folder, so index.html becomes widget/index.html.
					startUrl = src.contains("http") ? src : "widget/" + src;
				} else if ("preference".equals(tag)) {
					// When a name repeats, the later value replaces the earlier one.
					preferences.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				} else if ("plugin".equals(tag)) {
					// Maps a service name to a plugin class name for getPluginClass; duplicate
					// names also keep the last value.
					plugins.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				} else if ("scroll".equals(tag)) {
					// An attribute missing from the scroll tag is passed to its setter as null.
					scrollStyle.setBackgroundColor(xml.getAttributeValue(null, "backgroundColor"));
					scrollStyle.setTextColor(xml.getAttributeValue(null, "textColor"));
					scrollStyle.setTopIdleText(xml.getAttributeValue(null, "topIdleText"));
					scrollStyle.setTopReleaseText(xml.getAttributeValue(null, "topReleaseText"));
					scrollStyle.setBottomIdleText(xml.getAttributeValue(null, "bottomIdleText"));
					scrollStyle.setBottomReleaseText(xml.getAttributeValue(null, "bottomReleaseText"));
					scrollStyle.setLoadingText(xml.getAttributeValue(null, "loadingText"));
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the same map that getPreference reads, not a copy.
		return preferences;
	}

	/**
	 * @return 偏好设置 name 的值, 未设置时为 null
	 */
	public static String getPreference(String name) {
		return (String) preferences.get(name);
	}

	public static String getStartUrl() {
		return startUrl;
	}

	public static ScrollStyle getScollData() {
		return scrollStyle;
	}

	/**
	 * @return 服务名对应的插件类名, 未注册时为 null
	 */
	public static String getPluginClass(String service) {
		return (String) plugins.get(service);
	}
}
