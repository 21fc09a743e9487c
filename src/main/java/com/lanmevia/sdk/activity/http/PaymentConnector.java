package com.lanmevia.sdk.activity.http;

import android.app.Activity;

import com.lanmevia.sdk.activity.FastPay;
import com.lanmevia.sdk.activity.request.BaseRequest;
import com.lanmevia.sdk.activity.response.BaseResponse;
import com.lanmevia.sdk.activity.response.BindCardResponse;
import com.lanmevia.sdk.activity.response.CardListResponse;
import com.lanmevia.sdk.activity.response.HeartbeatResponse;
import com.lanmevia.sdk.activity.response.LoginResponse;
import com.lanmevia.sdk.activity.response.QueryParamsResponse;
import com.lanmevia.sdk.activity.response.SignKeyResponse;
import com.lanmevia.sdk.activity.response.SignResponse;

/**
 * 请求分发：编号、会话令牌、按命令选择响应，并异步发送
 */
public final class PaymentConnector {
	private static PaymentConnector instance;
	private int msgId = 0;

	public static synchronized PaymentConnector getInstance() {
		if (instance == null) {
			instance = new PaymentConnector();
		}
		return instance;
	}

	public final void send(Activity activity, BaseRequest request, HttpCallback callback) {
		request.setMsgId(++msgId);
		request.setTokenId(FastPay.tokenId);
		new NetConnectTask(this, new RequestContext(activity, "", request, responseFor(request.commandId), callback)).execute();
	}

	private static BaseResponse responseFor(int commandId) {
		switch (commandId) {
		case 1:
			return new SignKeyResponse();
		case 2:
			return new LoginResponse();
		case 4:
			return new QueryParamsResponse();
		case 257:
			return new SignResponse();
		case 258:
			return new CardListResponse();
		case 260:
			return new BindCardResponse();
		default:
			return new HeartbeatResponse();
		}
	}
}
