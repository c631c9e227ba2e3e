package com.caldanor.iop.imp.config;

/**
 * IOP 的应用id、应用密钥、接口地址及 token 地址, 读自 widget 配置 (assets/widget/config.xml) 的偏好设置
 */
public class Config {

	public static String getClient_ID() {
		return org.apache.cordova.Config.getPreference("iopClientId");
	}

	public static String getClient_SECRET() {
		return org.apache.cordova.Config.getPreference("iopClientSecret");
	}

	/**
	 * 以 / 结尾, 其后接 服务名/版本
	 */
	public static String getBaseURL() {
		return org.apache.cordova.Config.getPreference("iopBaseUrl");
	}

	public static String getAccessTokenURL() {
		return org.apache.cordova.Config.getPreference("iopTokenUrl");
	}
}
