/*
 * Runs the encrypt action requested from the script side. execute first reads the success and fail
 * callback names out of the parameters, then, for the encrypt action, passes the user id through
 * SecurityUtil.jiami. The output goes to the success callback, and any error text goes to the fail
 * callback.
 */
package com.caldanor.iop.imp.pass;

import com.caldanor.imp.plugin.ImpPlugin;
import com.caldanor.iop.imp.config.SecurityKey;
import com.caldanor.iop.imp.config.SecurityValue;
import com.caldanor.iop.imp.util.SecurityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Encrypt extends ImpPlugin {

	private String results = "";
	private String successCallFuncName = null;
	private String failCallFuncName = null;

	@Override
	public void execute(String action, JSONObject paramsObject) {
		try {
			setParams(paramsObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
			jsCallback(failCallFuncName, e1.getMessage());
		}
		// This check runs even when reading the callback names threw, so doEncrypt still runs with
		// whatever names were set.
		if (action.equals(SecurityValue.ACTION_DOENCRYPT))
			this.doEncrypt(paramsObject);
	}

	private void doEncrypt(JSONObject jsonObject) {
		try {
			// getString throws when the key is absent, so a missing id reaches the catch and the
			// fail callback with the exception message instead of the else branch.
			String user_id = jsonObject.getString(SecurityKey.USER_ID);
			if (user_id != null) {
				results = SecurityUtil.jiami(user_id);
				jsCallback(successCallFuncName, results);
			} else {
				results = "缺少必要的参数";
				jsCallback(failCallFuncName, results);
			}
		} catch (Exception e) {
			jsCallback(failCallFuncName, e.getMessage());
		}
	}

	/**
	 * Each callback key is removed once read, so the object holds only the call's own data
	 * afterwards.
	 */
	private void setParams(JSONObject p) throws JSONException{
		if (!p.isNull(SecurityKey.SUCCESS_CALLBACK)) {
			successCallFuncName = p.getString(SecurityKey.SUCCESS_CALLBACK);
			p.remove(SecurityKey.SUCCESS_CALLBACK);
		}
		if (!p.isNull(SecurityKey.FAIL_CALLBACK)) {
			failCallFuncName = p.getString(SecurityKey.FAIL_CALLBACK);
			p.remove(SecurityKey.FAIL_CALLBACK);
		}
	}

	@Override
	public void onDestroy() {
	}
}
