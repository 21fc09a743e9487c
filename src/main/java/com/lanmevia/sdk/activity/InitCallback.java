/*
 * Handles the reply to the sign-key request that startPay sends when the key sequence is not
 * legal. On code 0 it wipes the merchant config, then stores the current key index, the client
 * private and modulus keys from startPay's key pair, and the server public and modulus keys from
 * the reply. It saves them and continues with requestInit. Null and failing replies show an error,
 * as in the sibling callbacks.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmevia.sdk.activity.http.HttpCallback;
import com.lanmevia.sdk.activity.response.BaseResponse;
import com.lanmevia.sdk.activity.response.SignKeyResponse;
import com.lanmevia.sdk.activity.res2jar.ResourceManager;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.RsaKeyPair;
import com.lanmevia.sdk.activity.utils.MerchantConfig;

final class InitCallback implements HttpCallback {
	final FastPay fastPay;
	final RsaKeyPair keyPair;
	
	InitCallback(FastPay ac, RsaKeyPair keyInfo) {
		fastPay = ac;
		keyPair = keyInfo;
	}
	
	@Override
	public final void onResult(BaseResponse data) {
        if (data == null) {
            ResourceManager.getInstance(FastPay.sActivity);
            FastPay.showError(ResourceManager.getString("fastpay_network_fail"));
        } else if (data.getRetCode() == 0) {
            SignKeyResponse response = (SignKeyResponse) data;
            Activity activity = FastPay.sActivity;
            MerchantConfig config = MerchantConfig.getInstance();
            // Clearing first means no key from an earlier registration remains. Saving must come
            // before requestInit, which reads the server keys from MerchantConfig.
            config.clear();
            MerchantConfig.getInstance().deleteLocal(activity);
            int keySeq = DesProxy.currentEncIndex();
            MerchantConfig.getInstance().setKeySeq(keySeq);
            MerchantConfig.getInstance().setClientPrivateKey(keyPair.getClientKey());
            MerchantConfig.getInstance().setClientModulusKey(keyPair.getClientModKey());
            MerchantConfig.getInstance().setServPublicKey(response.servPublicKey);
            MerchantConfig.getInstance().setServModulusKey(response.servModKey);
            MerchantConfig.getInstance().save(FastPay.sActivity);
            fastPay.requestInit();
        } else if (TextUtils.isEmpty(data.errorMsg)) {
            ResourceManager.getInstance(FastPay.sActivity);
            FastPay.showError(ResourceManager.getString("fastpay_network_fail"));
        } else {
            FastPay.showError(data.errorMsg);
        }
	}
}
