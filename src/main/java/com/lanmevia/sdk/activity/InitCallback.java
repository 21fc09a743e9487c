package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmevia.sdk.activity.http.HttpCallback;
import com.lanmevia.sdk.activity.response.BaseResponse;
import com.lanmevia.sdk.activity.response.SignKeyResponse;
import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.KeyInfo;
import com.lanmevia.sdk.activity.utils.MerchantConfig;

final class InitCallback implements HttpCallback {
	final FastPay fastPay;
	final KeyInfo payInfo;
	
	InitCallback(FastPay ac, KeyInfo keyInfo) {
		fastPay = ac;
		payInfo = keyInfo;
	}
	
	@Override
	public final void onResult(BaseResponse data) {
        if (data == null) {
            ResourceManager.init(FastPay.sActivity);
            FastPay.showError(ResourceManager.getString("fastpay_network_fail"));
        } else if (data.getRetCode() == 0) {
            SignKeyResponse response = (SignKeyResponse) data;
            Activity activity = FastPay.sActivity;
            MerchantConfig config = MerchantConfig.getInstance();
            config.clear();
            MerchantConfig.getInstance().clearSaved(activity);
            int time = DesProxy.getTime();
            MerchantConfig.getInstance().setTime(time);
            MerchantConfig.getInstance().setClientKey(payInfo.getClientKey());
            MerchantConfig.getInstance().setClientModKey(payInfo.getClientModKey());
            MerchantConfig.getInstance().setServPublicKey(response.servPublicKey);
            MerchantConfig.getInstance().setServModKey(response.servModKey);
            MerchantConfig.getInstance().save(FastPay.sActivity);
            fastPay.requestInit();
        } else if (TextUtils.isEmpty(data.errorMsg)) {
            ResourceManager.init(FastPay.sActivity);
            FastPay.showError(ResourceManager.getString("fastpay_network_fail"));
        } else {
            FastPay.showError(data.errorMsg);
        }
	}
}
