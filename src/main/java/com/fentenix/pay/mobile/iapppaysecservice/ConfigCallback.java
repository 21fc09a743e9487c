/*
 * Stores the configuration fetched by PaySessionStarter.getConfig in the starter's cfgStore,
 * including the CfgVersion that the next onBegSessionSuccess compares with the server's. A failed
 * or missing reply is tracked as an event, and the host activity is finished.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import com.fentenix.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.ConfigParamResponse;
import com.fentenix.pay.stats.EventTracker;

import java.util.Map;

/**
 * 异步请求回调
 *
 */
final class ConfigCallback implements TaskCallback {
	
	final PaySessionStarter starter;

	ConfigCallback(PaySessionStarter starter) {
		this.starter = starter;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExeute(BaseResponse response) {
				/*    响应码为0  :  保存返回的配置信息

	响应码不为0 : 上报失败并关闭界面*/
		if (response != null && response.getCode() == 0) {
			Logger.log("StartTask", "getConfig()", "getConfig success");
			ConfigParamResponse resp = (ConfigParamResponse) response;
			// Saved before the parameter map is checked, so the version is kept even when no
			// parameters arrive.
			starter.cfgStore.putString("CfgVersion", resp.cfgVersion);
			Map<String,String> params = resp.getParams();
			if (params != null && params.size() > 0) {
				for (Map.Entry<String,String> entry : params.entrySet()) {
					starter.cfgStore.putString(entry.getKey(),entry.getValue());
				}
				// The client version key is written only when at least one parameter was stored.
				starter.cfgStore.putString("client_version","3.2.60");
			}
		} else {
			String msg = "error";
			if(response!=null){
				msg = response.getCode()+"";
			}
			EventTracker.getInstance(starter.payActivity.mActivity).track(1103,"config#"+msg);
			starter.payActivity.mActivity.finish();
		}

	}
}
