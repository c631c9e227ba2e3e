/*
 * Runs the pass and encrypt plugins through the bridge against an IopServer listening on the port
 * of Config's base URL. The pass plugin answers from a worker thread, which posts a javascript:
 * URL back to the page. reply() therefore polls in real time while draining the main looper until
 * the expected callback URL appears, and then parses its argument as JSON.
 */
package com.caldanor.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldanor.iop.imp.config.Config;
import com.caldanor.iop.imp.sdk.IOPClient;
import com.caldanor.iop.stub.IopServer;

import java.net.URI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** pass、encrypt 插件经桥调用, 对端是配置所指本机端口上的 IOP 替身服务 */
public class IopServiceTest extends ImpTestCase {
	static final String DIGEST = "0c3595ebf83a787140d4dc11c71efe53"; // MD5("用户39" 的 UTF-8)
	private IopServer server;

	@Before
	public void startServer() throws Exception {
		// The server accepts the client id and secret from Config plus one user pair. Its port
		// comes from Config, so the plugin reaches it without changes.
		server = new IopServer(URI.create(Config.getBaseURL()).getPort(),
				Config.getClient_ID() + ":" + Config.getClient_SECRET(), "alice:secret");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** 等工作线程经 Handler 回调页面函数 name('arg'), 返回 arg */
	private JSONObject reply(String name) throws Exception {
		String prefix = "javascript:" + name + "('";
		// Polls up to 200 rounds of 50 ms, about 10 s of real time. Each idle(0) runs the Handler
		// message that the worker thread posted.
		for (int i = 0; i < 200 && !lastUrl(activity.appView).startsWith(prefix); i++) {
			Thread.sleep(50);
			idle(0);
		}
		String url = lastUrl(activity.appView);
		// On timeout the failure message shows whichever URL was loaded last.
		assertTrue(url, url.startsWith(prefix));
		// Cuts off the prefix and the two trailing characters "')". For example,
		// "javascript:ok('{...}')" leaves "{...}".
		return new JSONObject(url.substring(prefix.length(), url.length() - 2));
	}

	private void pass(String action, String options) {
		call(activity.appView, "pass", action, options);
	}

	@Test
	public void doLoginRightWrongAndMissingUser() throws Exception {
		start();
		pass("doLogin", "{username:'alice', password:'secret', successCallback:'ok', failCallback:'fail'}");
		// A right password reaches the success callback with a non-empty token. A wrong one
		// reaches the fail callback with status "400". A missing username fails with an
		// error_description.
		assertFalse(reply("ok").getString("access_token").isEmpty());

		pass("doLogin", "{username:'alice', password:'x', successCallback:'ok2', failCallback:'fail2'}");
		JSONObject wrong = reply("fail2");
		assertEquals("用户名或密码错误！", wrong.getString("msg"));
		assertEquals("400", wrong.getString("status"));

		pass("doLogin", "{password:'secret', successCallback:'ok3', failCallback:'fail3'}");
		assertEquals("参数非法", reply("fail3").getString("error_description"));
	}

	@Test
	public void sendCommandFetchesTokenThenPostsOrGetsAndFailsWhenDown() throws Exception {
		start();
		// Clearing the stored token makes this sendCommand obtain one first. The echoed
		// access_token must then equal the token IOPClient holds afterwards.
		IOPClient.accessToken = "";
		pass("sendCommand", "{serviceName:'user', serviceVersion:'2', serviceMethod:'POST', name:'张三', successCallback:'ok', failCallback:'fail'}");
		JSONObject posted = reply("ok");
		assertEquals("user/2 POST", posted.getString("service") + "/" + posted.getString("version") + " " + posted.getString("method"));
		assertEquals("张三", posted.getJSONObject("params").getString("name"));
		assertEquals(IOPClient.accessToken, posted.getJSONObject("params").getString("access_token"));

		// Without serviceVersion and serviceMethod, the server's echo shows version 1 and GET.
		pass("sendCommand", "{serviceName:'user', successCallback:'ok2', failCallback:'fail2'}");
		JSONObject got = reply("ok2");
		assertEquals("user/1 GET", got.getString("service") + "/" + got.getString("version") + " " + got.getString("method"));

		// With the server stopped, the same request ends in the fail callback with status "40000".
		server.stop();
		pass("sendCommand", "{serviceName:'user', successCallback:'ok3', failCallback:'fail3'}");
		assertEquals("40000", reply("fail3").getString("status"));
	}

	@Test
	public void doEncryptCallsBackAndReturnsDigest() {
		start();
		// encrypt answers at once, so lastUrl is read right after call() without polling. A
		// missing user_id goes to the fail callback. invokeAndReturn hands back the same digest as
		// a return value instead of a callback.
		call(activity.appView, "encrypt", "doEncrypt", "{user_id:'用户39', successCallback:'ok', failCallback:'fail'}");
		assertEquals("javascript:ok('" + DIGEST + "')", lastUrl(activity.appView));
		call(activity.appView, "encrypt", "doEncrypt", "{successCallback:'ok', failCallback:'fail'}");
		assertTrue(lastUrl(activity.appView).startsWith("javascript:fail('"));
		assertEquals(DIGEST, bridge(activity.appView).invokeAndReturn("encrypt", "doEncrypt", "{user_id:'用户39'}"));
	}
}
