/*
 * Handles the plugin's "scan" call by saving this instance and the optional callback name in
 * static fields, then opening CaptureActivity.
 */
package com.caldanor.imp.plugin.barcode.scan;

import android.content.Intent;

import com.caldanor.imp.plugin.ImpPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class BarCodeService extends ImpPlugin {
	public static BarCodeService barcodeService;

	public static String functName;

	@Override
	public void execute(String functionName, JSONObject paramsObject) {
		// Overwritten on every execute call, whatever the function name.
		barcodeService = this;
		if("scan".equals(functionName)){
			scan(paramsObject);
		}
	}

	@Override
	public void onDestroy() {

	}


	private void scan(JSONObject paramsObject) {
		try {
			// With a null or absent callback, functName keeps any value an earlier scan left.
			if (!paramsObject.isNull("callback")) {
				functName = paramsObject.getString("callback");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

        Intent scanIntent = new Intent(context,CaptureActivity.class);
		context.startActivity(scanIntent);
	}
}
