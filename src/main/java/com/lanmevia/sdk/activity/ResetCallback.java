/*
 * Ignores the reply's contents, even when it is null, and empties FastPay's static token id and
 * session key.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.http.HttpCallback;
import com.lanmevia.sdk.activity.response.BaseResponse;

/** 
请求返回后清空会话数据的回调
**/
final class ResetCallback implements HttpCallback {

	@Override
	public final void onResult(BaseResponse data) {
        FastPay.tokenId = "";
        FastPay.sessionKey = "";
	}
}
