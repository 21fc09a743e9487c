/*
 * Handles the reply to the client-info request sent by FastPay.requestInit. A reply whose command
 * id is ALL_RESP_NOSIGN wipes the merchant config from memory and local storage, then restarts
 * startPay with the same pending listener. Code 0 stores the token id and continues with
 * checkConfigVersion. Null and failing replies show an error.
 */
package com.lanmevia.sdk.activity;

import android.text.TextUtils;

import com.lanmevia.sdk.activity.http.HttpCallback;
import com.lanmevia.sdk.activity.http.HttpPackage;
import com.lanmevia.sdk.activity.response.BaseResponse;
import com.lanmevia.sdk.activity.response.LoginResponse;
import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.utils.MerchantConfig;

final class ConfigCallback implements HttpCallback {
	final FastPay fastPay;
	
	ConfigCallback(FastPay ac) {
		fastPay = ac;
	}
	
	@Override
	public final void onResult(BaseResponse data) {
        if (data == null) {
            ResourceManager.getInstance(FastPay.sActivity);
            FastPay.showError(ResourceManager.getString("fastpay_network_fail"));
        } else if (data.commandId == HttpPackage.ALL_RESP_NOSIGN) {
            // 清除商户配置后重新发起支付初始化
            MerchantConfig.getInstance().clear();
            // The command id is checked before retCode, so this path runs whatever code the reply
            // carries.
            MerchantConfig.getInstance().deleteLocal(FastPay.sActivity);
            fastPay.startPay(FastPay.pendingResponse);
        } else if (data.retCode == 0) {
            // The cast relies on a zero-code reply to this request being a LoginResponse.
            LoginResponse response = (LoginResponse)data;
            FastPay.tokenId = data.getTokenId();
            fastPay.checkConfigVersion(response);
        } else if (TextUtils.isEmpty(data.errorMsg)) {
            ResourceManager.getInstance(FastPay.sActivity);
            FastPay.showError(ResourceManager.getString("fastpay_network_fail"));
        } else {
            FastPay.showError(data.errorMsg);
        }
	}
}
