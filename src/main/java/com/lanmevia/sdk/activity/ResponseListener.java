/*
 * Receives a server reply; FastPay keeps the pending one in a static field.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.response.BaseResponse;

interface ResponseListener {
	void onResponse(BaseResponse data);
}
