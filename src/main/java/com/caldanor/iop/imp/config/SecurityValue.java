package com.caldanor.iop.imp.config;

/**
 * 动作名及 OAuth 2 的取值
 */
public class SecurityValue {
	// 页面调用的动作
	public static final String ACTION_DOLOGIN = "doLogin";
	public static final String ACTION_SENDCOMMAND = "sendCommand";
	public static final String ACTION_DOENCRYPT = "doEncrypt";

	// 未指定 serviceVersion 时的接口版本
	public static final String DEFAULT_VERSION = "1";
	// serviceMethod 为此值 (不分大小写) 时以 POST 请求
	public static final String POST = "post";

	// grant_type
	public static final String PASSWORD = "password";
	public static final String CLIENT_CREDENTIALS = "client_credentials";

	public static final String INVALID_GRANT = "invalid_grant";
}
