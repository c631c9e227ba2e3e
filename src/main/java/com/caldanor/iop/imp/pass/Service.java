/*
 * Runs two actions from the script side, a service command and a login, each on a new thread.
 * execute stores the callback names and parameters through setParams and fills the static message
 * table. Each worker snapshots the parameters, calls IOPClient and reshapes the reply through
 * handleResData. It then posts the reply to the Handler with a code. The Handler calls jsCallback
 * on its own thread: code 3 goes to the fail callback when one is named, and codes 1 and 2 go to
 * the success callback.
 */
package com.caldanor.iop.imp.pass;

import android.os.Handler;
import android.os.Message;

import com.caldanor.imp.plugin.ImpPlugin;
import com.caldanor.iop.imp.config.SecurityKey;
import com.caldanor.iop.imp.config.SecurityValue;
import com.caldanor.iop.imp.sdk.IOPClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Service extends ImpPlugin {

	private String results = "";
	private JSONObject params = null;
	private String successCallFuncName = null;
	private String failCallFuncName = null;
	/**
	 * Shared by all instances and filled once by initStaticMsg; createRes and handleResData read
	 * it, so it must be filled before they run.
	 */
	private static Map<String, String> _errorMsg = null;
	/**
	 * Holds only the most recently started worker, which is the one onDestroy interrupts.
	 */
	private Thread thread;

	@Override
	public void execute(String action, JSONObject paramsObject) {
		try {
			setParams(paramsObject);
			initStaticMsg();
		} catch (JSONException e1) {
			e1.printStackTrace();
			try {
				JSONObject catchres = createRes("参数非法");
				// A named fail callback gets code 3; otherwise the error goes to the success
				// callback through code 1.
				if (failCallFuncName != null) {
					this.handleResult(catchres.toString(), 3);
				} else {
					this.handleResult(catchres.toString(), 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The action is still dispatched after a parameter error, with whatever parameters were
		// stored.
		if (action.equals(SecurityValue.ACTION_SENDCOMMAND))
			this.sendCommand(paramsObject);
		else if (action.equals(SecurityValue.ACTION_DOLOGIN))
			this.doLogin(paramsObject);
	}

	public void initStaticMsg() {
		// Later calls leave the existing table as it is.
		if (_errorMsg == null) {
			_errorMsg = new HashMap<String, String>();
			_errorMsg.put("login_0", "尚未激活！");
			_errorMsg.put("login_1", "用户名或密码错误！");
			_errorMsg.put("login_2", "账户已锁定！");
			_errorMsg.put("login_3", "账户已删除！");
			_errorMsg.put("login_4", "参数为空！");
			_errorMsg.put("network_error", "网络连接超时，请稍后重试！");
			_errorMsg.put("server_error", "服务器错误，请稍后重试！");
		}
	}

	// 发送命令
	private void sendCommand(JSONObject jsonObject) {
		thread = new Thread(new SendCommandRunnable());
		thread.start();
	}

	// 登录
	private void doLogin(JSONObject jsonObject) {
		thread = new Thread(new DoLoginRunnable());
		thread.start();
	}

	private void setParams(JSONObject p) throws JSONException {
		if (!p.isNull(SecurityKey.SUCCESS_CALLBACK)) {
			successCallFuncName = p.getString(SecurityKey.SUCCESS_CALLBACK);
			p.remove(SecurityKey.SUCCESS_CALLBACK);
		}
		if (!p.isNull(SecurityKey.FAIL_CALLBACK)) {
			failCallFuncName = p.getString(SecurityKey.FAIL_CALLBACK);
			p.remove(SecurityKey.FAIL_CALLBACK);
		} else {
			// The fail name is cleared so a name from an earlier call is not reused; the success
			// name has no such reset and keeps its last value.
			failCallFuncName = null;
		}
		// Each worker takes this field when it is created, so a later execute does not change it.
		this.params = p;
	}

	/**
	 * Example: a reply with status and a result holding error INVALID_GRANT and description "-2"
	 * returns that result with status copied in and msg set to the login_2 text. A reply that is
	 * not JSON ends in createRes with the parse message.
	 */
	public JSONObject handleResData(String res) throws JSONException {
		JSONObject jsonobject;
		try {
			JSONObject tmp = new JSONObject(res);
			if (tmp.has(SecurityKey.STATUS) && tmp.has(SecurityKey.RESULT)) {
				jsonobject = tmp.getJSONObject(SecurityKey.RESULT);
				jsonobject.put(SecurityKey.STATUS, tmp.get(SecurityKey.STATUS));
				if ((jsonobject.has(SecurityKey.ERROR) && jsonobject
						.get(SecurityKey.ERROR).equals(
								SecurityValue.INVALID_GRANT))) {
					// The description must be a string of digits; any other value throws an
					// exception that is not a JSONException, so it passes this catch and reaches
					// the worker's catch.
					int error_desc = Integer.parseInt((String) jsonobject
							.get(SecurityKey.ERROR_DESCRIPTION));
					switch (error_desc) {
					case -1:
						jsonobject.put("msg", _errorMsg.get("login_1"));
						break;
					case -2:
						jsonobject.put("msg", _errorMsg.get("login_2"));
						break;
					case -3:
						jsonobject.put("msg", _errorMsg.get("login_3"));
						break;
					case -4:
						jsonobject.put("msg", _errorMsg.get("login_4"));
						break;
					case 0:
						jsonobject.put("msg", _errorMsg.get("login_0"));
						break;
					default:
						jsonobject.put("msg", _errorMsg.get("server_error"));
						break;
					}
				} else {
					jsonobject.put("msg",
							_errorMsg.get(SecurityKey.SERVER_ERROR));
				}
			} else if (tmp.has(SecurityKey.ERROR)
					&& !tmp.has(SecurityKey.RESULT)) {
				// A top-level error without a result is turned into the standard error shape, with
				// that error as its description.
				jsonobject = createRes((String) tmp.get(SecurityKey.ERROR));
			} else {
				// Any other reply is returned as parsed, without a msg entry.
				jsonobject = new JSONObject(res);
			}
			return jsonobject;
		} catch (JSONException e) {
			e.printStackTrace();
			jsonobject = createRes(e.getMessage());
			return jsonobject;
		}
	}

	/**
	 * Builds the fixed error shape: status "40000", error "catch_error", the given text as
	 * description, and msg from the table.
	 */
	public JSONObject createRes(String errorMsg) throws JSONException {
		JSONObject jsonobject = new JSONObject();
		jsonobject.put(SecurityKey.STATUS, "40000");
		jsonobject.put(SecurityKey.ERROR, "catch_error");
		jsonobject.put(SecurityKey.ERROR_DESCRIPTION, errorMsg);
		jsonobject.put("msg", _errorMsg.get(SecurityKey.SERVER_ERROR));
		return jsonobject;
	}

	private void handleResult(String res, int status) {
		// The code becomes msg.what, and posting moves the callback off the worker thread onto the
		// handler's thread.
		Message msg = handler.obtainMessage(status);
		msg.obj = res;
		handler.sendMessage(msg);
	}

	/**
	 * Built without a looper argument, so it binds to the looper of the thread that creates the
	 * plugin; codes outside 1 to 3 are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				results = (String) msg.obj;
				jsCallback(successCallFuncName, results);
				break;

			case 2:
				results = (String) msg.obj;
				jsCallback(successCallFuncName, results);
				break;

			case 3:
				results = (String) msg.obj;
				if (failCallFuncName != null) {
					jsCallback(failCallFuncName, results);
				} else {
					jsCallback(successCallFuncName, results);
				}
				break;

			default:
				break;
			}
		}
	};

	// 销毁分线程
	public void onDestroy() {
		// Earlier workers started by repeated execute calls are not interrupted.
		if (thread != null)
			thread.interrupt();
	}

	class SendCommandRunnable implements Runnable {
		/**
		 * failCallFuncName, unlike params, is read from the outer object when run executes, so a
		 * later execute can change where this result goes.
		 */
		private final JSONObject params = Service.this.params;

		public SendCommandRunnable() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			try {
				Map<String, String> t = new HashMap<String, String>();
				// Example: service name "user.get" with no version gives the context "user.get/"
				// plus DEFAULT_VERSION; with version "2" it gives "user.get/2".
				String version = "/" + SecurityValue.DEFAULT_VERSION;

				if (params == null || params.isNull(SecurityKey.SERVICE_NAME)) {
					JSONObject catchres = createRes("参数非法");
					if (failCallFuncName != null) {
						handleResult(catchres.toString(), 3);
					} else {
						handleResult(catchres.toString(), 1);
					}
				} else {
					String context = params.getString(SecurityKey.SERVICE_NAME);

					if (!params.isNull(SecurityKey.SERVICE_VERSION)) {
						version = "/"
								+ params.getString(SecurityKey.SERVICE_VERSION);
					}
					context += version;
					// Every remaining key is copied, including the service name and version, since
					// setParams already removed the callback keys.
					for (@SuppressWarnings("rawtypes")
					Iterator it = params.keys(); it.hasNext();) {
						String key = (String) it.next();
						String value = params.getString(key);
						t.put(key, value);
					}

					String resBeforeHandler = IOPClient.sendCommand(context, t);
					JSONObject result = handleResData(resBeforeHandler);
					// handleResData puts a status into every reshaped reply and every error, so
					// code 1 is reached here only for a reply passed through without a status, or
					// when no fail name exists.
					if (failCallFuncName != null
							&& result.has(SecurityKey.STATUS)) {
						handleResult(result.toString(), 3);
					} else {
						handleResult(result.toString(), 1);
					}
				}
			} catch (Exception e) {
				// Any failure, such as a network exception or a bad description, is reported in
				// the createRes shape with the exception's message.
				try {
					JSONObject catchres = createRes(e.getMessage());
					if (failCallFuncName != null) {
						handleResult(catchres.toString(), 3);
					} else {
						handleResult(catchres.toString(), 1);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	class DoLoginRunnable implements Runnable {
		private final JSONObject params = Service.this.params;

		public DoLoginRunnable() {
		}

		@Override
		public void run() {
			try {
				// Both credentials must be present and non-null before the client is called.
				if (params == null || params.isNull(SecurityKey.USERNAME)
						|| params.isNull(SecurityKey.PASSWORD)) {
					JSONObject catchres = createRes("参数非法");
					if (failCallFuncName != null) {
						handleResult(catchres.toString(), 3);
					} else {
						handleResult(catchres.toString(), 1);
					}
				} else {
					Map<String, String> m = new HashMap<String, String>();

					// All parameters, including the credentials, are copied into the map handed to
					// doLogin.
					for (@SuppressWarnings("rawtypes")
					Iterator it = params.keys(); it.hasNext();) {
						String key = (String) it.next();
						String value = params.getString(key);
						m.put(key, value);
					}
					String resBeforeHandler = IOPClient.doLogin(m);
					JSONObject result = handleResData(resBeforeHandler);
					if (failCallFuncName != null
							&& result.has(SecurityKey.STATUS)) {
						handleResult(result.toString(), 3);
					} else {
						handleResult(result.toString(), 1);
					}
				}
			} catch (Exception e) {
				try {
					JSONObject catchres = createRes(e.getMessage());
					if (failCallFuncName != null) {
						handleResult(catchres.toString(), 3);
					} else {
						handleResult(catchres.toString(), 1);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
