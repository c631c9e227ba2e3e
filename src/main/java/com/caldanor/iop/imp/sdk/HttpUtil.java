/*
 * Sends form-encoded HTTP requests with HttpURLConnection and returns the response body as UTF-8
 * text. get and post both encode the map into key=value pairs and then share request, which writes
 * any body and reads the success or error stream. I/O failures are returned as a small JSON error
 * object instead of being thrown, so callers parse a string in every I/O case.
 */
package com.caldanor.iop.imp.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 表单编码参数的 HTTP 请求: get 放在查询串中, post 放在请求体中
 */
public class HttpUtil {

	public static String get(String url, Map<String, String> params) {
		// The ? is added even for an empty map, so the result is url followed by a trailing ?.
		return request(url + "?" + encode(params), "GET", null);
	}

	public static String post(String url, Map<String, String> params) {
		return request(url, "POST", encode(params));
	}

	/**
	 * @return 响应体, 错误状态的也是; 连不上时为 {"error": 异常信息}
	 */
	private static String request(String url, String method, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			// Only post passes a body, so a GET sends no output stream and no Content-Type.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Status 400 and above reads the error stream, so error bodies such as OAuth error
			// JSON reach the caller; a null error stream is read as an empty body.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				res.write(buf, 0, n);
			}
			conn.disconnect();
			return res.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// JSONObject.quote escapes the exception text, so the result is valid JSON such as
			// {"error":"java.net.ConnectException: ..."}.
			return "{\"error\":" + JSONObject.quote(e.toString()) + "}";
		}
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			// Puts & only between entries and follows the map's iteration order: {a=1, b=x y}
			// becomes a=1&b=x+y.
			for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> e = it.next();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				if (it.hasNext()) {
					sb.append('&');
				}
			}
		} catch (IOException e) {
			// UTF-8 总是可用
		}
		return sb.toString();
	}
}
