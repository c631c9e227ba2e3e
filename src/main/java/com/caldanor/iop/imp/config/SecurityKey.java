/*
 * String keys shared by page options, OAuth 2 token requests and server replies, so the code that
 * builds requests and the code that reads replies use the same spelling.
 */
package com.caldanor.iop.imp.config;

/**
 * 参数及返回值中的键: OAuth 2 的字段用其本来的写法, 其余为页面传入的选项名
 */
public class SecurityKey {
	// 页面回调函数名
	public static final String SUCCESS_CALLBACK = "successCallback";
	public static final String FAIL_CALLBACK = "failCallback";

	// sendCommand 的服务名、版本及请求方式
	public static final String SERVICE_NAME = "serviceName";
	public static final String SERVICE_VERSION = "serviceVersion";
	public static final String SERVICE_METHOD = "serviceMethod";

	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String USER_ID = "user_id";

	/**
	 * Spelled as the OAuth 2 token request parameters, so their values go on the wire unchanged.
	 */
	public static final String CLIENT_ID = "client_id";
	public static final String CLIENT_SECRET = "client_secret";
	public static final String GRANT_TYPE = "grant_type";
	public static final String ACCESS_TOKEN = "access_token";

	// 服务器返回
	public static final String STATUS = "status";
	public static final String RESULT = "result";
	public static final String ERROR = "error";
	/**
	 * error and error_description match the fields of an OAuth 2 error response.
	 */
	public static final String ERROR_DESCRIPTION = "error_description";
	/**
	 * Same spelling as the OAuth 2 error code server_error.
	 */
	public static final String SERVER_ERROR = "server_error";
}
