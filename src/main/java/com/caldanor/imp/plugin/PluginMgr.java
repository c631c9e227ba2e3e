/*
 * Routes calls from a page to native plugins, keeping one cached instance per service name. Each
 * instance is created on first use from the class name Config returns for that service, and
 * options arrive as a JSON string. executeAndReturn runs a call synchronously and hands back
 * whatever the plugin passed to jsCallback during it. onDestroy passes destruction on to every
 * created plugin.
 */
package com.caldanor.imp.plugin;

import android.content.Context;

import com.caldanor.imp.engine.webview.ImpWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.Config;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件管理: 每个服务名一个插件实例
 */
public class PluginMgr {
	private Context context;
	private ImpWebView webview;
	private Map plugins = new HashMap();

	public PluginMgr(Context context, ImpWebView webview) {
		this.context = context;
		this.webview = webview;
	}

	private ImpPlugin getPlugin(String service) {
		ImpPlugin plugin = (ImpPlugin) plugins.get(service);
		// A service without a configured class returns null and is ignored by both execute
		// methods.
		if (plugin == null && Config.getPluginClass(service) != null) {
			try {
				plugin = (ImpPlugin) Class.forName(Config.getPluginClass(service)).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed creation is not cached, so the next call tries again.
				return null;
			}
			plugin.context = context;
			plugin.webview = webview;
			plugins.put(service, plugin);
		}
		return plugin;
	}

	public void execute(String service, String action, String options) {
		ImpPlugin plugin = getPlugin(service);
		if (plugin == null) {
			return;
		}
		try {
			// Null options become an empty object; malformed JSON is logged and the plugin is not
			// called.
			plugin.execute(action, options == null ? new JSONObject() : new JSONObject(options));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 立即执行, 返回插件在此次调用中传给jsCallback的参数
	 */
	public String executeAndReturn(String service, String action, String options) {
		ImpPlugin plugin = getPlugin(service);
		if (plugin == null) {
			return null;
		}
		// Only callbacks made before execute returns are captured; a later one goes to the page as
		// usual.
		plugin.returning = true;
		plugin.returnValue = null;
		try {
			// execute looks up the same cached instance, so the flag set above applies to it.
			execute(service, action, options);
		} finally {
			plugin.returning = false;
		}
		// The last argument given wins; the result is null if the plugin gave none.
		return plugin.returnValue;
	}

	public void onDestroy() {
		Iterator it = plugins.values().iterator();
		while (it.hasNext()) {
			((ImpPlugin) it.next()).onDestroy();
		}
	}
}
