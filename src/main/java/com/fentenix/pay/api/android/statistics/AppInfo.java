package com.fentenix.pay.api.android.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用使用信息（本地 app_flag）
 */
public class AppInfo {
	public String appuseseq;

	public void parseJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			appuseseq = obj.optString("appuseseq");
		} catch (JSONException e) {
			appuseseq = null;
		}
	}
}
