/*
 * Handles the reply to the config-version request sent by FastPay.checkConfigVersion. On code 0
 * with a positive paramNum and a non-empty map, each key-value pair goes into the FastPay's config
 * store, the new version is saved under "cfgversion", and the flow continues with requestBankCard
 * using the original pay parameters. A paramNum of zero or less, or a null or empty map, shows the
 * fastpay_pay_bank_num error instead. Null and other failing replies show an error, as in the
 * sibling callbacks.
 */
package com.lanmevia.sdk.activity;

import android.text.TextUtils;

import com.lanmevia.sdk.activity.http.HttpCallback;
import com.lanmevia.sdk.activity.response.BaseResponse;
import com.lanmevia.sdk.activity.response.QueryParamsResponse;
import com.lanmevia.sdk.activity.res2jar.ResourceManager;

import java.util.Map;

final class ConfigVersionCallback implements HttpCallback {
	final FastPay fastPay;
	
	ConfigVersionCallback(FastPay ac) {
		fastPay = ac;
	}
	
	@Override
	public final void onResult(BaseResponse data) {
        if (data == null) {
            ResourceManager.getInstance(FastPay.sActivity);
            FastPay.showError(ResourceManager.getString("fastpay_network_fail"));
        } else if (data.getRetCode() == 0) {
            QueryParamsResponse queryParamsResponse = (QueryParamsResponse)data;
            if (queryParamsResponse.paramNum > 0) {
                Map<String, String> paramMap = queryParamsResponse.getParamMap();
                if (paramMap == null || paramMap.size() <= 0) {
                    ResourceManager.getInstance(FastPay.sActivity);
                    FastPay.showError(ResourceManager.getString("fastpay_pay_bank_num"));
                } else {
                    for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                        fastPay.configStore.putString(entry.getKey(), entry.getValue());
                    }
                    // The version is written after the parameters, so the stored version changes
                    // only once they are saved. checkConfigVersion set configVersion to the
                    // server's value before sending the request.
                    fastPay.configStore.putString("cfgversion", fastPay.configVersion);
                    fastPay.requestBankCard(fastPay.payParams);
                }
            } else {
                ResourceManager.getInstance(FastPay.sActivity);
                FastPay.showError(ResourceManager.getString("fastpay_pay_bank_num"));
            }
        } else if (TextUtils.isEmpty(data.errorMsg)) {
            ResourceManager.getInstance(FastPay.sActivity);
            FastPay.showError(ResourceManager.getString("fastpay_network_fail"));
        } else {
            FastPay.showError(data.errorMsg);
        }
	}
}
