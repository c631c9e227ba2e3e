/*
 * Sends API requests to the configured base URL with a cached access token, and logs in to obtain
 * that token. The static accessToken is shared by all calls: sendCommand first takes a token
 * supplied in its params, otherwise fetches a client-credentials token through getAccessToken when
 * none is cached. It then merges the client id, token and caller params into one map and issues a
 * GET or POST. doLogin and userLogin post to the token URL and store the returned token for later
 * requests.
 */
package com.caldanor.iop.imp.sdk;

import android.annotation.SuppressLint;

import com.caldanor.iop.imp.config.Config;
import com.caldanor.iop.imp.config.SecurityKey;
import com.caldanor.iop.imp.config.SecurityValue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class IOPClient {

    public static String accessToken = "";
    public static String refreshToken = "";

    public static String sendCommand(String command, Map<String, String> params) {

        Map<String, String> finalParam = new HashMap<String, String>();
        //设置默认的CLIENT_ID
        finalParam.put(SecurityKey.CLIENT_ID, Config.getClient_ID());

        // A caller-supplied token replaces the cached one, so it is also used by later calls that
        // omit it.
        if (params != null && params.get(SecurityKey.ACCESS_TOKEN) != null) {
            accessToken = params.get(SecurityKey.ACCESS_TOKEN);
        }

        //1.如果本地没有有效的access_token，则以默认的Client_id、Client_Secret向系统获取具备默认权限的access_token
        if (accessToken.equals("")) {
            Map<String, String> param = new HashMap<String, String>();
            //设置default时的access_token相关参数，SDK默认使用client_credentials模式获取应用token
            param.put(SecurityKey.GRANT_TYPE, SecurityValue.CLIENT_CREDENTIALS);
            //设置SDK默认应用id
            param.put(SecurityKey.CLIENT_ID, Config.getClient_ID());
            //设置SDK默认应用密钥
            param.put(SecurityKey.CLIENT_SECRET, Config.getClient_SECRET());
            //获取默认应用token
            getAccessToken(param);

            // Still empty means the token request failed or returned result or error, so a fixed
            // JSON error is returned and no API call is made.
            if (accessToken.equals("")) {
                return "{\"error\":\"获取token失败\"}";
            }
        }

        finalParam.put(SecurityKey.ACCESS_TOKEN, accessToken);

        if (params != null) {
            // Added last, so caller entries override the default client id and the cached token.
            finalParam.putAll(params);
        }

        String result = "";
        //2.以access_token去对api进行请求。
        System.out.println("Config.getBaseURL() + Command:" + Config.getBaseURL() + command);
        // POST is chosen only when the service method value, lowercased, equals POST; null params
        // or any other value fall back to GET.
        if (params != null && params.containsKey(SecurityKey.SERVICE_METHOD) && params.get(SecurityKey.SERVICE_METHOD).toLowerCase().equals(SecurityValue.POST)) {
            result = HttpUtil.post(Config.getBaseURL() + command, finalParam);
        } else {
            result = HttpUtil.get(Config.getBaseURL() + command, finalParam);
        }

        return result;
    }

    /**
     * 向token接口请求，成功时保存返回的access_token
     */
    public static String userLogin(Map<String, String> params) {
        String result = HttpUtil.post(Config.getAccessTokenURL(), params);
        try {
            JSONObject jsonobject = new JSONObject(result);
            // A missing access_token key throws JSONException, which is caught, leaving the old
            // token in place while the raw response is still returned.
            if (!jsonobject.has(SecurityKey.RESULT) && !jsonobject.has(SecurityKey.ERROR)) {
                accessToken = jsonobject.getString(SecurityKey.ACCESS_TOKEN);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用户以用户名密码登录获取access_token
     * SDK默认使用password模式获取应用token
     */
    public static String doLogin(Map<String, String> params) {
        //设置授权方式
        params.put(SecurityKey.GRANT_TYPE, SecurityValue.PASSWORD);
        //设置默认应用id
        params.put(SecurityKey.CLIENT_ID, Config.getClient_ID());
        //设置默认应用密钥
        params.put(SecurityKey.CLIENT_SECRET, Config.getClient_SECRET());
        // The puts above modify the caller's map in place, and a null map throws
        // NullPointerException.
        return userLogin(params);
    }

    /**
     * 获取ACCESS_TOKEN
     */
    private static String getAccessToken(Map<String, String> params) {
        return userLogin(params);
    }
}
